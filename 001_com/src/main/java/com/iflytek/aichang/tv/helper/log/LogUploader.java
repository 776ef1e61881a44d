/*
 * Collects the device's logcat output into a timestamped file for up to 300 seconds, then zips the
 * file and posts it to the upload server, telling registered listeners how it goes. start() moves
 * the singleton from Init to Collect, starts a one-second countdown timer and launches a
 * background reader that copies "logcat -v time" into the file. When the countdown ends or
 * upload() is called, the state becomes Upload and the reader stops; its cleanup then runs
 * ZipLogTask, whose HTTP callback marks Complete or reports an error. Listener calls are posted
 * through a main-looper handler, so they run on the main thread whichever worker thread raised
 * them.
 */
package com.iflytek.aichang.tv.helper.log;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ApkLogReqParam;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.BackgroundTasks;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogUploader {
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile LogUploader instance = null;

    /**
     * Created on the first addListener() call; while it is null the handler drops every message.
     */
    public List<LogListener> listeners;
    private LogUploader() {

    }
    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners receive the ordinal, so the order matters: Init 0, Collect 1, Upload 2, Complete
     * 3.
     */
    public static enum LogState { Init, Collect, Upload, Complete }
    public LogState state = LogState.Init;
    /**
     * Seconds left before collection ends on its own; start() sets it to 300 and each timer tick
     * lowers it by one.
     */
    public long countdown = 300L;
    /**
     * Path of the current log file, written by the collector thread and read by ZipLogTask and
     * reset(); null when the file could not be created.
     */
    String logPath;

    // Message codes: 1 = state change, 2 = countdown tick, 3 = error code
    Handler handler = new Handler( Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (LogUploader.this.listeners != null) {
                if(msg.what == 1) {
                    for (LogListener listener : LogUploader.this.listeners) {
                        listener.onStateChanged(((LogState)msg.obj).ordinal());
                    }
                } else if (msg.what == 2) {
                    for (LogListener listener : LogUploader.this.listeners) {
                        listener.onCountdown((Long)msg.obj);
                    }
                } else if (msg.what == 3) {
                    for (LogListener listener : LogUploader.this.listeners) {
                        listener.onError((Integer) msg.obj);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Runs on the Timer's thread; the first run comes at once, so the first tick listeners see is
     * 299.
     */
    private static class CollectTimerTask extends TimerTask {
        final LogUploader uploader;
        CollectTimerTask(LogUploader uploader) {
            this.uploader = uploader;
        }
        @Override
        public void run() {
            this.uploader.countdown--;
            Message msg = this.uploader.handler.obtainMessage();
            msg.obj = this.uploader.countdown;
            msg.what = 2;
            this.uploader.handler.sendMessage(msg);
            // At zero the ticks stop and upload() switches to Upload; the reader then sees
            // stopRequested and its cleanup starts the zip.
            if (this.uploader.countdown == 0) {
                this.uploader.stopTimer();
                this.uploader.upload();
            }

        }
    }

    private Timer timer;
    private TimerTask timerTask;
    private volatile boolean stopRequested = false;

    /**
     * Called from start(), upload() and the timer task; the null check makes a second call do
     * nothing.
     */
    final void stopTimer() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Returns the path of a new empty file named by the current time, pattern yyyyMMdd_HHmmss.log,
     * in an "aichanglog" folder on external storage, or null when that storage is missing or
     * creation throws.
     */
    private static String createLogFile() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.exists()) {
            File logDir = new File(root, "aichanglog");
            if (!logDir.exists()) {
                boolean result = logDir.mkdirs();
                Log.i("LogUpload", "getLogPath logDir result=" + result);
            }
            final String path = logDir.getPath() + File.separator
                    + DateUtil.format(new Date(System.currentTimeMillis()), "yyyyMMdd_HHmmss") + ".log";
            File logFile = new File(path);
            // A leftover from the same second is removed so the run starts from an empty file.
            if (logFile.exists()) {
                logFile.delete();
            }
            try {
                boolean result = logFile.createNewFile();
                Log.i("LogUpload", "getLogPath logFile result=" + result);
                // The path is returned even if createNewFile() reported false; only an IOException
                // yields null.
                return path;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Zips the single log file beside it as "<log>.zip" and posts it as multipart form data: auth
     * parameters as plain fields, the archive as the "files" part. An exception is reported to the
     * listeners as error 0 and resets the uploader.
     */
    private static final class ZipLogTask implements Runnable {
        final LogUploader uploader;
        ZipLogTask(LogUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public void run() {
            try {
                // With no log path nothing is zipped or sent and no listener is told.
                if (this.uploader.logPath != null) {
                    final long zipStart = System.currentTimeMillis();
                    String zipPath = this.uploader.logPath + ".zip";
                    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
                    try {
                        File logFile = new File(this.uploader.logPath);
                        // Passing the parent folder as root and the bare file name makes the
                        // archive entry just the file name.
                        ZipUtil.addToZip(logFile.getParent() + File.separator, logFile.getName(), zos);
                        zos.finish();
                    } finally {
                        zos.close();
                    }
                    final File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        Log.i("LogUpload", "zip time=" + (System.currentTimeMillis() - zipStart) + ",size=" + zipFile.length());
                        String url = UrlConfig.getUploadUrl();
                        ApkLogReqParam params = new ApkLogReqParam();
                        // The auth map, built for the "apkLogFileReport" request with a default
                        // ApkLogReqParam as JSON, becomes the plain form fields below.
                        Map<String, String> maps = OAuthHelper.getAuthParameters("apkLogFileReport", JsonUtils.toJson(params), "1.0", false);

                        final Callback callback = new UploadCallback(this.uploader);

                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build();
                        MultipartBody.Builder multi = new MultipartBody.Builder();
                        multi.setType(MultipartBody.FORM);
                        if (maps != null && maps.size() > 0) {
                            for (Map.Entry<String, String> entry : maps.entrySet()) {
                                multi.addFormDataPart(entry.getKey(), entry.getValue());
                            }
                        }
                        // The body streams the archive from disk and logs each percentage through
                        // UploadUtil.ProgressLogger.
                        ProgressRequestBody body = new ProgressRequestBody(zipFile, MediaType.parse("application/octet-stream"), new UploadUtil.ProgressLogger());
                        multi.addFormDataPart("files", zipFile.getName(), body);
                        Request request = new Request.Builder().url(url).post(multi.build()).build();
                        // Asynchronous: this task returns at once and the result arrives later in
                        // UploadCallback on an OkHttp thread.
                        client.newCall(request).enqueue(callback);
                    } else {
                        // Only logged; listeners get no error on this path.
                        Log.i("LogUpload", "zip fail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = this.uploader.handler.obtainMessage();
                msg.obj = 0;
                msg.what = 3;
                this.uploader.handler.sendMessage(msg);
                this.uploader.reset();
            }
        }

    }

    /**
     * Only works from Init; a call during collection or upload just logs and returns.
     */
    public final void start() {
        if (this.state != LogState.Init) {
            Log.i("LogUpload", "currentState != State.Init");
            return;
        } else {
            Log.i("LogUpload", "startCollectLog");
            state = LogUploader.LogState.Collect;
            notifyState(state);
            // Cancels any leftover timer before creating the new one so two countdowns never run
            // together.
            stopTimer();
            countdown = 300;
            timer = new Timer();
            timerTask = new CollectTimerTask(this);
            // Delay 0 and period 1000 ms: the first tick is immediate, then one per second, so
            // upload() follows about 300 seconds later.
            timer.schedule(timerTask, 0, 1000);
            // File creation and the blocking logcat read run off the caller's thread.
            BackgroundTasks.execute(new Runnable() {
                @Override
                public void run() {
                    LogUploader.this.logPath = LogUploader.createLogFile();
                    Log.i("LogUpload", "currentPath = " + LogUploader.this.logPath);
                    // No file: reset to Init and report error -101.
                    if (LogUploader.this.logPath == null) {
                        LogUploader.this.reset();
                        Message msg = LogUploader.this.handler.obtainMessage();
                        msg.obj = -101;
                        msg.what = 3;
                        LogUploader.this.handler.sendMessage(msg);
                        return;
                    }
                    Process process = null;
                    InputStream is = null;
                    FileOutputStream os = null;
                    try {
                        Logger.setLogCollecting(true);
                        process = Runtime.getRuntime().exec("logcat -v time");
                        is = process.getInputStream();
                        os = new FileOutputStream(LogUploader.this.logPath);
                        byte[] buffer = new byte[1024];
                        int count;
                        // The flag is checked only after read() returns, so stopping waits for the
                        // next chunk of logcat output.
                        while ((count = is.read(buffer)) != -1 && !LogUploader.this.stopRequested) {
                            os.write(buffer, 0, count);
                            os.flush();
                        }
                    } catch (Exception e) {
                        // Any failure while reading or writing is reported as error -100 and the
                        // uploader resets.
                        e.printStackTrace();
                        Message msg = LogUploader.this.handler.obtainMessage();
                        msg.obj = -100;
                        msg.what = 3;
                        LogUploader.this.handler.sendMessage(msg);
                        LogUploader.this.reset();
                    } finally {
                        // Runs on every exit path: releases the file, the stream and the logcat
                        // process before deciding whether to upload.
                        Logger.setLogCollecting(false);
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (process != null) {
                            try {
                                process.destroy();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("LogUpload", "isStop=" + LogUploader.this.stopRequested);
                        Log.i("LogUpload", "currentState=" + LogState.Upload.ordinal());
                        // Zipping starts only after a stop through upload(); after an error,
                        // reset() has already cleared stopRequested and set Init, so nothing is
                        // sent.
                        if (LogUploader.this.stopRequested && LogUploader.this.state == LogUploader.LogState.Upload) {
                            BackgroundTasks.execute(new ZipLogTask(LogUploader.this));
                        }
                    }
                }
            });
        }
    }

    /**
     * Ends collection early or on countdown expiry; the Upload check makes a repeated call do
     * nothing.
     */
    public final void upload() {
        if (this.state != LogState.Upload) {
            Log.i("LogUpload", "uploadLog");
            // The reader loop sees this after its next read, and its cleanup then starts
            // ZipLogTask.
            stopRequested = true;
            this.state = LogUploader.LogState.Upload;
            notifyState(state);
            stopTimer();
        } else {
            return;
        }
    }

    /**
     * Turns the HTTP result into listener messages; both outcomes end in reset(), which deletes
     * the log and the zip.
     */
    private static final class UploadCallback implements Callback {
        final LogUploader uploader;

        UploadCallback(LogUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            Log.i("LogUpload", "upload fail");
            Message msg = this.uploader.handler.obtainMessage();
            msg.obj = 0;
            msg.what = 3;
            this.uploader.handler.sendMessage(msg);
            // Listeners get error 0, then the state returns to Init without a state message.
            this.uploader.reset();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Only status 200 counts as success; any other code is reported as error 0.
            if (response.code() == 200) {
                Log.i("LogUpload", "upload success:" + response.toString());
                this.uploader.state = LogUploader.LogState.Complete;
                // The message carries the Complete value itself, so listeners see Complete even
                // though reset() sets Init right after.
                this.uploader.notifyState(this.uploader.state);
                this.uploader.reset();
            } else {
                Message msg = this.uploader.handler.obtainMessage();
                msg.obj = 0;
                msg.what = 3;
                this.uploader.handler.sendMessage(msg);
                this.uploader.reset();
                Log.i("LogUpload", "upload fail:" + response.toString());
            }
            // Closed on both branches to release the connection.
            response.close();
        }
    }

    /**
     * Returns to Init and clears the stop flag, then deletes every file in the current log's
     * folder, including the zip and any older logs; listeners are not notified.
     */
    public final void reset() {
        Log.i("LogUpload", "reset");
        this.state = LogState.Init;
        stopRequested = false;
        if (logPath != null) {
            try {
                File currentLog = new File(logPath);
                if (currentLog.exists()) {
                    File dir = currentLog.getParentFile();
                    for (File f : dir.listFiles()) {
                        boolean result = f.delete();
                        Log.i("LogUpload", "reset delete:path" + f.getPath() + ",delete=" + result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the state to the main thread instead of calling listeners directly.
     */
    private void notifyState(LogState state) {
        Message msg = this.handler.obtainMessage();
        msg.obj = state;
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    /**
     * Duplicates, judged by equals(), are ignored, so a listener added twice is still called once
     * per event.
     */
    public final void addListener(LogListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * onStateChanged gets a LogState ordinal; onError gets -101 (no log file), -100 (collection
     * failed) or 0 (zip or upload failed).
     */
    public interface LogListener {
        void onStateChanged(int newState);
        void onCountdown(long remaining);
        void onError(int errCode);
    }
}
