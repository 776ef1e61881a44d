/*
 * Wraps a DiskLruCache opened in the folder CacheUtils.getDiskCacheDir gives for uniqueName, and
 * passes get, edit and flush straight through to it. A failed open is logged and leaves the cache
 * null, so callers check avaliable() before any other call.
 */
package com.iflytek.cache;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * 单文件条目的 DiskLruCache，位于 CacheUtils.getDiskCacheDir(context, uniqueName)；
 * 目录打不开时 avaliable 为 false。appVersion 只用于区分缓存格式，这里只有一种。
 */
public class SimpleDiskLruCache {

    private final DiskLruCache cache;

    public SimpleDiskLruCache(Context context, int appVersion, String uniqueName, long maxSize) {
        DiskLruCache opened = null;
        try {
            opened = DiskLruCache.open(CacheUtils.getDiskCacheDir(context, uniqueName), 1, maxSize);
        } catch (IOException e) {
            Log.w("SimpleDiskLruCache", "cannot open " + uniqueName + ": " + e.getMessage());
        }
        // Assigned once after the try, so the final field is set on both the success path and the
        // IOException path.
        cache = opened;
    }

    public boolean avaliable() {
        return cache != null;
    }

    public DiskLruCache.Snapshot get(String key) throws IOException {
        return cache.get(key);
    }

    public DiskLruCache.Editor edit(String key) throws IOException {
        return cache.edit(key);
    }

    public void flushCache() {
        cache.flush();
    }
}
