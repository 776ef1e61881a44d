/*
 * Gives static access to a single Handler on the main looper. It posts or removes runnables there,
 * or runs them at once when the caller is already on the main thread. A null runnable is ignored
 * by every method.
 */
package com.iflytek.utils.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 工具
 */
public final class HandlerUtils {

    private static Handler mainHandler;

    private HandlerUtils() {
    }

    /**
     * The Handler is created lazily on first use. The method is synchronized so two threads cannot
     * create two handlers.
     */
    private static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean post(Runnable runnable) {
        // A null runnable gives false without touching the handler. Otherwise the result is the
        // Handler's own, which is false when the main looper is quitting.
        return runnable != null && getHandler().post(runnable);
    }

    public static boolean postDelayed(long delayMillis, Runnable runnable) {
        return runnable != null && getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }

    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously before this returns, so it can run
        // ahead of work already queued on the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        post(runnable);
    }
}
