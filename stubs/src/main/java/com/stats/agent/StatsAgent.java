/*
 * Stand-in for the StatsAgent analytics SDK (not served; nothing can be reported here). Events are
 * written to the log under the tag "StatsAgent"; timed events log their duration.
 */
package com.stats.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StatsAgent {

    private static final String TAG = "StatsAgent";
    private static final Map<String, Long> BEGIN_TIMES = new HashMap<String, Long>();

    private StatsAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, int value) {
        Log.d(TAG, "event " + eventId + " value " + value);
    }

    public static synchronized void onEventBegin(Context context, String eventId) {
        BEGIN_TIMES.put(eventId, SystemClock.elapsedRealtime());
        Log.d(TAG, "begin " + eventId);
    }

    public static synchronized void onEventEnd(String eventId) {
        Long begin = BEGIN_TIMES.remove(eventId);
        Log.d(TAG, "end " + eventId + (begin == null ? "" : " after " + (SystemClock.elapsedRealtime() - begin) + " ms"));
    }

    public static void onPageStart(Activity activity) {
        Log.d(TAG, "page start " + activity.getClass().getSimpleName());
    }

    public static void onPageEnd(Activity activity) {
        Log.d(TAG, "page end " + activity.getClass().getSimpleName());
    }
}
