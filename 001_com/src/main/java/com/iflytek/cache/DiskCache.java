/*
 * Wraps a DiskStore holding one file per entry in the directory from CacheUtils.getDiskCacheDir;
 * the constructor logs and swallows an IOException from opening, leaving store null. get, edit and
 * flush forward without a null check, so callers must see isOpen return true first or they get a
 * NullPointerException.
 */
package com.iflytek.cache;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * 单文件条目的磁盘缓存，位于 CacheUtils.getDiskCacheDir(context, uniqueName)；
 * 目录打不开时 isOpen 为 false。
 */
public class DiskCache {

    private final DiskStore store;

    public DiskCache(Context context, String uniqueName, long maxSize) {
        DiskStore opened = null;
        try {
            // valueCount 1 means each key maps to the single file key.0, set through
            // Editor.setFile.
            opened = new DiskStore(CacheUtils.getDiskCacheDir(context, uniqueName), 1, maxSize);
        } catch (IOException e) {
            Log.w("DiskCache", "cannot open " + uniqueName + ": " + e.getMessage());
        }
        store = opened;
    }

    public boolean isOpen() {
        return store != null;
    }

    public DiskStore.Snapshot get(String key) throws IOException {
        return store.get(key);
    }

    public DiskStore.Editor edit(String key) throws IOException {
        return store.edit(key);
    }

    public void flush() {
        store.flush();
    }
}
