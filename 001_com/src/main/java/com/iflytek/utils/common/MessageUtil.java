package com.iflytek.utils.common;

/**
 * ToastUtils.logAndShow under the name some callers use.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static void show(String message) {
        ToastUtils.logAndShow(message);
    }
}
