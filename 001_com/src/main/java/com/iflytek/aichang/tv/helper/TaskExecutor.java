/*
 * Singleton, reached through Holder, that forwards Runnables to AsyncTask.THREAD_POOL_EXECUTOR, a
 * pool shared with other AsyncTask work and with KeyEventSender.
 */
package com.iflytek.aichang.tv.helper;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    /**
     * The cast holds because THREAD_POOL_EXECUTOR is a ThreadPoolExecutor at runtime, although it
     * is declared as Executor.
     */
    private ExecutorService executor = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;

    private TaskExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static final class Holder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }
}
