package com.iflytek.aichang.util;

/**
 * AppUtil.encodeMixed under the name some callers use.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String encodeChinese(String url) {
        return url == null ? null : AppUtil.encodeMixed(url);
    }
}
