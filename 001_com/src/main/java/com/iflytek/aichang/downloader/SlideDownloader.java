package com.iflytek.aichang.downloader;

/**
 * A picture downloader: start and stop its loop, report its storage folder, and add or remove
 * listeners.
 */
public interface SlideDownloader {
    void start();

    void stop();

    String getPicsPath();

    void addListener(OnDownloadListener l);

    void removeListener(OnDownloadListener l);
}
