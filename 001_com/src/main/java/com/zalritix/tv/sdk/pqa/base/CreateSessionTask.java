/*
 * Runnable that stores the arguments for starting a session and, when run, passes them unchanged
 * to PqaManager.createSession, so the call can be queued and run later on a handler or thread.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

final class CreateSessionTask implements Runnable {

    final String eventId;
    final Context context;
    final String appKey;
    /**
     * Boxed Long, so start and end times may be null; they are passed through as given.
     */
    final Long startMillis;
    final Long endMillis;
    final boolean isForeground;

    CreateSessionTask(String eventId, Context context, String appKey,
                      Long startMillis, Long endMillis, boolean isForeground) {
        this.eventId = eventId;
        this.context = context;
        this.appKey = appKey;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        PqaManager.createSession(eventId, context, appKey, startMillis, endMillis, isForeground);
    }
}
