/*
 * Wraps one shared HttpProxyCacheServer from the video-cache library, so that audio URLs can be
 * played from the disk cache or streamed through a local caching proxy. The private constructor
 * builds the server once, lazily, rooted at the app's video cache directory. For each URL,
 * getPlayableUrl then picks a cached file, a proxy address or the original address.
 */
package com.iflytek.aichang.tv.music;

import android.net.Uri;

import com.danikula.videocache.Config;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.Preconditions;
import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.TotalSizeLruDiskUsage;
import com.danikula.videocache.file.UnlimitedDiskUsage;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;

import java.io.File;
import java.util.Locale;

public class ProxyCacheManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private static volatile ProxyCacheManager instance;

    HttpProxyCacheServer proxy;

    private ProxyCacheManager() {
        File cacheDir = new File(CachePaths.videoCacheDir);
        HttpProxyCacheServer.Builder config = new HttpProxyCacheServer.Builder(MainApplication.getContext());
        config.diskUsage = new TotalSizeLruDiskUsage(100 * 1024 * 1024 * 4L);
        // This is the value buildConfig reads, so cached files are not capped by total size.
        config.diskUsage = new UnlimitedDiskUsage();

        config.cacheRoot = Preconditions.checkNotNull(cacheDir);

        Config cfg = config.buildConfig();
        proxy = new HttpProxyCacheServer(cfg);
    }

    public static ProxyCacheManager getInstance() {
        if (instance == null) {
            synchronized (ProxyCacheManager.class) {
                if (instance == null) {
                    instance = new ProxyCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取缓存地址，没有缓存则返回代理地址或原地址
     *
     * @param downloadUrl 原始下载地址
     * @return 可播放的地址
     */
    public String getPlayableUrl(String downloadUrl) {
        if (proxy != null) {
            HttpProxyCacheServer cacheProxy = proxy;
            if (cacheProxy.isCached(downloadUrl)) {
                File file = cacheProxy.getCacheFile(downloadUrl);

                // Touching the file refreshes its last-use time for the cache's disk-usage
                // bookkeeping.
                cacheProxy.touchFileSafely(file);
                return Uri.fromFile(file).toString();
            } else {
                // A proxy address is handed out only when the local server answers a ping;
                // otherwise the original URL is returned and played directly.
                if (cacheProxy.pinger.ping()) {
                    // Addresses of this form are the 127.0.0. URLs that MediaPlayService replays
                    // on errors and buffering stalls.
                    return String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", Integer.valueOf(cacheProxy.port), ProxyCacheUtils.encode(downloadUrl));
                }
            }
        }
        return downloadUrl;
    }
}
