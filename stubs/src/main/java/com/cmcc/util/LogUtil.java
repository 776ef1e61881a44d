/*
 * Stand-in for the operator sign-in (SSO) SDK's logger (com.cmcc.util.LogUtil), which is not in the
 * repository; writes to android.util.Log.
 */
package com.cmcc.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "MiguSso";

    private LogUtil() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
