/*
 * Caches host-to-IP lookups in a synchronized map that is filled in the background. resolve
 * returns a cached IP at once, or null on a miss while prefetchHost queues a lookup on the shared
 * AsyncTask thread pool, so a later call for the same host can hit.
 */
package com.iflytek.utils.io;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * DNS缓存
 */
public final class DnsCache {

    private static DnsCache instance;
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Keyed by host name; failed lookups are never stored, so a host that cannot be resolved is
     * looked up again on each miss.
     */
    Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private DnsCache() {
    }

    public static DnsCache getInstance() {
        if (null == instance) {
            instance = new DnsCache();
        }
        return instance;
    }

    public final String resolve(String url) {
        String result;
        try {
            // Only the host part is used, so URLs that differ in path or port share one entry; a
            // malformed URL returns null without queuing anything.
            String host = new URL(url).getHost();

            result = cache.get(host);
            if (null == result) {
                prefetchHost(host);
            }
        } catch (MalformedURLException e) {
            result = null;
        }
        return result;
    }

    public final void prefetchHost(final String host) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String ip = IpResolver.resolveIp(host);
                if (null != ip) {
                    cache.put(host, ip);
                }
            }
        });
    }

}
