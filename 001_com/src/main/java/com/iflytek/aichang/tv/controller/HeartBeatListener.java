/*
 * Passes each successful session-login reply from MiguAuthHeartBeat's poll to its current
 * SessionListener, if there is one. Failures and errors are dropped, and polling goes on
 * regardless, since the heartbeat reschedules itself without waiting for this reply.
 */
package com.iflytek.aichang.tv.controller;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

final class HeartBeatListener implements DefaultResponseDelivery1.ResponseListener {
    final MiguAuthHeartBeat heartBeat;

    HeartBeatListener(MiguAuthHeartBeat heartBeat) {
        this.heartBeat = heartBeat;
    }

    @Override
    public final void onResponseSuccess(Object result) {
        ResponseEntity response = (ResponseEntity)result;
        // The listener is read when the reply arrives, so a reply landing after start set a new
        // listener goes to the new one.
        if (heartBeat.listener != null) {
            heartBeat.listener.onSessionResult(response);
        }
    }

    @Override
    public final void onResponseFailed(Object result, boolean networkError) {

    }

    @Override
    public final void onResponseError(VolleyError error) {

    }
}
