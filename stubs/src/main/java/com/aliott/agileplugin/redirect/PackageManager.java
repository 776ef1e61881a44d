/*
 * Stand-in for the AliOTT "agile plugin" framework's system-call redirects (not served): outside a
 * plug-in host each call goes straight to the platform method.
 */
package com.aliott.agileplugin.redirect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class PackageManager {

    private PackageManager() {
    }

    public static PackageInfo getPackageInfo(android.content.pm.PackageManager manager, String packageName, int flags)
            throws android.content.pm.PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, flags);
    }

    public static ApplicationInfo getApplicationInfo(android.content.pm.PackageManager manager, String packageName,
                                                     int flags)
            throws android.content.pm.PackageManager.NameNotFoundException {
        return manager.getApplicationInfo(packageName, flags);
    }
}
