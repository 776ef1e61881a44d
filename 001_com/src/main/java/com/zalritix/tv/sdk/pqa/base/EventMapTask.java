/*
 * Runnable that holds an event with its key-value map and, when run, reports it through
 * PqaManager.reportEvent.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import java.util.HashMap;

final class EventMapTask implements Runnable {

    final String eventId;
    final Context context;
    final String appKey;
    final String eventLabel;
    final HashMap eventMap;
    final boolean isForeground;

    EventMapTask(String eventId, Context context, String appKey, String eventLabel,
                 HashMap eventMap, boolean isForeground) {
        this.eventId = eventId;
        this.context = context;
        this.appKey = appKey;
        this.eventLabel = eventLabel;
        this.eventMap = eventMap;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        // The count argument is the literal 1, so callers cannot set a count through this task.
        PqaManager.reportEvent(eventId, context, appKey, eventLabel,
                1, eventMap, isForeground);
    }
}
