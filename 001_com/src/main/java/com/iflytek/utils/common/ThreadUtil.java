/*
 * Forwards to HandlerUtils. runDelayed and postDelayed are identical and drop its boolean result;
 * removeCallbacks drops pending posts of the runnable.
 */
package com.iflytek.utils.common;

/**
 * 主线程延时执行（HandlerUtils 的别名）
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static void runDelayed(long delayMillis, Runnable runnable) {
        HandlerUtils.postDelayed(delayMillis, runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        HandlerUtils.postDelayed(delayMillis, runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        HandlerUtils.removeCallbacks(runnable);
    }
}
