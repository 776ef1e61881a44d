/*
 * Stand-in for the Umeng analytics SDK (not served; nothing can be reported here). Events are
 * written to the log under the tag "MobclickAgent"; timed events log their duration.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Only onResume and onPause read the context, for its class name; onEventBegin times are kept per
 * event id until the matching onEventEnd removes them.
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> BEGIN_TIMES = new HashMap<String, Long>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "event " + eventId + " " + map + " value " + value);
    }

    public static synchronized void onEventBegin(Context context, String eventId) {
        BEGIN_TIMES.put(eventId, SystemClock.elapsedRealtime());
        Log.d(TAG, "begin " + eventId);
    }

    public static synchronized void onEventEnd(Context context, String eventId) {
        Long begin = BEGIN_TIMES.remove(eventId);
        Log.d(TAG, "end " + eventId + (begin == null ? "" : " after " + (SystemClock.elapsedRealtime() - begin) + " ms"));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
