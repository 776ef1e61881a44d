/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.garlelin.puremic.aidl.client.util;

import android.util.Log;

public class PuremicLog {
    public static void log(String str) {
        Log.i("PuremicPlayerTag", str);
    }
}
