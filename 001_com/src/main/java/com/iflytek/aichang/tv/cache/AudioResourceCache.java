/*
 * Keeps downloaded audio files in one disk LRU cache shared by all instances, keyed by a hash of
 * the resource URL. The base class's readCache sets the key, then readChildCache returns the
 * cached file path or null on a miss. On a miss, startDownload writes the file to a temporary
 * path. When the download succeeds, or the server answers 416, moveCache commits that file into
 * the cache and then deletes the temporary copy. Because key is used by the lookup, the move and
 * the logs, readCache must run before startDownload. release cancels a download that is still
 * running.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.cache.DiskLruCache;
import com.iflytek.cache.SimpleDiskLruCache;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.UrlEncode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class AudioResourceCache extends BaseResourceCache {
    /**
     * 10 * 1024 * 1024 * 40 = 419,430,400 bytes, which still fits in an int.
     */
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024 * 40;// 400M
    private static final String HTTP_CACHE_DIR = "resource/audio";// http resources unique file name
    /**
     * Each cache entry keeps its audio file at index 0.
     */
    private static final int INDEX_MP3 = 0;
    /**
     * Static, so it is built once when the class loads, using the application context, and every
     * instance shares it.
     */
    private static final SimpleDiskLruCache simpleDiskLruCache = new SimpleDiskLruCache(
            MainApplication.globalContext(), 1, HTTP_CACHE_DIR, HTTP_CACHE_SIZE);
    private HttpHandler<File> httpHandler;
    private String tempPath;

    public static SimpleDiskLruCache getInternalCache() {
        return simpleDiskLruCache;
    }

    @Override
    public String readChildCache(String url) {
        if (simpleDiskLruCache.avaliable()) {
            try {
                // The lookup uses the key field that readCache set, not the url parameter.
                DiskLruCache.Snapshot editor = simpleDiskLruCache.get(key);
                if (editor != null) {
                    File file = editor.getFile(INDEX_MP3);
                    if (mDownLoadListener != null) {
                        mDownLoadListener.onLoadCoverCacheSuccess(file.getAbsolutePath());
                    }
                    logger.d("Audio缓存命中，" + "key = " + key + "  path = " + file.getAbsolutePath());
                    // The snapshot is closed before the path is returned.
                    editor.close();
                    return file.getAbsolutePath();
                }
            } catch (IOException e) {
                // An IOException is logged and then handled like a cache miss, so null is
                // returned.
                e.printStackTrace();
            }
        }
        // This path is also reached when the cache is not available.
        logger.d("Audio缓存未命中，key = " + key);
        return null;
    }

    @Override
    public void moveCache() {
        if (simpleDiskLruCache.avaliable()) {
            try {
                DiskLruCache.Editor editor = simpleDiskLruCache
                        .edit(key);
                // The temporary download file becomes the entry's value at index 0.
                editor.set(INDEX_MP3, new File(tempPath));
                try{
                    editor.commit();
                    logger.d("Audio缓存移动，key = " + key + " path = " + tempPath);
                }catch (Exception e){
                    // If the commit fails, the edit is aborted so the entry is not left half
                    // written.
                    editor.abort();
                    logger.d("Audio缓存移动失败，key = " + key + " path = " + tempPath);
                }

                simpleDiskLruCache.flushCache();
            } catch (Exception e) {
                logger.d("Audio缓存移动异常，key = " + key + " path = " + tempPath + " exception = " + e);
            }
        }
        // This runs even when the cache was unavailable or the commit failed, so a download is
        // never kept outside the cache.
        new File(tempPath).delete();
    }


    @Override
    public void startDownload(final String remoteUri) {
        // The temporary name is the URL hash plus ".data", so the same URI always maps to the same
        // temporary file.
        tempPath = Files.MUSIC_DOWNLOAD_PATH
                + DiskCacheUtil.hashKeyForDisk(remoteUri) + ".data";

        String url = UrlEncode.encodeUTF8(remoteUri);
        logger.d("Audio下载，" + "key = " + key + "  tempPath = " + tempPath + " remoteUri =" +url);
        httpHandler = FileHttpManager.getInstance().download(
                url,
                tempPath,
                true,
                true,
                new RequestCallBack<File>() {
                    // The length reported while loading is kept so onSuccess can check the file is
                    // complete.
                    private long total = 0;
                    @Override
                    public void onLoading(final long total, final long current, final boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        this.total = total;
                        // Percentage with a guard against dividing by zero: 512 of 2048 bytes logs
                        // 25.
                        Logger.clluLog().v((total > 0 ? current*100/total : 0) +" [" + current + "/" + total + "]");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A 416 answer means the temporary file already holds the whole resource,
                        // so it is cached as if the download had worked.
                        if (e.getExceptionCode() == HttpRetureCode.STATUS_EXIST){
                            moveCache();
                        } else {
                            logger.d("Audio下载失败, exception = " + e.getMessage() + ", msg = " + s + ", key = " + key + ", tempPath = "
                                    + tempPath + ", remoteUri =" + remoteUri);
                        }
                        // Clearing the handle stops release from cancelling a request that has
                        // already finished.
                        httpHandler = null;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File tempFile = new File(tempPath);
                        // The file is accepted if no length was reported or its size matches. For
                        // example, a reported 1000 bytes with a 900-byte file is deleted instead.
                        if (total == 0 || total == tempFile.length()){
                            moveCache();
                        }else {
                            logger.d("Audio下载错误, contentLength=" + responseInfo.contentLength + ", fileLength="
                                    + tempFile.length());
                            tempFile.delete();
                        }
                        httpHandler = null;
                    }

                    @Override
                    public void onCancelled() {
                        httpHandler = null;
                    }
                });
        // The listener gets the remote URI right away, without waiting for the download to finish.
        if (mDownLoadListener != null) {
            mDownLoadListener.onLoadCoverCacheSuccess(remoteUri);
        }
    }

    @Override
    public void release() {
        // Nothing is cancelled when no download is running.
        if (httpHandler != null) {
            logger.d(key + " 下载取消");
            httpHandler.cancel();
        }
    }

}
