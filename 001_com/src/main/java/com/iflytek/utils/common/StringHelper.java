package com.iflytek.utils.common;

/**
 * string.StringUtils2.nullToEmpty under the name some callers use.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String nullToEmpty(String value) {
        return com.iflytek.utils.string.StringUtils2.nullToEmpty(value);
    }
}
