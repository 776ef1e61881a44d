/*
 * Caches encrypted .exml lyric files in a 10 MB disk cache shared by all instances, keyed by the
 * MD5 key from ResourceCache.load. Every finished download, and any 416 failure, goes through
 * moveToCache. moveToCache first decrypts the temp file only to test that it yields text; an empty
 * result is reported as onResult("") and nothing is stored. A valid file is committed, flushed and
 * read back through findInCache, whose hit reports the path through onResult. An empty read-back
 * or an exception calls retry().
 */
package com.iflytek.aichang.tv.cache;

import android.text.TextUtils;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.cache.CacheUtils;
import com.iflytek.cache.DiskCache;
import com.iflytek.cache.DiskStore;
import com.iflytek.challenge.lyrics.LyricsFileCipher;
import com.iflytek.utils.common.StringUtils2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;

public final class LyricCache extends ResourceCache {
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
        // The decrypted text serves only as a validity check; the file stored is the encrypted
        // temp file.
        String originalLyric = LyricsFileCipher.decryptFile(new File(tempPath));
        boolean available = !TextUtils.isEmpty(originalLyric);
        if (available) {
            // When the cache is closed, a valid file is not stored and its temp path is reported.
            if (cache.isOpen()) {
                try {
                    DiskStore.Editor editor = cache.edit(key);
                    editor.setFile(new File(tempPath));
                    try {
                        editor.commit();
                        log.info("Lyric缓存移动，key = " + key + " path = " + tempPath);
                    } catch (Exception e) {
                        editor.abort();
                        log.info("Lyric缓存移动失败，key = " + key + " path = " + tempPath);
                    }
                    cache.flush();
                    // Each retry() call repeats the lookup once, until two retries since load make
                    // it report an empty state instead.
                    if (TextUtils.isEmpty(findInCache(url))) {
                        retry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retry();
                }
            } else if (listener != null) {
                listener.onResult(tempPath);
            }
        } else if (listener != null) {
            listener.onResult("");
        }
    }

    @Override
    public final void download(String originUrl) {
        // Requires load first so key is set; the temp name is the URL's MD5 plus .exml.
        tempPath = CachePaths.lyricDir + CacheUtils.md5(originUrl) + ".exml";
        String url = StringUtils2.toRemoteUri(originUrl);
        log.info("Lyric下载，key = " + key + "  tempLyricPath = " + tempPath + " remoteUri =" + url);

        downloadTask = ClientHolder.getClient().download(url, tempPath, false, new RequestCallBack<File>() {
            @Override
            public final void onFailure(HttpException error, String responseMessage) {
                if (error.getExceptionCode() == 416) {
                    // A 416 (range not satisfiable) reply is still validated and stored, as if the
                    // download had finished.
                    moveToCache();
                } else {
                    log.info("lyric下载失败, exception = " + error.getMessage() + ", msg = " + responseMessage + ", key = " + key + ", tempPath = " + tempPath + ", remoteUri =" + originUrl);
                    // Other failures remove the partial file and give the listener an empty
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
                moveToCache();
                downloadTask = null;
            }

            @Override
            public final void onCancelled() {
                // Cancelling only removes the partial file and clears the handle; the listener is
                // not notified.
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
