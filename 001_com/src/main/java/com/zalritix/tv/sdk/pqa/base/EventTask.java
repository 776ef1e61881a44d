/*
 * Runnable that captures a login-style event with a count, a duration and a string parameter, and
 * when run forwards all seven values in the same order to UserBindManager.reportLogin rather than
 * to PqaManager.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.controller.UserBindManager;

final class EventTask implements Runnable {

    final Context context;
    final String appKey;
    final String eventId;
    final String eventLabel;
    final int eventCount;
    final int duration;
    final String eventParam;

    EventTask(Context context, String appKey, String eventId, String eventLabel,
              int eventCount, int duration, String eventParam) {
        this.context = context;
        this.appKey = appKey;
        this.eventId = eventId;
        this.eventLabel = eventLabel;
        this.eventCount = eventCount;
        this.duration = duration;
        this.eventParam = eventParam;
    }

    @Override
    public void run() {
        // eventCount and duration are ints, so this task cannot carry long millisecond timings.
        UserBindManager.reportLogin(context, appKey, eventId, eventLabel,
                eventCount, duration, eventParam);
    }
}
