/*
 * Runs picture downloading as a loop on a main-looper Handler. Message 0 calls the subclass's
 * fetchRemote to obtain URLs; message 1 runs startDownload for a single file, and its callbacks
 * post message 1 again after a delay. The loop goes on until nextUrl returns null or pause is
 * called. Each file is downloaded to a shared temp folder under the md5 of its URL, then renamed
 * into getDirectory(); cleanCache runs just before the rename to keep the folder under
 * MAX_STORE_PIC_COUNT. Listeners hear of each deleted and each finished file.
 */
package com.iflytek.aichang.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.cache.CacheUtils;
import com.iflytek.utils.common.StringUtils2;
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
 * 图片下载器
 *
 */
public abstract class AbstractPicDownloader implements PicDownloader {
    /**
     * Checked only when a message is handled, so messages that arrive while paused are dropped;
     * resume in the subclasses posts a fresh one.
     */
    protected boolean paused = false;
    protected HttpHandler<File> currentRequest = null;
    List<DownloadCallback> listeners = new ArrayList<>();
    /**
     * Read once when the class loads, with 100 when the setting is absent.
     */
    protected static final int MAX_STORE_PIC_COUNT = SettingsManager.getInstance().configStore.getInt("max_store_pic_count", 100);
    protected static final String tempDir = CachePaths.picsDir + "tmp" + File.separator;
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!paused) {
                switch (msg.what) {
                    case 0: // fetch url
                        fetchRemote();
                        break;
                    case 1: // start download
                        startDownload();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    @Override
    public final void addListener(DownloadCallback listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public final void removeListener(DownloadCallback listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * 清理缓存
     */
    protected final void cleanCache() {
        File dir = new File(getDirectory());
        if (!dir.exists()) dir.mkdirs();
        int freespace;
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            List<File> fileList = new ArrayList<>(Arrays.asList(files));
            // Deletes enough random files to leave room for one more, e.g. 100 files and a limit
            // of 100 give 100 - 100 + 1 = 1 deletion.
            freespace = fileList.size() - MAX_STORE_PIC_COUNT + 1;
            Random random = new Random();
            while (freespace > 0) {
                files = new File[1];
                files[0] = fileList.remove(random.nextInt(fileList.size()));
                // Only files whose delete succeeded are reported to listeners.
                if (files[0].delete()) {
                    notifyFileDeleted(files[0].getAbsolutePath());
                }
                freespace--;
            }
        }
    }

    private void notifyFileDeleted(String path) {
        for (DownloadCallback callback : listeners) {
            callback.onFileDeleted(path);
        }
    }

    /**
     * 发起网络请求
     */
    abstract void fetchRemote();

    /**
     * 下一个链接
     */
    abstract String nextUrl();

    /**
     * 暂停
     */
    @Override
    public final void pause() {
        paused = true;
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    protected final void startDownload() {
        final String url = nextUrl();
        Log.d("TAG","downloadPics:"+url);
        if (url != null) {
            // 防止w,h参数重复
            String newUlr = url.replaceAll("\\?w=\\d+&h=?\\d+$", "");
            newUlr += "?w=" + DeviceUtils.getScreenSize(MainApplication.getContext())[0] + "&h="
                    + DeviceUtils.getScreenSize(MainApplication.getContext())[1];
            // The key comes from the URL as nextUrl returned it, not the resized one, so nextUrl's
            // existence check uses the same name.
            final String md5key = CacheUtils.md5(url);
            final File file = new File(getDirectory() + md5key);
            currentRequest = ClientHolder.getClient().download(
                    StringUtils2.encodeUrl(newUlr),
                    tempDir + md5key,
                    new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException error, String message) {
                            // A failed download is retried after 60 s; a success schedules the
                            // next file after 10 s.
                            handler.sendEmptyMessageDelayed(1, 60 * 1000);
                            currentRequest = null;
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> from) {
                            // Runs before the rename so the freshly downloaded file is not among
                            // those counted or deleted.
                            cleanCache();

                            if (from.result.renameTo(file)) {
                                String path = file.getAbsolutePath();
                                for (DownloadCallback callback : listeners) {
                                    callback.onFileDownloaded(path);
                                }
                            }
                            handler.sendEmptyMessageDelayed(1, 10 * 1000);
                            currentRequest = null;

                        }
                    });
        }
    }
}
