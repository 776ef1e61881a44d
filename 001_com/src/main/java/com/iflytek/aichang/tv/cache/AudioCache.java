/*
 * Keeps downloaded audio in a disk cache shared by all instances, keyed by the MD5 key that
 * ResourceCache.load computes. load looks the key up through findInCache; on a miss the caller can
 * call download. download fetches the remote URI into a temp file named from the URL's MD5, and
 * the success or 416 callbacks hand that file to moveToCache, which stores it under the key.
 * downloadTask holds the running handle until a callback clears it, and that handle is what cancel
 * acts on.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.cache.CacheUtils;
import com.iflytek.cache.DiskCache;
import com.iflytek.cache.DiskStore;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.StringUtils2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;

public final class AudioCache extends ResourceCache {
    /**
     * The cap is 400 * 1024 * 1024 = 419,430,400 bytes; the field is static, so every AudioCache
     * writes to one resource/audio store.
     */
    private static final DiskCache cache = new DiskCache(MainApplication.getInstance(), "resource/audio", 400 * 1024 * 1024);
    private HttpHandler<File> downloadTask;
    private String tempPath;

    @Override
    public final String findInCache(String url) {
        if (cache.isOpen()) {
            try {
                DiskStore.Snapshot snapshot = cache.get(key);
                if (snapshot != null) {
                    File file = snapshot.files[0];
                    if (listener != null) {
                        listener.onError(file.getAbsolutePath());
                    }
                    log.info("Audio缓存命中，key = " + key + "  path = " + file.getAbsolutePath());
                    snapshot.close();
                    return file.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        log.info("Audio缓存未命中，key = " + key);
        return null;
    }

    @Override
    public final void moveToCache() {
        if (cache.isOpen()) {
            try {
                DiskStore.Editor editor = cache.edit(key);
                editor.setFile(new File(tempPath));
                try {
                    editor.commit();
                    log.info("Audio缓存移动，key = " + key + " path = " + tempPath);
                } catch (Exception e) {
                    editor.abort();
                    log.info("Audio缓存移动失败，key = " + key + " path = " + tempPath);
                }
                cache.flush();
            } catch (Exception e) {
                log.info("Audio缓存移动异常，key = " + key + " path = " + tempPath + " exception = " + e);
            }
        }
        new File(tempPath).delete();
    }

    @Override
    public final void download(String originUrl) {
        // Requires load to have run first, because key is used in the logs and by moveToCache.
        tempPath = CachePaths.downloadDir + CacheUtils.md5(originUrl) + ".data";
        String url = StringUtils2.toRemoteUri(originUrl);
        log.info("Audio下载，key = " + key + "  tempPath = " + tempPath + " remoteUri =" + url);

        downloadTask = ClientHolder.getClient().download(url, tempPath, true, new RequestCallBack<File>() {

            // Holds the total size from the latest progress callback; it stays 0 if none arrives,
            // which disables the length check in onSuccess.
            private long totalLength = 0L;

            @Override
            public final void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                totalLength = total;
                // Logs percent done, guarded against a zero total; for example, 512 of 2048 bytes
                // logs "25 [512/2048]".
                Logger.getDefault().debug((total != 0L ? 100L * current / total : 0L) + " [" + current + "/" + total + "]");
            }


            @Override
            public final void onFailure(HttpException error, String responseMessage) {
                // 文件已下载完成
                if (error.getExceptionCode() == 416) {
                    moveToCache();
                } else {
                    log.info("Audio下载失败, exception = " + error.getMessage() + ", msg = " + responseMessage + ", key = " + key + ", tempPath = " + tempPath + ", remoteUri =" + originUrl);
                }
                downloadTask = null;
            }

            @Override
            public final void onSuccess(ResponseInfo<File> responseInfo) {
                File file = new File(tempPath);
                // A file whose size differs from the reported total is deleted rather than cached;
                // for example, a total of 5000 with a 4096-byte file.
                if (totalLength != 0L && totalLength != file.length()) {
                    log.info("Audio下载错误, " + "contentLength=" + responseInfo.contentLength + ", fileLength=" + file.length());
                    file.delete();
                } else {
                    moveToCache();
                }
                downloadTask = null;
            }

            @Override
            public final void onCancelled() {
                downloadTask = null;
            }
        });

        if (listener != null) {
            listener.onError(originUrl);
        }
    }

    @Override
    public final void cancel() {
        if (downloadTask != null) {
            log.info(key + " 下载取消");
            downloadTask.cancel();
        }
    }

}
