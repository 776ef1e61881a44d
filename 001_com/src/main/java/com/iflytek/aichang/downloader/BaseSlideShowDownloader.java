/*
 * Base for the slideshow picture downloaders, which run a loop of messages on a main-looper
 * Handler. MSG_REQUEST_PICTURES calls the subclass's requestPics. MSG_DOWNLOAD_PICTURE calls
 * downloadPics, which takes the next URL from getNextUrl and downloads it into a temp folder. On
 * success it trims the picture folder, moves the file into getPicsPath() under a hash of the URL
 * and notifies listeners. The next download is scheduled 10 s later, or 60 s after a failure. stop
 * sets isCancelled so queued messages are dropped, and cancels any download in flight.
 */
package com.iflytek.aichang.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.utils.common.UrlEncode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 把下載圖片封裝成工具類
 *
 */
public abstract class BaseSlideShowDownloader implements SlideDownloader {

    protected static final int MSG_DOWNLOAD_PICTURE = 1;
    protected static final int MSG_REQUEST_PICTURES = 0;
    /**
     * Limit on files kept in the picture folder; trimPics leaves one slot free for each new
     * download.
     */
    protected static final int MAX_STORE_FILE_COUNT = CommonConfig.globalInstance().getMaxStorePicCount();

    /**
     * Downloads land here first and are renamed afterwards, so a partly written file never appears
     * in the picture folder.
     */
    protected static final String DOWNLOAD_TMP_PATH = Files.SLIDE_SHOW_PICS_PATH + "tmp" + File.separator;
    /**
     * Read by the handler; while true every message is ignored, which ends the loop.
     */
    protected boolean isCancelled = false;
    /**
     * The download in flight, or null; both callbacks clear it and stop cancels it.
     */
    protected HttpHandler<File> httpHandler = null;
    private List<OnDownloadListener> listeners = new ArrayList<>();

    @Override
    public void addListener(OnDownloadListener l) {
        // A listener already registered is not added again.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeListener(OnDownloadListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * 随机删除多余的图片，为新图片留出一个位置
     */
    protected void trimPics() {
        File path = new File(getPicsPath());
        if (!path.exists()) {
            path.mkdirs();
        }
        File[] files = path.listFiles();
        if (files == null || files.length == 0) return;
        List<File> allPicsFiles = new ArrayList<>(Arrays.asList(files));
        // Count to delete so one slot stays free: 10 files with a limit of 10 gives 1 deletion,
        // leaving 9. Zero or fewer means nothing is removed.
        int more = allPicsFiles.size() - MAX_STORE_FILE_COUNT + 1;
        Random r = new Random();
        while (more > 0) {
            // The chosen file is taken out of the list so it is never picked twice. A failed
            // delete still counts toward the total.
            File del = allPicsFiles.remove(r.nextInt(allPicsFiles.size()));
            if (del.delete()) {
                // The source URL of a stored file is not known here, so listeners receive an empty
                // url.
                fileRemoveSuccess("", del.getAbsolutePath());
            }
            more--;
        }
    }

    private void fileRemoveSuccess(String url, String fileName) {
        for (OnDownloadListener l : listeners) {
            l.onRemoveSuccess(url, fileName);
        }
    }

    protected void fileDownloadSuccess(String url, String fileName) {
        for (OnDownloadListener l : listeners) {
            l.onDownloadSuccess(url, fileName);
        }
    }

    @Override
    public void stop() {
        isCancelled = true;
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    protected void downloadPics() {
        // A null URL means nothing is left to fetch. No message is scheduled, so the loop idles
        // until a subclass posts again.
        final String url = getNextUrl();
        Log.d("TAG", "downloadPics:" + url);
        if (url != null) {
            // Strips a trailing "?w=<digits>&h<digits>" query (the '=' after h is optional), then
            // appends the screen size. For example "a.jpg?w=100&h=200" on a 1920x1080 screen
            // becomes "a.jpg?w=1920&h=1080".
            String code = url.replaceAll("\\?w=\\d+&h=?\\d+$", "");
            String realUrl = code + "?w="
                    + AppUtil.getScreenSize(MainApplication.globalContext())[0]
                    + "&h=" + AppUtil.getScreenSize(MainApplication.globalContext())[1];
            // The key hashes the URL from getNextUrl, not realUrl, so the subclasses' existence
            // check finds the stored file whatever the screen size.
            final String key = DiskCacheUtil.hashKeyForDisk(url);
            final File file = new File(getPicsPath() + key);
            httpHandler = FileHttpManager.getInstance().download(UrlEncode.encodeUTF8(realUrl), DOWNLOAD_TMP_PATH + key, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Trims before the rename so the folder has room, keeping the count at or
                    // below the limit after the new file arrives.
                    trimPics();
                    // If the rename fails, no listener is told, but the loop still goes on.
                    if (responseInfo.result.renameTo(file)) {
                        fileDownloadSuccess(url, file.getAbsolutePath());
                    }
                    handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PICTURE, 10000);
                    httpHandler = null;
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PICTURE, 60000);
                    httpHandler = null;
                }
            });
        }
    }

    abstract String getNextUrl();

    abstract void requestPics();

    /**
     * Runs on the main thread, so subclass network callbacks and download steps are posted as
     * messages here.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isCancelled) {
                switch (msg.what) {
                    case MSG_REQUEST_PICTURES:
                        requestPics();
                        break;
                    case MSG_DOWNLOAD_PICTURE:
                        downloadPics();
                        break;
                }
            }
            return false;
        }
    });
}
