/*
 * The five URL methods all return the same UrlEncode.encodeUTF8 result, so they are
 * interchangeable. isEqual is written with the fully qualified name because the delegate has the
 * same simple name as this class.
 */
package com.iflytek.utils.common;

/**
 * 地址与字符串的常用处理：地址编码交给 UrlEncode，其余交给 string.StringUtils2。
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static String toRemoteUri(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String encodeUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String formatUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String toPlayableUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static String resolveUrl(String url) {
        return UrlEncode.encodeUTF8(url);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return com.iflytek.utils.string.StringUtils2.isEqual(a, b);
    }
}
