/*
 * Base for the resource caches: load records the URL, clears the retry count, derives the MD5 key
 * and asks the subclass's findInCache, which returns a cached path or null. Subclasses use url,
 * key and listener in download and moveToCache, and call retry() to repeat a failed lookup with a
 * bounded count.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.cache.CacheUtils;
import com.iflytek.log.Logger;

public abstract class ResourceCache {

    /**
     * Static and package-private, so every subclass logs to the one ResourceCache logger.
     */
    static Logger log = Logger.getLogger("ResourceCache");

    protected com.iflytek.challenge.control.ControlCallback listener;

    private final int maxRetries;
    private int retryCount;
    protected String url;
    protected String key;

    public ResourceCache() {
        this.maxRetries = 2;
        this.retryCount = 0;
        this.listener = null;
    }

    public final void setListener(com.iflytek.challenge.control.ControlCallback listener) {
        this.listener = listener;
    }

    /**
     * Must run before download in each subclass, because key is set only here.
     */
    public final String load(String url) {
        this.url = url;
        this.retryCount = 0;
        key = CacheUtils.md5(url);
        return findInCache(url);
    }

    /**
     * Counts 0 and 1 repeat the lookup. At 2 the listener gets an empty state and the count
     * resets to 0.
     */
    protected final void retry() {
        if (this.retryCount < 2) {
            findInCache(this.url);
        } else {
            log.info(new StringBuilder().append("重试失败三次，key = ").append(this.key).toString());
            if (this.listener != null) {
                this.listener.onStateChanged("");
            }
            this.retryCount = 0;
            return;
        }
        this.retryCount++;
    }

    protected abstract String findInCache(String url);

    protected abstract void moveToCache();

    public abstract void cancel();

    public abstract void download(String url);

}
