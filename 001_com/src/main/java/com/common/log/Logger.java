package com.common.log;

import android.util.Log;

/**
 * Error log of the music app's crash handler and web bridge.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
