/*
 * Decodes Base64 bytes with android.util.Base64 DEFAULT flags; malformed input makes the platform
 * decoder throw IllegalArgumentException.
 */
package com.iflytek.aichang.util;

/**
 * Base64 解码（歌词文件格式用）
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
