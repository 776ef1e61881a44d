/*
 * Decides whether a fetched singing-time result grants playback and reports the verdict to a
 * VipTimeManager.VipTimeCallback. Failure and error always deny; the shared countdown is restarted
 * only when access is allowed.
 */
package com.iflytek.aichang.tv.controller;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.KSongTimeResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public final class KSongTimeListener implements DefaultResponseDelivery1.ResponseListener {


     final VipTimeManager manager;
     final VipTimeManager.VipTimeCallback callback;

    public KSongTimeListener(VipTimeManager manager, VipTimeManager.VipTimeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResponseFailed(Object response, boolean isCache) {
        callback.onDenied();
    }

    @Override
    public final void onResponseSuccess(Object response) {
        ResponseEntity<KSongTimeResult> res = (ResponseEntity) response;

        long endTime = VipTimeManager.getInstance().countdown.remainingSeconds;

        // Access is allowed only if the returned end time exceeds the countdown's current
        // remainingSeconds by more than 1800. For example, 2500 against 600 gives 1900, so the
        // timer restarts at 2500 and onAllowed fires; 2000 against 600 gives 1400 and is denied.
        if (res.Result.ksongEndTime - endTime > 1800) {
            VipTimeManager.getInstance().updateTimer(res.Result.ksongEndTime);

            callback.onAllowed();
        } else {
            callback.onDenied();
        }
    }

    @Override
    public final void onResponseError(VolleyError error) {
        callback.onDenied();
    }
}
