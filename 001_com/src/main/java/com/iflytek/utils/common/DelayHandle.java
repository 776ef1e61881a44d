/*
 * Runs work on the main thread through HandlerUtils: delay posts it after delayMillis, and
 * runOnUiThread runs it at once or posts it.
 */
package com.iflytek.utils.common;

/**
 * 主线程延时执行
 */
public final class DelayHandle {

    private DelayHandle() {
    }

    public static void delay(long delayMillis, Runnable runnable) {
        HandlerUtils.postDelayed(delayMillis, runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        HandlerUtils.runOnMainThread(runnable);
    }
}
