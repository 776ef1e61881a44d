/*
 * Base for paged picture downloaders that fill pendingUrls from a JSON request and then download
 * those URLs one at a time through the parent's handler loop. The constructor checks the directory
 * reported by getDirectory; if it is missing, it first trims sibling folders under getBaseDir and
 * then creates it. fetchRemote posts the subclass's request only while pageIndex is positive, and
 * subclasses set pageIndex to -1 after the last page. nextUrl returns the first pending URL whose
 * md5-named file is not yet in the directory.
 */
package com.iflytek.aichang.downloader;

import com.android.volley.Request;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.cache.CacheUtils;
import com.iflytek.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 图片下载器
 * 
 *
 */
public abstract class AbstractDownloader extends AbstractPicDownloader {
    protected int pageIndex = 1;
    protected List<String> pendingUrls;

    public AbstractDownloader() {
        File dir = new File(getDirectory());
        if (!dir.exists()) {
            // Trimming runs before mkdirs so the folder being created is never counted or picked
            // for deletion.
            trimOldFiles();
            dir.mkdirs();
        }
        pendingUrls = new ArrayList<String>();
    }

    /**
     * 下一个链接
     */
    @Override
    final String nextUrl() {
        for (String url : pendingUrls) {
            final String md5key = CacheUtils.md5(url);
            // The file name is the md5 of the URL, the same key startDownload saves under, so a
            // URL that is already downloaded is skipped.
            if (!new File(getDirectory() + md5key).exists()) {
                Logger.of(this).debug("download url:" + url);
                return url;
            }
        }
        return null;
    }

    /**
     * @see AbstractPicDownloader#fetchRemote()
     */
    @Override
    public final void fetchRemote() {
        // Zero or less means every page was read, so no request is posted and the fetch side of
        // the loop stops.
        if (pageIndex > 0) {
            JsonRequest request = createRequest();
            request.setPriority(Request.Priority.LOW);
            RequestController.postRequest(request);
        }
    }

    @Override
    public abstract String getDirectory();

    public abstract JsonRequest createRequest();

    @Override
    public final void resume() {
        paused = false;
        // With nothing pending, message 0 fetches a page; otherwise message 1 continues
        // downloading. removeMessages first keeps a second copy of the message from being queued.
        if (pendingUrls.isEmpty()) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    abstract String getBaseDir();

    private void trimOldFiles() {
        File baseDir = new File(getBaseDir());
        if (baseDir.listFiles() != null && baseDir.listFiles().length > 0) {
            final int maxDirNum = 5;
            List<File> dirList = new ArrayList<File>(Arrays.asList(baseDir.listFiles()));
            // Leaves room for the new folder, e.g. 7 folders give 7 - 5 + 1 = 3 random deletions,
            // leaving 4 plus the one about to be made.
            int freespace = dirList.size() - maxDirNum + 1;
            Random random = new Random();
            while (freespace > 0) {
                deleteDirectory(dirList.remove(random.nextInt(dirList.size())).getAbsolutePath());
                freespace--;
            }
        }
    }

    /**
     * Recursively removes files and then subfolders, stops at the first subfolder that fails, and
     * returns whether the folder itself was deleted.
     */
    private boolean deleteDirectory(String sPath) {
        boolean flag = false;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                File file = new File(files[i].getAbsolutePath());
                if (file.isFile() && file.exists()) {
                    file.delete();
                    flag = true;
                } else {
                    flag = false;
                }
                if (!flag) break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        return dirFile.delete();
    }
}
