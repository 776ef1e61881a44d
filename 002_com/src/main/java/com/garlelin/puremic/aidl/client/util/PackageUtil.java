/*
 * Asks the package manager about another app and turns a missing package into 0 or false rather
 * than an exception.
 */
package com.garlelin.puremic.aidl.client.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {
    /**
     * 获取某个App的version code
     * @param context
     * @param packageName
     * @return 版本号，0为获取失败
     */
    public static int getVersionCode(Context context, String packageName) {
        // Stays 0 when the package is not found, so callers cannot tell a missing app from version
        // code 0.
        int result = 0;
        PackageManager pm = context.getPackageManager();
        try {
            result = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断某个App是否安装了
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        // A null or empty name returns false without querying.
        if(!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                // The lookup only succeeds if the package is installed, so reaching the next line
                // means it is present.
                pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {}
        }
        return result;
    }
}
