/*
 * Forwards to CacheUtils: hashKeyForDisk returns CacheUtils.md5 of the key, and getDiskCacheDir
 * gives the same directory that DiskCache opens for a uniqueName.
 */
package com.iflytek.cache;

import android.content.Context;

import java.io.File;

/**
 * CacheUtils under the names some callers use.
 */
public final class DiskCacheUtil {

    private DiskCacheUtil() {
    }

    public static String hashKeyForDisk(String key) {
        return CacheUtils.md5(key);
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return CacheUtils.getDiskCacheDir(context, uniqueName);
    }
}
