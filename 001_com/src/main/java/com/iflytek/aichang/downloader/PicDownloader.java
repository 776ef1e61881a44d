/*
 * Contract every picture downloader exposes: its target folder, listener registration and
 * pause/resume of its loop.
 */
package com.iflytek.aichang.downloader;

/**
 * 图片下载器
 * 
 *
 */
public interface PicDownloader {

    String getDirectory();

    void addListener(DownloadCallback downloadCallback);

    void removeListener(DownloadCallback downloadCallback);


    void pause();

    void resume();
}
