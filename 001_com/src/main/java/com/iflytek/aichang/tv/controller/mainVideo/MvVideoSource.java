/*
 * PlaySource for a single MV. loadPlayUrl posts the MV URL request with the current user's ucid,
 * and MvUrlResponseListener fills playUrl, definition, trialOnly and ready on this object before
 * calling the stored callback. The getters only read those fields back, so they report defaults
 * until the response arrives. The trial, free-entry, live and reporting methods return false or do
 * nothing.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.GetMVUrlRequest;
import com.iflytek.aichang.tv.mv.VideoPlayer;

public final class MvVideoSource implements PlaySource {
    String playUrl;
    int definition;
    PlayUrlCallback callback;
    boolean ready;
    boolean trialOnly;

    @Override
    public final void loadPlayUrl(String mvId, PlayUrlCallback playUrlCallback) {
        this.callback = playUrlCallback;
        new GetMVUrlRequest(mvId, "", "", LoginManager.getInstance().getCurrentUser().getUcid(), new DefaultResponseDelivery1<>(new MvUrlResponseListener(this))).postRequest();
    }

    @Override
    public final String getPlayUrl() {
        return this.playUrl;
    }

    @Override
    public final boolean isLiveConcert() {
        return false;
    }

    /**
     * trialOnly is true when no URL was playable without VIP.
     */
    @Override
    public final boolean isVipRequired() {
        return this.trialOnly;
    }

    @Override
    public final boolean isPlayUrlReady() {
        return this.ready;
    }

    @Override
    public final void detachCallback() {
        this.callback = null;
    }

    @Override
    public final void attachPlayer(MainVideoHost host, VideoPlayer player) {
    }

    @Override
    public final boolean checkTrialAvailable() {
        return false;
    }

    @Override
    public final void onPlayStarted() {
    }

    @Override
    public final void reportPlay() {
    }

    @Override
    public final void setCallback(PlayUrlCallback playUrlCallback) {
        this.callback = playUrlCallback;
    }

    @Override
    public final boolean hasFreeConcert() {
        return false;
    }

    /**
     * True once any URL has been stored, including a fallback trial URL.
     */
    @Override
    public final boolean isAvailable() {
        return this.playUrl != null;
    }
}
