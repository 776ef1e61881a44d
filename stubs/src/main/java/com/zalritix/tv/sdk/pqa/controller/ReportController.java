/*
 * Stand-in for the "pqa" analytics SDK's event queue (com.zalritix.tv.sdk.pqa.controller.ReportController),
 * which is not in the repository. Nothing is queued or sent; the event is logged.
 */
package com.zalritix.tv.sdk.pqa.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class ReportController {
    private ReportController() {
    }

    /** record is the SDK's event record. */
    public static <T> void report(Handler handler, Context context, T record, String eventId) {
        Log.d("ReportController", "event not sent: " + eventId);
    }
}
