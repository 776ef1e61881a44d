/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and makes new ones when
 * all are busy.
 */
package com.iflytek.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池
 */
public final class BackgroundTasks {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background-" + count.incrementAndGet());
            // Daemon threads never hold the JVM open on their own; names count up as background-1,
            // background-2 and so on.
            thread.setDaemon(true);
            return thread;
        }
    });

    private BackgroundTasks() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        // Unlike execute, a task's exception is kept in the Future instead of reaching the
        // thread's uncaught handler.
        return EXECUTOR.submit(runnable);
    }
}
