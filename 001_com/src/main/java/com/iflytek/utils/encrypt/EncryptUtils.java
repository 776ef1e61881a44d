/*
 * Encodes bytes as URL-safe Base64, with '-' and '_' in place of '+' and '/'. The output keeps its
 * padding and is one line.
 */
package com.iflytek.utils.encrypt;

import android.util.Base64;

/**
 * 地址参数编码：URL 安全的 Base64（不换行）
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
