package com.iflytek.aichang.util;

/**
 * AppUtil.encodeMixed under the name some callers use.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String resolve(String url) {
        return url == null ? null : AppUtil.encodeMixed(url);
    }
}
