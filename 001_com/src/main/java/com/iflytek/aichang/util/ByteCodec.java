/*
 * Decodes the Base64 outer layer with the same android.util.Base64 DEFAULT call as Base64.decode,
 * so both classes give identical results.
 */
package com.iflytek.aichang.util;

/**
 * 歌词文件（exml 格式）外层编码：Base64
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
