package com.iflytek.utils.common;

/**
 * Toast helper (obfuscated name kept by its caller): b(message) = ToastUtils.logAndShow.
 */
public final class k {

    private k() {
    }

    public static void b(String message) {
        ToastUtils.logAndShow(message);
    }
}
