/*
 * Reads dimension resources from the application context: getPixelSize goes through DeviceUtils
 * and returns whole pixels, while getDimension returns the unrounded float.
 */
package com.iflytek.aichang.util;

/**
 * 尺寸资源读取（DeviceUtils 的别名）
 */
public class DimenUtils {

    public static int getPixelSize(int resId) {
        return DeviceUtils.getDimensionPx(resId);
    }

    public static float getDimension(int resId) {
        return com.iflytek.app.MainApplication2.getAppContext().getResources().getDimension(resId);
    }
}
