/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served; the app names it as com.d.a.*):
 * a local HTTP proxy that caches what a player streams. This stand-in runs no proxy: a file that
 * is already in the cache directory is found and touched, and the ping answers false, so
 * music.ProxyCacheManager hands the player the source URL.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.DiskUsage;

import java.io.File;

public class HttpProxyCacheServer {
    /** Port of the local proxy; 0, as the stand-in listens on none. */
    public final int port = 0;
    public final Pinger pinger = new Pinger();
    private final Config config;

    public HttpProxyCacheServer(Config config) {
        this.config = config;
    }

    /**
     * The address the player should open: the cached file when there is one, else the proxy's
     * address when the proxy answers, else the source itself.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            File file = getCacheFile(url);
            touchFileSafely(file);
            return android.net.Uri.fromFile(file).toString();
        }
        return pinger.ping() ? "http://127.0.0.1:" + port + "/" + ProxyCacheUtils.encode(url) : url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(config.cacheRoot, ProxyCacheUtils.computeMD5(url));
    }

    public void touchFileSafely(File file) {
        config.diskUsage.touch(file);
    }

    public static final class Builder {
        public File cacheRoot;
        public DiskUsage diskUsage;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Config buildConfig() {
            return new Config(cacheRoot, diskUsage);
        }
    }
}
