package com.iflytek.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache folder (CacheUtils.getDiskCacheDir) under the name some callers use: CachePaths' folders are
 * Files' folders, so a file saved under one (the lottery tip's pictures) is read under the other.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getCacheDir(Context context, String name) {
        return CacheUtils.getDiskCacheDir(context, name);
    }
}
