/*
 * Reads strings and dimensions from the Resources that AppContext.getResources returns. getDimenPx
 * gives whole pixels, as getDimensionPixelSize rounds the dimension.
 */
package com.iflytek.utils.common;

import android.content.res.Resources;

/**
 * 资源读取
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static Resources getResources() {
        return AppContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getDimenPx(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
}
