/*
 * Base for resource caches. readCache stores the URL, hashes it into the key and passes the lookup
 * to the subclass. reTry repeats that lookup a limited number of times before it reports failure.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.challenge.control.DownLoadListener;
import com.iflytek.log.Logger;

public abstract class BaseResourceCache {
    static Logger logger = Logger.log2File("ResourceCache");
    protected String key;
    protected String url;
    private final int DEFAULT_RETRY_COUNT = 2;
    private int retryCount = 0;

    protected abstract void moveCache();

    protected abstract String readChildCache(String url);

    public abstract void startDownload(final String fileName);

    public abstract void release();

    protected DownLoadListener mDownLoadListener = null;

    public void setDownloadLis(DownLoadListener l) {
        mDownLoadListener = l;
    }

    public String readCache(final String url) {
        this.url = url;
        key = DiskCacheUtil.hashKeyForDisk(url);
        return readChildCache(url);
    }

    protected void reTry() {
        // With a limit of 2, counts 0 and 1 each rerun the lookup. At count 2 the listener is told
        // of the failure and the count goes back to 0.
        if (retryCount < DEFAULT_RETRY_COUNT) {
            readChildCache(url);
        } else {
            logger.d("重试失败三次，key = " + key);
            if (mDownLoadListener != null) {
                mDownLoadListener.onDownloadFailure("");
            }
            retryCount = 0;
            return;
        }
        retryCount ++;
    }
}
