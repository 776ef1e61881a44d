package com.iflytek.utils.common;

/**
 * 下载地址编码（UrlEncode 的别名）
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String encodeUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String format(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String toDownloadUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    /** The url trimmed, with its spaces as %20 (null stays null). */
    public static String encodeSpaces(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}
