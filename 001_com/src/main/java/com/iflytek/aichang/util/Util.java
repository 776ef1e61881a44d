/*
 * Unrelated static helpers: URL encoding through AppUtil.encodeMixed, 16-bit samples to
 * little-endian bytes, dip to pixel conversion, and an installed-package version check.
 */
package com.iflytek.aichang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 杂项工具
 */
public final class Util {

    private Util() {
    }

    /**
     * 地址中的中文等字符按 UTF-8 编码（AppUtil.encodeMixed）
     */
    public static String encodeURL(String url) {
        return url == null ? null : AppUtil.encodeMixed(url);
    }

    /**
     * 前 len 个 16 位采样转为小端字节
     */
    public static byte[] short2byte(short[] data, int len) {
        // A len beyond the array is clamped to its length; a negative len makes the byte array
        // size negative and the allocation throws.
        int count = Math.min(len, data.length);
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[i * 2] = (byte) (data[i] & 0xff);
            // Low byte first: sample 0x1234 becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
            bytes[i * 2 + 1] = (byte) ((data[i] >> 8) & 0xff);
        }
        return bytes;
    }

    public static int dip2Pix(Context context, float dip) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 15 dip at
        // density 1.5 is 22.5, giving 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否装有 packageName 且版本号不低于 minVersionCode
     */
    public static boolean isPackageExist(Context context, String packageName, int minVersionCode) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A missing package or a null argument gives false; an installed package passes when
            // its versionCode is at least minVersionCode.
            return info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
