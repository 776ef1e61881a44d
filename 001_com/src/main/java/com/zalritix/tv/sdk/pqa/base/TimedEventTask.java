/*
 * Runnable that holds a timed event, with start, end and duration plus an optional map, and when
 * run reports it through the PqaManager.reportEvent overload that takes timings.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import java.util.HashMap;

final class TimedEventTask implements Runnable {

    final String eventId;
    final Context context;
    final String appKey;
    final String eventLabel;
    final long startMillis;
    final long endMillis;
    final long duration;
    final HashMap eventMap;
    final boolean isForeground;

    TimedEventTask(String eventId, Context context, String appKey, String eventLabel,
                   long startMillis, long endMillis, long duration,
                   HashMap eventMap, boolean isForeground) {
        this.eventId = eventId;
        this.context = context;
        this.appKey = appKey;
        this.eventLabel = eventLabel;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.duration = duration;
        this.eventMap = eventMap;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        // Count is the literal 1, and the timings pass through as given, so nothing here checks
        // that duration equals endMillis minus startMillis.
        PqaManager.reportEvent(eventId, context, appKey, eventLabel,
                1, startMillis, endMillis, duration, eventMap, isForeground);
    }
}
