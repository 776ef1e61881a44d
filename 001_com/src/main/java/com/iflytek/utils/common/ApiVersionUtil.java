/*
 * Tells whether the device runs API level 16 (Jelly Bean) or later.
 */
package com.iflytek.utils.common;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class ApiVersionUtil {

    private ApiVersionUtil() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
