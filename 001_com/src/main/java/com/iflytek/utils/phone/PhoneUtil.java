/*
 * Static helpers that report the screen size, taken from DeviceInfo, and two coarse low-end device
 * checks: at most one processor, or total memory below 512 MB as read through ActivityManager.
 */
package com.iflytek.utils.phone;

import android.app.ActivityManager;
import android.content.Context;

import com.iflytek.app.MainApplication2;

/**
 * 屏幕尺寸与设备性能判断
 */
public final class PhoneUtil {

    /**
     * This is 536,870,912 bytes, the same unit as MemoryInfo.totalMem, which it is compared with.
     */
    private static final long MEMORY_512MB = 512L * 1024 * 1024;

    private PhoneUtil() {
    }

    public static int getScreenWidth() {
        return DeviceInfo.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceInfo.getScreenHeight();
    }

    public static boolean isSingleCore() {
        return Runtime.getRuntime().availableProcessors() <= 1;
    }

    /**
     * 设备总内存是否小于 512MB；取不到时按不小于处理
     */
    public static boolean isMemoryLessThan512MB() {
        Context context = MainApplication2.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // A totalMem of 0 or less counts as unknown and gives false, as a missing context or
        // ActivityManager does.
        return info.totalMem > 0 && info.totalMem < MEMORY_512MB;
    }
}
