/*
 * Handles the MV URL response for MvVideoSource. It picks the URL to play, stores it with its
 * definition and trial flag on the source, and then notifies the source's callback. An error, a
 * failed response or an empty list only calls onPlayUrlFailed.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetMVUrlResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.MVUrl;

import java.util.Collections;

final class MvUrlResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final MvVideoSource source;

    MvUrlResponseListener(MvVideoSource source) {
        this.source = source;
    }

    @Override
    public final void onResponseFailed(Object response, boolean isCache) {
        this.source.callback.onPlayUrlFailed();
    }

    @Override
    public final void onResponseSuccess(Object response) {
        ResponseEntity entity = (ResponseEntity) response;
        GetMVUrlResult result = (GetMVUrlResult) entity.Result;
        if (result == null || result.urlList == null || result.urlList.size() <= 0) {
            this.source.callback.onPlayUrlFailed();
            return;
        }
        boolean isVip = LoginManager.getInstance().refreshVipService();
        String targetUrl = "";
        Collections.sort(result.urlList, new MvUrlDefinitionComparator(this));
        // Stays true only if no entry is playable; then the lowest-definition URL is used as a
        // trial, and definition keeps its previous value.
        boolean trialUrl = true;
        // The last playable entry in ascending definition order wins
        for (MVUrl mvUrl : result.urlList) {
            // free == 0 counts as playable, and a VIP user can play every entry. For example, a
            // non-VIP user with definitions 1 (free 0), 2 (free 1) and 3 (free 0) gets definition
            // 3.
            if (mvUrl.free == 0 || isVip) {
                this.source.definition = mvUrl.getDefinition();
                targetUrl = mvUrl.getUrl();
                trialUrl = false;
            }
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = result.urlList.get(0).getUrl();
        }
        this.source.trialOnly = trialUrl;
        this.source.playUrl = targetUrl;
        this.source.callback.onPlayUrlReady(targetUrl, trialUrl, null);
        // ready is set after the callback runs, so isPlayUrlReady is still false inside
        // onPlayUrlReady.
        this.source.ready = true;
    }

    @Override
    public final void onResponseError(VolleyError error) {
        this.source.callback.onPlayUrlFailed();
    }
}
