/*
 * Base64 helpers: encode gives a single unwrapped line in the standard alphabet with padding, and
 * decode uses the DEFAULT flags.
 */
package com.iflytek.utils.encrypt;

import android.util.Base64;

/**
 * Base64 编解码
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
