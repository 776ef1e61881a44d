package com.iflytek.aichang.tv.music;

import android.net.Uri;

import com.d.a.l;
import com.d.a.o_2;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;

import java.io.File;
import java.util.Locale;

public class ProxyCacheManager {

    /**
     * volatile ensures other threads see a fully constructed instance under the double-checked
     * locking below.
     */
    private static volatile ProxyCacheManager instance;

    com.d.a.f proxy;

    private ProxyCacheManager() {
        File cacheDir = new File(CachePaths.videoCacheDir);
        com.d.a.f.a_2 config = new com.d.a.f.a_2(MainApplication.getContext());
        config.b = new com.d.a.a.h(100 * 1024 * 1024 * 4L);
        config.b = new com.d.a.a.g();

        config.a = l.a(cacheDir);

        com.d.a.c_2 cfg = config.a();
        proxy = new com.d.a.f(cfg, (byte) 0);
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
            com.d.a.f cacheProxy = proxy;
            if (cacheProxy.b(downloadUrl)) {
                File file = cacheProxy.c(downloadUrl);

                cacheProxy.a(file);
                return Uri.fromFile(file).toString();
            } else {
                if (cacheProxy.b.a()) {
                    return String.format(Locale.US, "http://%s:%d/%s", "127.0.0.2", Integer.valueOf(cacheProxy.a), o_2.b(downloadUrl));
                }
            }
        }
        // Also reached when proxy is null.
        return downloadUrl;
    }
}
