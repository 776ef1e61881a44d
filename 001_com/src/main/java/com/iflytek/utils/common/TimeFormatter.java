/*
 * Formats the current system time with a caller-supplied SimpleDateFormat pattern, building a new
 * formatter on every call so no formatter instance is shared between threads.
 */
package com.iflytek.utils.common;

import java.text.SimpleDateFormat;

/**
 * 格式化当前时间
 */
public final class TimeFormatter {

    private static String defaultPattern = "yyyy-MM-dd HH:mm:ss";

    public static String format2(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(currentMillis());
    }

    private static long currentMillis() {
        long time = 0;
        try {
            time = System.currentTimeMillis();
        } catch (Exception e) {
        }
        return time;
    }

}
