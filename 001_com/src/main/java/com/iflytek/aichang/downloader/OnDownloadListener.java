package com.iflytek.aichang.downloader;

/**
 * Callbacks fired when a picture file is saved or deleted; deletions pass an empty url.
 */
public interface OnDownloadListener {
    void onDownloadSuccess(String url, String fileName);
    void onRemoveSuccess(String url, String fileName);
}
