package com.iflytek.cache;

import android.content.Context;

import com.iflytek.utils.storage.StorageUtils;

import java.io.File;

/**
 * StorageUtils.getCacheFile under the name some callers use.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getCacheDir(Context context, String name) {
        return StorageUtils.getCacheFile(context, name);
    }
}
