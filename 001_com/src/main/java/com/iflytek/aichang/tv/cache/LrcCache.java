/*
 * Stores plain .lrc lyric files in a 10 MB disk cache shared by all instances, keyed by the MD5
 * key from ResourceCache.load. A hit in findInCache also reports the path to the listener through
 * onResult, so the storing paths confirm success by reading the entry back. download fetches into
 * a temp file, and a normal success stores the downloaded result file directly. An HTTP 416
 * failure instead goes through moveToCache, which stores the temp file and falls back to retry()
 * when the read-back is empty. Other failures delete the partial file and report an empty result.
 */
package com.iflytek.aichang.tv.cache;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.cache.CacheUtils;
import com.iflytek.cache.DiskCache;
import com.iflytek.cache.DiskStore;
import com.iflytek.utils.common.StringUtils2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;

public final class LrcCache extends ResourceCache {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final DiskCache cache = new DiskCache(MainApplication.getInstance(), "resource/lyric", 10 * 1024 * 1024);
    private HttpHandler<File> downloadTask;
    private String tempPath;

    @Override
    protected final String findInCache(String url) {
        String path;
        if (cache.isOpen()) {
            try {
                DiskStore.Snapshot snapshot = cache.get(key);
                if (snapshot != null) {
                    path = snapshot.files[0].getAbsolutePath();
                    log.info("Lyric缓存命中，key = " + key + "  path = " + path);
                    if (listener != null) {
                        listener.onResult(path);
                    }
                    snapshot.close();
                    return path;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        path = "Lyric缓存未命中，key = " + key;
        log.info(path);
        return null;
    }

    @Override
    protected final void moveToCache() {
        // A closed cache skips storing and reports "error". A failed read-back, or an exception
        // from edit or flush, goes through retry().
        boolean open = cache.isOpen();
        try {
            if (open) {
                DiskStore.Editor editor = cache.edit(key);
                editor.setFile(new File(tempPath));
                try {
                    editor.commit();
                    log.info("Lyric缓存移动，key = " + key + " path = " + tempPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    editor.abort();
                    log.info("Lyric缓存移动失败，key = " + key + " path = " + tempPath);
                }
                cache.flush();
                // retry() does at most one further lookup per call, or reports an empty state once
                // two retries have run since load; it never stores the file again.
                if (TextUtils.isEmpty(findInCache(url))) {
                    retry();
                }
            } else if (listener != null) {
                listener.onStateChanged("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            retry();
        }
    }

    @Override
    public final void download(String originUrl) {
        // Requires load first so key is set; the temp name is the URL's MD5 with .lrc, placed in
        // the lyric directory.
        tempPath = CachePaths.lyricDir + CacheUtils.md5(originUrl) + ".lrc";
        String url = StringUtils2.toRemoteUri(originUrl);
        log.info("Lyric下载，key = " + key + "  tempLyricPath = " + tempPath + " remoteUri =" + url);

        downloadTask = ClientHolder.getClient().download(url, tempPath, false, new RequestCallBack<File>() {
            @Override
            public final void onFailure(HttpException error, String responseMessage) {
                // A 416 (range not satisfiable) reply is treated as a finished download and stored
                // through moveToCache.
                if (error.getExceptionCode() == 416) {
                    moveToCache();
                } else {
                    log.info("lyric下载失败, exception = " + error.getMessage() + ", msg = " + responseMessage + ", key = " + key + ", tempPath = " + tempPath + ", remoteUri =" + originUrl);
                    // The partial file is removed, and onResult("") gives the listener an empty
                    // result.
                    File file = new File(tempPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    if (listener != null) {
                        listener.onResult("");
                    }
                }
                downloadTask = null;
            }

            @Override
            public final void onSuccess(ResponseInfo<File> responseInfo) {
                try {
                    // Runs without checking whether the cache is open. An exception here (an
                    // IOException, or a closed cache's NullPointerException) is reported to the
                    // listener as "error".
                    DiskStore.Editor editor = cache.edit(key);
                    // Stores the result file from the response rather than tempPath, so this path
                    // never goes through moveToCache or retry.
                    editor.setFile(responseInfo.result);
                    try {
                        editor.commit();
                        log.info("Lyric缓存移动，key = " + key + " path = " + tempPath);
                    } catch (Exception e) {
                        Log.e("dev-test",e.getMessage()+"----+");
                        e.printStackTrace();
                        editor.abort();
                        log.info("Lyric缓存移动失败，key = " + key + " path = " + tempPath);
                    }
                    cache.flush();
                    // url here is download's local remote URI, which findInCache ignores; a hit
                    // notifies the listener, and a miss reports "error".
                    if (TextUtils.isEmpty(findInCache(url))) {
                        if (listener != null) {
                            listener.onStateChanged("error");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onStateChanged("error");
                    }
                }
                downloadTask = null;
            }

            @Override
            public final void onCancelled() {
                // Cancelling removes the partial file and clears the handle without notifying the
                // listener.
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
                downloadTask = null;
            }
        });
    }

    @Override
    public final void cancel() {
        if (downloadTask != null) {
            log.info(key + " 下载取消");
            downloadTask.cancel();
        }
    }

}
