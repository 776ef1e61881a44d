/*
 * Downloads an encrypted lyric file to a temporary path, checks that LyricsManager can decrypt it
 * to non-empty text, and stores it in one disk LRU cache of 10 MB that every instance shares.
 * Results go to the listener through onLoadLyricCacheSuccess: a cached file path on success, the
 * temporary path when the cache is unavailable, and an empty string when the lyrics are invalid or
 * the download fails. startDownload sets tempLyricPath, which the download callbacks and moveCache
 * read afterwards. httpHandler is kept only while a download runs, so that release can cancel it.
 */
package com.iflytek.aichang.tv.cache;

import android.text.TextUtils;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.cache.DiskLruCache;
import com.iflytek.cache.SimpleDiskLruCache;
import com.iflytek.challenge.lyrics.LyricsManager;
import com.iflytek.utils.common.UrlEncode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 歌词下载
 */
public class LyricResourceCache extends BaseResourceCache {

    private static final String HTTP_CACHE_DIR = "resource/lyric";
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;  // 10MB
    /**
     * Static, so every instance reads and writes the same cache directory; each entry holds one
     * file, at index 0.
     */
    private static final SimpleDiskLruCache simpleDiskLruCache = new SimpleDiskLruCache(MainApplication.globalContext(), 1, LyricResourceCache.HTTP_CACHE_DIR, HTTP_CACHE_SIZE);

    private HttpHandler<File> httpHandler;
    private String tempLyricPath;


    @Override
    protected String readChildCache(String _url) {

        // The lookup uses the inherited key, not the _url argument. On a hit the listener is
        // notified here, so callers that only check the return value must not notify it again.
        if (simpleDiskLruCache.avaliable()) {
            try {
                DiskLruCache.Snapshot snapshot = simpleDiskLruCache.get(key);
                if (snapshot != null){
                    File lyricfile = snapshot.getFile(0);
                    String absolutePath = lyricfile.getAbsolutePath();
                    logger.d("Lyric缓存命中，key = " + key + "  path = " + absolutePath);

                    if (mDownLoadListener != null){
                        mDownLoadListener.onLoadLyricCacheSuccess(absolutePath);
                    }
                    // The snapshot is closed before returning, but the returned path stays usable
                    // because the file stays in the cache directory.
                    snapshot.close();
                    return absolutePath;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        logger.d("Lyric缓存未命中，key = " + key);
        return null;
    }

    @Override
    protected void moveCache() {

        File tempLyrics = new File(tempLyricPath);
        // Invalid or undecryptable lyrics are not cached; the listener gets an empty string so
        // loading can continue without lyrics.
        if (isValidLyrics(tempLyrics)){
            if (simpleDiskLruCache.avaliable()){
                try {
                    DiskLruCache.Editor editor = simpleDiskLruCache.edit(key);
                    editor.set(0,new File(tempLyricPath));

                    try{
                        editor.commit();
                        logger.d("Lyric缓存移动，key = " + key + " path = " + tempLyricPath);
                    }catch (Exception e){
                        editor.abort();
                        logger.d("Lyric缓存移动失败，key = " + key + " path = " + tempLyricPath);
                    }

                    // Flushing before the read-back below makes the committed entry visible to
                    // readChildCache, which then notifies the listener. If the entry still is not
                    // found, or any step throws, reTry is called instead.
                    simpleDiskLruCache.flushCache();

                    if (TextUtils.isEmpty(readChildCache(url))){
                        reTry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reTry();
                }
            } else if (mDownLoadListener != null) {
                mDownLoadListener.onLoadLyricCacheSuccess(tempLyricPath);
            }
        }else{
            if (mDownLoadListener != null){
                mDownLoadListener.onLoadLyricCacheSuccess("");
            }
        }
    }

    /**
     * 判断是否是合法的歌词
     */
    private boolean isValidLyrics(final File lyricsPath) {

        String lyricsStr = LyricsManager.desDescryptOperation(lyricsPath);
        return !TextUtils.isEmpty(lyricsStr);
    }

    @Override
    public void startDownload(final String remoteUri) {

        // The temp name comes from a hash of the unencoded URI plus ".exml", so repeated downloads
        // of one URI always reuse the same temp file.
        tempLyricPath = Files.LYRIC_DOWNLOAD_PATH + DiskCacheUtil.hashKeyForDisk(remoteUri)+ ".exml";

        String url = UrlEncode.encodeUTF8(remoteUri);

        logger.d("Lyric下载，key = " + key + "  tempLyricPath = " + tempLyricPath + " remoteUri =" + url);

        httpHandler = FileHttpManager.getInstance().download(url, tempLyricPath, false, true, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // HTTP 416 means the requested range cannot be satisfied.
                if (exception.getExceptionCode() == 416) {
                    // 文件已经下完，此时开始拷贝文件到最终路径。
                    moveCache();
                } else {
                    logger.d("lyric下载失败, exception = " + exception.getMessage() + ", msg = " + msg + ", "
                            + "key = " + key + ", tempPath = " + tempLyricPath + ", remoteUri =" +remoteUri);
                    // The partial temp file is deleted so the next attempt does not continue from
                    // broken data, and an empty path is reported so the caller is not left
                    // waiting.
                    File tempLyric = new File(tempLyricPath);
                    if (tempLyric.exists()) {
                        tempLyric.delete();
                    }
                    if (mDownLoadListener != null) {
                        mDownLoadListener.onLoadLyricCacheSuccess("");
                    }
                }
                httpHandler = null;
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                moveCache();
                httpHandler = null;
            }

            @Override
            public void onCancelled() {
                // A cancel deletes the temp file but does not notify the listener.
                File tempLyric = new File(tempLyricPath);
                if (tempLyric.exists()) {
                    tempLyric.delete();
                }
                httpHandler = null;
            }
        });
    }

    @Override
    public void release() {
        // httpHandler is non-null only while a download is in flight, because each callback sets
        // it back to null.
        if (httpHandler != null) {
            logger.d(key + " 下载取消");
            httpHandler.cancel();
        }
    }
}
