/*
 * Static helpers that read resources, screen size and manifest meta-data through the application
 * context from MainApplication2, classify the device by whether a battery is present, check
 * process importance and installed packages, and scan attached USB devices. Most methods fall back
 * to that application context when given no Context. The battery check runs once and its answer is
 * cached in a static field; isFocusLocked and isScrollLoadEnabled both return that cached answer.
 * Both USB checks walk the same device list from usbDevices, which is empty when no UsbManager or
 * list is available.
 */
package com.iflytek.aichang.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.iflytek.app.MainApplication2;

import java.util.List;

/**
 * 设备与资源工具：尺寸、字符串、设备类型、前后台、已装应用、USB 设备
 */
public final class DeviceUtils {

    /** 设计稿宽度（fhd_N 尺寸以此为基准） */
    private static final int FHD_WIDTH = 1920;
    /** 麦克风（lushi 插件）的 USB 厂商号与产品号 */
    private static final int LUSHI_VENDOR_ID = 0xc76;
    /**
     * hasLushiUsbDevice reports a device only when both this id and the vendor id match.
     */
    private static final int LUSHI_PRODUCT_ID = 0x1518;

    /**
     * Null until the first isBatteryDevice call; afterwards it holds that answer for the life of
     * the process, whatever Context later calls pass.
     */
    private static Boolean batteryDevice;

    private DeviceUtils() {
    }

    /**
     * Every helper that takes no Context resolves through this application context, so results
     * follow application-level configuration rather than any Activity's.
     */
    private static Context context() {
        return MainApplication2.getAppContext();
    }

    // ---------------------------------------------------------------- resources

    public static int getDimensionPx(int resId) {
        // Rounds the dimension to whole pixels, as getDimensionPixelSize does; the three alias
        // methods below forward here unchanged.
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimensionPx(resId);
    }

    public static int getDimension(int resId) {
        return getDimensionPx(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPx(resId);
    }

    /**
     * 1920 宽设计稿上的 value 像素换算到本机：有 fhd_value 尺寸资源时用资源，否则按屏宽比例换算
     */
    public static int getFhdDimensionPx(int value) {
        Context context = context();
        // Looks up a dimen resource named fhd_ plus the value, e.g. fhd_40 for 40; getIdentifier
        // returns 0 when no such resource exists.
        int resId = context.getResources().getIdentifier("fhd_" + value, "dimen", context.getPackageName());
        if (resId != 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the longer screen side so orientation does not matter: value 40 on a 1280x720
        // screen gives 40 * 1280 / 1920 = 26.67, rounded to 27.
        return Math.round(value * (float) Math.max(metrics.widthPixels, metrics.heightPixels) / FHD_WIDTH);
    }

    public static String getStringRes(int resId) {
        return context().getString(resId);
    }

    public static Drawable getDrawableRes(int resId) {
        return context().getResources().getDrawable(resId);
    }

    /**
     * @return {宽, 高} 像素
     */
    public static int[] getScreenSize(Context context) {
        // A null context falls back to the application context; the sizes are those of the current
        // orientation.
        DisplayMetrics metrics = (context == null ? context() : context).getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * manifest 中 application 的 meta-data 字符串；没有时为 ""
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            // GET_META_DATA is needed for info.metaData to be filled in; an unknown package name
            // lands in the catch and gives "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    // String.valueOf turns non-string meta-data into text, e.g. an integer 3
                    // becomes "3"; a missing key or no meta-data bundle gives "".
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    // ---------------------------------------------------------------- device kind

    /**
     * 是否带电池的设备（手机、平板），电视盒子没有电池；结果缓存
     */
    public static boolean isBatteryDevice(Context context) {
        if (batteryDevice == null) {
            Context ctx = context == null ? context() : context.getApplicationContext();
            // Registering a null receiver for the sticky battery broadcast only returns its last
            // Intent without subscribing; a null Intent or an absent EXTRA_PRESENT counts as no
            // battery.
            Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryDevice = battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        }
        return batteryDevice;
    }

    /**
     * 触屏类（带电池）设备上焦点不随按键移动
     */
    public static boolean isFocusLocked(Context context) {
        return isBatteryDevice(context);
    }

    /**
     * 触屏类（带电池）设备上滑动到底自动加载下一页
     */
    public static boolean isScrollLoadEnabled(Context context) {
        return isBatteryDevice(context);
    }

    public static String get_CPU_ABI() {
        return Build.CPU_ABI;
    }

    public static String get_CPU_ABI2() {
        return Build.CPU_ABI2;
    }

    // ---------------------------------------------------------------- app state

    /**
     * True when the app's process is not the foreground one, as its callers read it: the sing result stops the song
     * when the user leaves the app, and the device toasts show while the app is in use (not this and an activity
     * started). Read as "in the foreground", the result screen stopped the song it had just handed on to the next
     * singing screen, whose song labels then stayed empty.
     */
    public static boolean isAppInForeground(Context context) {
        Context ctx = context == null ? context() : context;
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, no process list, or no process named after the package each
        // give false.
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = ctx.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                // The process is matched by a name equal to the package name; any importance other
                // than IMPORTANCE_FOREGROUND, such as a visible or background level, gives true.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        // Null or empty names return false before the package manager is queried.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // True when at least one activity resolves the intent, so starting it is expected to find
        // a target.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    // ---------------------------------------------------------------- usb

    private static Iterable<UsbDevice> usbDevices() {
        UsbManager manager = (UsbManager) context().getSystemService(Context.USB_SERVICE);
        // A missing UsbManager or a null device list both give an empty list, so the loops below
        // need no null checks.
        if (manager == null || manager.getDeviceList() == null) {
            return java.util.Collections.<UsbDevice>emptyList();
        }
        return manager.getDeviceList().values();
    }

    /**
     * 是否接有 USB 音频设备
     */
    public static boolean hasUsbDevice() {
        for (UsbDevice device : usbDevices()) {
            // Audio is often declared per interface with a device class of 0, so each interface is
            // checked too; the first audio match returns true.
            if (device.getDeviceClass() == UsbConstants.USB_CLASS_AUDIO) {
                return true;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否接有 lushi 麦克风
     */
    public static boolean hasLushiUsbDevice() {
        for (UsbDevice device : usbDevices()) {
            // Vendor and product id must match together; other devices from the same vendor are
            // ignored.
            if (device.getVendorId() == LUSHI_VENDOR_ID && device.getProductId() == LUSHI_PRODUCT_ID) {
                return true;
            }
        }
        return false;
    }
}
