/*
 * Runnable that packs a full event, with count, start, end, duration, map and foreground flag,
 * into an EventRecord and passes it to ReportController.report together with PqaManager.handler
 * and the event id.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.controller.ReportController;
import com.zalritix.tv.sdk.pqa.objects.EventRecord;

import java.util.HashMap;

final class PostEventTask implements Runnable {

    final Context context;
    final String eventId;
    final String appKey;
    final String eventLabel;
    final int eventCount;
    final long startMillis;
    final long endMillis;
    final long duration;
    final HashMap eventMap;
    final boolean isForeground;

    PostEventTask(Context context, String eventId, String appKey, String eventLabel,
                  int eventCount, long startMillis, long endMillis, long duration,
                  HashMap eventMap, boolean isForeground) {
        this.context = context;
        this.eventId = eventId;
        this.appKey = appKey;
        this.eventLabel = eventLabel;
        this.eventCount = eventCount;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.duration = duration;
        this.eventMap = eventMap;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        // The count becomes a string by concatenation, so 3 becomes "3". The context goes both
        // into the record and to report. The event id is passed twice, once inside the record and
        // once as the last argument.
        ReportController.report(PqaManager.handler, context, new EventRecord(eventId, appKey,
                eventLabel, "" + eventCount, startMillis, endMillis, duration, context, eventMap, isForeground), eventId);
    }
}
