package com.iflytek.aichang.downloader;

/**
 * 资源下载回调
 * 
 *
 */
public interface DownloadCallback {
    // 删除文件
    void onFileDeleted(String path);
    // 下载完成
    void onFileDownloaded(String path);
}
