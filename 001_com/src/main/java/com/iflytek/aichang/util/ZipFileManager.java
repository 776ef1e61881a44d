/*
 * Unzips an archive on a background thread into a target directory, then moves each extracted
 * entry into the replay download folder under the name given to the constructor: an entry ending
 * in .mp4 becomes that name plus .mo, any other becomes that name plus .data. start runs upZipFile
 * on a new thread, and stop clears the volatile run flag, interrupts and joins that thread, then
 * reports the stop. Error and completion results go through a Handler, so those listener calls run
 * on the thread that built the manager.
 */
package com.iflytek.aichang.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.aichang.tv.common.Files;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.FileUtil;
import com.iflytek.utils.io.CloseableUtil;
import com.iflytek.utils.string.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileManager {

    private static final String ERROR_MSG = "errormsg";
    private static final int UNZIP_ERROR = 1011;
    private static final int UNZIP_COMPLETE = 1012;

    private Thread mThread;

    /**
     * Read by the worker before each entry and each buffer read; volatile so a stop() call on
     * another thread is seen by the worker.
     */
    private volatile boolean mIsRun;

    private OnZipActionListener mZipListener;

    private String mFileName;

    private File mZipFile;

    public interface OnZipActionListener {

        public void onZipActionStart();

        public void onZipActionError(String errormsg);

        public void onZipActionComplete();

        public void onZipActionStop();

    }

    private Handler mHandler;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler binds to the constructing thread's Looper; an error sent with an
        // empty message carries no Bundle, so the listener then receives null.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case UNZIP_ERROR:
                            String errormsg = msg.getData().getString(ERROR_MSG);
                            if (mZipListener != null) {
                                mZipListener.onZipActionError(errormsg);
                            }
                            break;
                        case UNZIP_COMPLETE:
                            if (mZipListener != null) {
                                mZipListener.onZipActionComplete();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Must be called on a thread with a Looper, because initHandler creates the Handler here.
     */
    public ZipFileManager(String fileName) {
        this.mFileName = fileName;
        initHandler();
    }

    /**
     * 设置监听事件
     */
    public void setZipActionListener(OnZipActionListener l) {
        mZipListener = l;
    }

    /**
     * 开始解压
     */
    public void start(final File zipFile, final File desDir) {
        // The start callback runs on the caller's thread before the worker exists, so the listener
        // has to be set before start.
        if (null != mZipListener) {
            mZipListener.onZipActionStart();
        }
        mIsRun = true;
        // Kept for deleteZipFile, which needs start to have run first.
        mZipFile = zipFile;
        mThread = new Thread() {
            public void run() {
                upZipFile(zipFile, desDir);
            }
        };
        mThread.start();
    }

    /**
     * 退出解压
     */
    public void stop() {
        // The flag is cleared before the interrupt so the copy loop exits at its next check; join
        // then blocks until the worker has deleted any partial output, and onZipActionStop fires
        // even when no worker was running.
        mIsRun = false;
        if (mThread != null) {
            mThread.interrupt();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        if (mZipListener != null) {
            mZipListener.onZipActionStop();
        }
    }

    @SuppressLint("DefaultLocale")
    private void upZipFile(File zipFile, File desDir) {
        // Null arguments end the worker with no listener callback at all.
        if (zipFile == null || desDir == null) {
            return;
        }
        if (!desDir.exists()) {
            desDir.mkdirs();
        } else {
            // A plain file at the target path is replaced by a directory.
            if (!desDir.isDirectory()) {
                desDir.delete();
                desDir.mkdirs();
            }
        }
        ZipFile zf;
        try {
            // Entry names are decoded as GBK; if the archive cannot be opened, an error is posted
            // and nothing is extracted.
            zf = new ZipFile(zipFile, Charset.forName("gbk"));
        } catch (IOException e) {
            sendMsg(UNZIP_ERROR, e.getMessage());
            return;
        }
        // All entries are collected and logged before any extraction starts.
        Enumeration<?> entries = zf.entries();
        List<ZipEntry> entryList = new ArrayList<>();
        while (entries.hasMoreElements()) {
            ZipEntry tempZipEntry = ((ZipEntry) entries.nextElement());
            entryList.add(tempZipEntry);
            Logger.xlz4Log().d("name: " + tempZipEntry.getName());

        }
        //开始解压
        InputStream in = null;
        BufferedInputStream bufferedIn = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream bufferedOut = null;
        byte[] buffer = new byte[30 * 1024];
        for (ZipEntry entry : entryList) {
            if (!mIsRun) {
                break;
            }
            String entryPath = desDir.getAbsolutePath() + File.separator + entry.getName();
            try {
                in = zf.getInputStream(entry);
                bufferedIn = new BufferedInputStream(in);

                // The trailing separator in the check matters: with desDir /a/b, entry "../c"
                // resolves to /a/c and is skipped, and /a/bc is not mistaken for a path inside
                // /a/b.
                File desFile = new File(entryPath);
                // skip entries that would be written outside the target directory
                if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!desFile.exists()) {
                    desFile.createNewFile();
                }
                fileOut = new FileOutputStream(desFile);
                bufferedOut = new BufferedOutputStream(fileOut);

                // Copies in chunks of up to 30 KB, flushing each one, until end of stream or a
                // stop.
                while (mIsRun) {
                    int realLength = bufferedIn.read(buffer);
                    if (realLength <= 0) {
                        break;
                    }
                    bufferedOut.write(buffer, 0, realLength);
                    bufferedOut.flush();
                }

                // A stop during an entry deletes that half-written file and abandons the remaining
                // entries.
                if (!mIsRun) {
                    FileUtil.Delete(desFile);
                    break;
                } else {
                    // The new name comes from mFileName, not the entry name.
                    if (entryPath.toLowerCase().endsWith(".mp4")) {
                        desFile.renameTo(new File(Files.REPLAY_AUDIO_DOWNLOAD_PATH + mFileName + ".mo"));
                    } else {
                        desFile.renameTo(new File(Files.REPLAY_AUDIO_DOWNLOAD_PATH + mFileName + ".data"));
                    }
                }
            } catch (IOException e) {
                // Clearing the flag ends the loop and sends the final cleanup down the deletion
                // branch, so no completion is posted after an error.
                sendMsg(UNZIP_ERROR, e.getMessage());
                mIsRun = false;
            } finally {
                // Each stream is nulled after closing, so a later entry that fails before
                // reopening it does not close the old object again.
                if (null != in) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException ignored) {
                    }
                }
                if (null != bufferedIn) {
                    try {
                        bufferedIn.close();
                        bufferedIn = null;
                    } catch (IOException ignored) {
                    }
                }
                if (null != fileOut) {
                    try {
                        fileOut.close();
                        fileOut = null;
                    } catch (IOException ignored) {
                    }
                }
                if (null != bufferedOut) {
                    try {
                        bufferedOut.close();
                        bufferedOut = null;
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        CloseableUtil.closeQuietly(zf);
        // On success the source archive is deleted before completion is posted; after a stop or
        // error both renamed outputs are removed instead.
        if (mIsRun) {
            if (zipFile.exists()) {
                zipFile.delete();
            }
            sendMsg(UNZIP_COMPLETE, "");
        } else {
            File mo = new File(Files.REPLAY_AUDIO_DOWNLOAD_PATH + mFileName + ".mo");
            File data = new File(Files.REPLAY_AUDIO_DOWNLOAD_PATH + mFileName + ".data");
            FileUtil.Delete(mo);
            FileUtil.Delete(data);
        }
    }

    public void deleteZipFile() {
        if (mZipFile.exists()) {
            mZipFile.delete();
        }
    }

    /**
     * An empty message leaves the Message without data; when no Handler exists, nothing is sent.
     */
    private void sendMsg(int msgwhat, String errormsg) {
        if (mHandler != null) {
            final Message msg = mHandler.obtainMessage(msgwhat);
            if (!StringUtil.isEmpty(errormsg)) {
                Bundle bundle = new Bundle();
                bundle.putString(ERROR_MSG, errormsg);
                msg.setData(bundle);
            }
            msg.sendToTarget();
        }
    }

}
