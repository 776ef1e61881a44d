/*
 * Keeps a local folder of slideshow cover pictures filled, with subclasses supplying the folder
 * paths and the list request. The constructor makes sure the pictures folder exists, trimming the
 * root folder first so that a new entry fits under the cap. start() clears isCancelled and queues
 * one handler message: a list request while picsUrl is empty, otherwise a download step.
 * requestPics posts the subclass's JsonRequest at low priority. getNextUrl then picks the next
 * listed URL with no cached file, and the delete helpers remove folders recursively.
 */
package com.iflytek.aichang.downloader;

import com.android.volley.Request;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public abstract class SlideShowPicDownloader extends BaseSlideShowDownloader {

    /**
     * Cap on entries kept under getRootPath(); trimCoverDir deletes down to one below it so a new
     * folder fits.
     */
    private static final int MAX_COVER_PICS_COUNT = 5;
    protected int start = 1;
    protected List<String> picsUrl;
    protected static final int OTHER_INTEAL_TIME = 5 * 1000;

    public SlideShowPicDownloader() {
        // initCoverInfo runs before picsUrl is assigned and calls the abstract path methods from
        // this constructor, so subclass implementations run before any subclass field is
        // initialised.
        initCoverInfo();
        picsUrl = new ArrayList<String>();
    }

    /**
     * 初始化封面数据
     */
    public void initCoverInfo() {
        File coverFile = new File(getPicsPath());
        if (!coverFile.exists()) {
            trimCoverDir();
            coverFile.mkdirs();
        }
    }

    /**
     * 得到下一张封面图片的地址
     */
    @Override
    String getNextUrl() {
        Iterator<String> iterator = picsUrl.iterator();
        String url;
        // Returns the first URL, in list order, whose hashed cache file is missing; null means
        // every listed picture is on disk or the list is empty.
        while (iterator.hasNext()) {
            url = iterator.next();
            String fileName = DiskCacheUtil.hashKeyForDisk(url);
            // The hashed name is appended directly to getPicsPath(), so this matches the cache
            // location only when that path ends with a separator.
            File file = new File(getPicsPath() + fileName);
            if (!file.exists()) {
                Logger.getLogger(this).d("download url:"+url);
                return url;
            }
        }
        return null;
    }

    /**
     * 获取放置封面图片的路径
     */
    @Override
    public abstract String getPicsPath();

    abstract String getRootPath();

    /**
     * 得到拉取封面json 或者返回的请求
     */
    public abstract JsonRequest getRequest();

    /**
     * 网络请求一个list列表
     */
    @Override
    public void requestPics() {
        // start begins at 1, and a request is posted only while it stays positive.
        if (start > 0) {
            JsonRequest req = getRequest();
            req.setPriority(Request.Priority.LOW);
            RequestController.postRequest(req);
        }
    }

    /**
     * 开始下载循环
     */
    @Override
    public void start() {
        isCancelled = false;
        // With no URLs yet MSG_REQUEST_PICTURES is sent, otherwise MSG_DOWNLOAD_PICTURE; removing
        // first leaves at most one pending copy.
        if (picsUrl.isEmpty()) {
            handler.removeMessages(MSG_REQUEST_PICTURES);
            handler.sendEmptyMessage(MSG_REQUEST_PICTURES);
        }
        else {
            handler.removeMessages(MSG_DOWNLOAD_PICTURE);
            handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
        }
    }

    /**
     * 执行删除封面文件夹功能.
     * 在所有文件文件夹中随机删掉多余的文件(夹),
     * 保证新增的一个封面文件(夹)能存放进去.
     */
    public void trimCoverDir() {
        File rootDir = new File(getRootPath());
        if (rootDir.listFiles() != null && rootDir.listFiles().length > 0) {
            //文件列表,转成List容易删除文件
            List<File> allPicsFiles = new ArrayList<File>(Arrays.asList(rootDir.listFiles()));
            //需要删除的个数,至少要腾出一个空间用于存放一个新的文件夹.
            int needToDeleteCount = allPicsFiles.size() - MAX_COVER_PICS_COUNT + 1;
            // Example: 7 entries gives 7 - 5 + 1 = 3 deletions, leaving 4; with 3 entries the
            // count is -1 and the loop does not run.
            Random random = new Random();
            int randomIndex = 0;
            File pickedFile;
            while (needToDeleteCount > 0) {
                randomIndex = random.nextInt(allPicsFiles.size());
                // Removing the picked entry from the list means it cannot be picked twice.
                pickedFile = allPicsFiles.remove(randomIndex);
                deleteDirectory(pickedFile.getAbsolutePath());
                needToDeleteCount--;
            }
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param sPath 要删除的目录
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String sPath) {
        boolean flag = false;
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        // Depth-first: children go before their directory, and the first failure stops the loop,
        // leaving later entries and this directory in place and returning false.
        File[] files = dirFile.listFiles();
        //删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }
}
