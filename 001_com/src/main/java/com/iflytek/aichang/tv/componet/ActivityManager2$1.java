package com.iflytek.aichang.tv.componet;

import android.content.DialogInterface;

/**
 * Cancel handler for the activity-info waiting dialog. It cancels and clears the pending request,
 * so a new load can start, and then reports onFailed, so a cancel looks like a failure to the
 * caller.
 */
public final class ActivityManager2$1 implements DialogInterface.OnCancelListener {
    final ActivityManager2 manager;
    final ActivityManager2.ActivityLoadListener listener;

    public ActivityManager2$1(ActivityManager2 manager, ActivityManager2.ActivityLoadListener activityLoadListener) {
        this.manager = manager;
        listener = activityLoadListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (manager.activityInfoRequest != null) {
            manager.activityInfoRequest.cancelRequest();
            manager.activityInfoRequest = null;
        }
        if (listener != null) {
            listener.onFailed();
        }
    }
}
