/*
 * Stand-in for the Xiaomi MiStat analytics SDK (not served; nothing can be reported here). Calls are
 * written to the log under the tag "MiStat".
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public final class MiStatInterface {

    private static final String TAG = "MiStat";
    private static String currentPage;

    private MiStatInterface() {
    }

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "initialize appId=" + appId + " channel=" + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        Log.d(TAG, "upload policy " + policy + " interval " + interval);
    }

    public static synchronized void recordPageStart(Context context, String pageName) {
        currentPage = pageName;
        Log.d(TAG, "page start " + pageName);
    }

    public static synchronized void recordPageEnd() {
        Log.d(TAG, "page end " + currentPage);
        currentPage = null;
    }
}
