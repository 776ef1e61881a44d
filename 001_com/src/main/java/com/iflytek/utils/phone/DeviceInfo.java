/*
 * Reads device facts through the application context from MainApplication2. getDeviceId computes
 * the identifier once and caches it statically for the process. getImsi queries telephony on each
 * call and hides failures as null. The screen sizes come from the current display metrics.
 */
package com.iflytek.utils.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.app.MainApplication2;

import java.util.UUID;

/**
 * 设备信息：设备标识、IMSI、屏幕尺寸
 */
public final class DeviceInfo {

    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "uuid";
    /**
     * Set once by getDeviceId and reused afterwards. Reads and writes happen only inside that
     * synchronized method.
     */
    private static String deviceId;

    private DeviceInfo() {
    }

    private static Context context() {
        return MainApplication2.getAppContext();
    }

    /**
     * 设备标识：ANDROID_ID；取不到时为本机首次生成并保存的随机 UUID
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = context();
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // With no ANDROID_ID, a UUID saved in private preferences is reused, so the identifier
            // stays stable across processes until app data is cleared.
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                id = prefs.getString(KEY_UUID, null);
                if (TextUtils.isEmpty(id)) {
                    // Removing the dashes from the 36-character UUID text leaves 32 hex
                    // characters. apply writes to disk asynchronously, but the value is cached in
                    // deviceId right away.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_UUID, id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public static String getUniqueId() {
        return getDeviceId();
    }

    /**
     * SIM 卡 IMSI；无卡、无权限时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the required permission, getSubscriberId throws SecurityException; it is
            // caught as a RuntimeException and gives null.
            return manager == null ? null : manager.getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
