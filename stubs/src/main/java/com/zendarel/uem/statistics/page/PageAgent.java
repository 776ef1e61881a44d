/*
 * Stand-in for the usage-statistics SDK's page tracker (com.zendarel.uem.statistics.page.PageAgent),
 * which is not in the repository. Nothing is reported; each page visit is logged.
 */
package com.zendarel.uem.statistics.page;

import android.app.Activity;
import android.util.Log;

public final class PageAgent {
    private static final String TAG = "PageAgent";

    private PageAgent() {
    }

    public static void onResume(Activity activity, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "page end " + activity.getClass().getSimpleName());
    }
}
