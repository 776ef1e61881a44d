/*
 * Tells whether the device runs API level 9 (Gingerbread) or later; hasGingerbread is the same
 * check.
 */
package com.iflytek.utils.common;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    public static boolean isAtLeastGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasGingerbread() {
        return isAtLeastGingerbread();
    }
}
