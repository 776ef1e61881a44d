/*
 * Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, not served): the X5 WebView API the app
 * calls, running on the platform android.webkit.WebView. QbSdk: there is no X5 core to load, so
 * initialisation finishes at once and reports that the system WebView is used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

public final class QbSdk {

    private static volatile boolean initialized;

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        initialized = true;
        Log.i("QbSdk", "X5 core not available, using the system WebView");
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core false: pages are shown by the system WebView */
        void onViewInitFinished(boolean isX5Core);
    }
}
