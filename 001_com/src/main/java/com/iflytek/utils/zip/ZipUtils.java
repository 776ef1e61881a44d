/*
 * Gives gzip compression and decompression under the names gzip, gunzip and ungzip, each passing
 * the bytes to GzipUtils; gunzip and ungzip do the same thing.
 */
package com.iflytek.utils.zip;

import com.iflytek.utils.compression.GzipUtils;

/**
 * GzipUtils under the names some callers use.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static byte[] gzip(byte[] data) {
        return GzipUtils.compress(data);
    }

    public static byte[] gunzip(byte[] data) {
        return GzipUtils.decompress(data);
    }

    public static byte[] ungzip(byte[] data) {
        return GzipUtils.decompress(data);
    }
}
