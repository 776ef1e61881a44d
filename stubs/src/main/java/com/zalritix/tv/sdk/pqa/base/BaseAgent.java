/*
 * Stand-in for the "pqa" analytics SDK's system-event sender (com.zalritix.tv.sdk.pqa.base.BaseAgent),
 * which is not in the repository. Nothing is sent; the event is logged.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class BaseAgent {
    private BaseAgent() {
    }

    public static void onSysEvent(String appKey, Context context, String eventId, HashMap<String, String> params) {
        Log.d("BaseAgent", "sys event not sent: " + eventId);
    }
}
