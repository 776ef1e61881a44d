/*
 * Stand-in for the "pqa" analytics SDK's older helper names (com.zalritix.tv.sdk.pqa.common.CommonUtil),
 * which are not in the repository; each answers through CommonUtils.
 */
package com.zalritix.tv.sdk.pqa.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static String getDeviceID(Context context) {
        return CommonUtils.getDeviceId(context);
    }

    /** The app's version name, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static String longConvertToDate(long millis) {
        return CommonUtils.formatTime(millis);
    }

    public static void printLog(String tag, String message) {
        CommonUtils.log(tag, message);
    }
}
