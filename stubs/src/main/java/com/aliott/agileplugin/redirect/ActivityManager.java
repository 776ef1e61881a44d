/*
 * Stand-in for the AliOTT "agile plugin" framework's system-call redirects (not served): outside a
 * plug-in host each call goes straight to the platform method.
 */
package com.aliott.agileplugin.redirect;

import java.util.List;

public final class ActivityManager {

    private ActivityManager() {
    }

    public static List<android.app.ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(
            android.app.ActivityManager manager) {
        return manager.getRunningAppProcesses();
    }
}
