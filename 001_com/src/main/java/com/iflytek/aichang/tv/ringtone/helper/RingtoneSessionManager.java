/*
 * Downloads a ring-tone material's video and audio through the shared HTTP client and reports one
 * combined percent for both. Callers set videoUrl, audioUrl and callback on the singleton, then
 * call start(). A new start() drops any session still running. The byte counts, the finished count
 * and the ended flag are shared by the two PartCallBack instances and the timeout task. The
 * session ends on whichever comes first: both parts succeeding, either part failing, or the
 * timeout firing; ended then makes every later download callback do nothing.
 */
package com.iflytek.aichang.tv.ringtone.helper;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.utils.common.HandlerUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads the two files of a ring-tone material, its video and its audio, into the download
 * cache, reporting one progress for both. The session ends with onComplete, onFailed, or
 * onTimeout when it takes longer than the minutes given to start().
 */
public class RingtoneSessionManager {
    private static RingtoneSessionManager instance;

    public interface DownloadCallback {
        void onStart();

        /**
         * Percent of both files together, 0 to 100.
         */
        void onProgress(int progress);

        void onFailed();

        void onComplete(String videoFile, String audioFile);

        void onTimeout();
    }

    public String audioUrl;
    public String videoUrl;
    public DownloadCallback callback;

    private HttpHandler<File> videoHandler;
    private HttpHandler<File> audioHandler;
    /**
     * Each part's total and current bytes from its last onLoading; a part that has not reported
     * yet counts as 0 of 0.
     */
    private long videoTotal, videoCurrent, audioTotal, audioCurrent;
    private String videoFile, audioFile;
    /**
     * Count of parts that succeeded in this session; the session completes when it reaches 2.
     */
    private int finished;
    /**
     * Set by cancelDownloads, so callbacks that arrive after the session ended, even from
     * cancelled handlers, are ignored.
     */
    private boolean ended;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The callback is taken before release() clears it, so onTimeout still reaches it.
            DownloadCallback target = callback;
            release();
            if (target != null) {
                target.onTimeout();
            }
        }
    };

    public static synchronized RingtoneSessionManager getInstance() {
        if (instance == null) {
            instance = new RingtoneSessionManager();
        }
        return instance;
    }

    /**
     * Starts downloading videoUrl and audioUrl; a session still running is dropped first.
     */
    public void start(int timeoutMinutes) {
        DownloadCallback target = callback;
        cancelDownloads();
        callback = target;
        // cancelDownloads just set ended to true, so it must be cleared here or the new parts
        // would report nothing.
        ended = false;
        finished = 0;
        videoTotal = videoCurrent = audioTotal = audioCurrent = 0;
        new File(CachePaths.downloadDir).mkdirs();
        // The cache name comes from the URL's hash, so the same URL always maps to the same path.
        videoFile = CachePaths.downloadDir + "ringtone_video_" + Integer.toHexString(String.valueOf(videoUrl).hashCode());
        audioFile = CachePaths.downloadDir + "ringtone_audio_" + Integer.toHexString(String.valueOf(audioUrl).hashCode());
        if (callback != null) {
            callback.onStart();
        }
        // Minutes to milliseconds, for example 2 minutes gives 120000 ms; success, failure or
        // release removes this task.
        HandlerUtils.postDelayed(timeoutMinutes * 60 * 1000L, timeoutTask);
        videoHandler = ClientHolder.getClient().download(videoUrl, videoFile, new PartCallBack(true));
        audioHandler = ClientHolder.getClient().download(audioUrl, audioFile, new PartCallBack(false));
    }

    /**
     * Stops the downloads and forgets the callback; nothing is reported afterwards.
     */
    public void release() {
        cancelDownloads();
        callback = null;
    }

    private void cancelDownloads() {
        ended = true;
        HandlerUtils.removeCallbacks(timeoutTask);
        if (videoHandler != null) {
            videoHandler.cancel();
            videoHandler = null;
        }
        if (audioHandler != null) {
            audioHandler.cancel();
            audioHandler = null;
        }
    }

    private class PartCallBack extends RequestCallBack<File> {
        private final boolean video;

        PartCallBack(boolean video) {
            this.video = video;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (ended) {
                return;
            }
            if (video) {
                videoTotal = total;
                videoCurrent = current;
            } else {
                audioTotal = total;
                audioCurrent = current;
            }
            // Example: video 800 of 1000 bytes and audio 100 of 200 bytes give 900 * 100 / 1200 =
            // 75 percent.
            long all = videoTotal + audioTotal;
            // Skipping a zero total avoids dividing by zero before either part knows its size.
            if (callback != null && all > 0) {
                callback.onProgress((int) ((videoCurrent + audioCurrent) * 100 / all));
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (ended) {
                return;
            }
            finished++;
            if (finished == 2) {
                DownloadCallback target = callback;
                // Stops the timeout and marks the session ended before reporting, so nothing
                // arrives after onComplete.
                cancelDownloads();
                if (target != null) {
                    target.onProgress(100);
                    target.onComplete(videoFile, audioFile);
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (ended) {
                return;
            }
            DownloadCallback target = callback;
            // One failing part cancels the other, so onFailed is reported only once.
            cancelDownloads();
            if (target != null) {
                target.onFailed();
            }
        }
    }
}
