/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served; the app names it as com.d.a.*):
 * a local HTTP proxy that caches what a player streams. This stand-in runs no proxy: a file that
 * is already in the cache directory is found and touched, and the ping answers false, so
 * music.ProxyCacheManager hands the player the source URL.
 */
package com.danikula.videocache;

import com.danikula.videocache.file.DiskUsage;

import java.io.File;

public final class Config {
    final File cacheRoot;
    final DiskUsage diskUsage;

    Config(File cacheRoot, DiskUsage diskUsage) {
        this.cacheRoot = cacheRoot;
        this.diskUsage = diskUsage;
    }
}
