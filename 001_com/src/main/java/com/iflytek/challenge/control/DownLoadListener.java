/*
 * Callback contract for a download that reports cached lyric and cover file paths, progress
 * updates and failure messages.
 */
package com.iflytek.challenge.control;

public interface DownLoadListener {
    /** 返回一个歌词的文本路径 */
    void onLoadLyricCacheSuccess(String cacheFile);
    
    /** 返回歌曲封面图片路径 */
    void onLoadCoverCacheSuccess(String cacheFile);
    
    /** 下载进度 */
    void onDownloading(long msgType,long progress, boolean isCover);
    
    /** 下载失败 */
    void onDownloadFailure(String errorInfo);
}
