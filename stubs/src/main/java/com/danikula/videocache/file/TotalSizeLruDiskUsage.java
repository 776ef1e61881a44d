/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served; the app names it as com.d.a.*):
 * a local HTTP proxy that caches what a player streams. This stand-in runs no proxy: a file that
 * is already in the cache directory is found and touched, and the ping answers false, so
 * music.ProxyCacheManager hands the player the source URL.
 */
package com.danikula.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Keeps the cache directory under a total size, dropping the least recently used files. */
public class TotalSizeLruDiskUsage implements DiskUsage {
    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void touch(File file) {
        if (!file.exists()) {
            return;
        }
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(file)) {
                total -= f.length();
                f.delete();
            }
        }
    }
}
