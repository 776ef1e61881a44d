/*
 * Self-rescheduling heartbeat: each run reports through PqaManager, then posts this same instance
 * again on PqaManager.handler.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.common.PqaConfig;

final class HeartbeatTask implements Runnable {

    final String appKey;
    final Context context;

    HeartbeatTask(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public void run() {
        PqaManager.report(appKey, context);
        // The interval is read again on every run, so a changed value applies from the next cycle.
        PqaManager.handler.postDelayed(this, PqaConfig.getReportInterval());
    }
}
