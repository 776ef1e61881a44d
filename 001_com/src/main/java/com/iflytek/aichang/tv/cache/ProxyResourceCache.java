/*
 * Serves music by streaming rather than by caching: readChildCache replaces any running
 * HttpGetProxy with a new one for the URL, which buffers into the music download directory, and it
 * hands the proxy's local URL to the listener through onLoadCoverCacheSuccess. A blank URL is
 * reported through onDownloadFailure instead. There is nothing to download or move, and release
 * stops the proxy.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.localproxy.HttpGetProxy;
import com.iflytek.utils.string.StringUtil;

public class ProxyResourceCache  extends BaseResourceCache {



    protected HttpGetProxy httpGetProxy ;
    private final int BUFFER_SIZE = 700;
    private final int NUM_FILES = 50;

    @Override
    protected String readChildCache(String url) {

        // readChildCache returns null on every path, so results reach callers only through the
        // listener.
        if (StringUtil.isNotBlank(url)) {
            // Only one proxy runs at a time; the previous one is stopped before its reference is
            // replaced.
            if (httpGetProxy != null) {
                httpGetProxy.stopProxy();
            }
            httpGetProxy = new HttpGetProxy();
            httpGetProxy.setPaths(Files.MUSIC_DOWNLOAD_PATH,
                    url, BUFFER_SIZE, NUM_FILES, MainApplication.globalContext(),true);

            if (mDownLoadListener != null){
                mDownLoadListener.onLoadCoverCacheSuccess(httpGetProxy.getLocalURL());
            }

        } else {
            if (mDownLoadListener != null){
                mDownLoadListener.onDownloadFailure("url is empty");
            }
        }

        return null;
    }

    @Override
    protected void moveCache() {

    }

    @Override
    public void startDownload(String remoteUri) {

    }

    @Override
    public void release() {
        if (httpGetProxy != null){
            httpGetProxy.stopProxy();
            httpGetProxy = null;
        }
    }
}
