/*
 * Holds an HTTP status that the downloader treats as a finished download.
 */
package com.iflytek.aichang.tv.cache;

public class HttpRetureCode {

    /**
     * 文件已存在, 可以转译为文件下载成功
     * */
    public static final int STATUS_EXIST = 416;
}
