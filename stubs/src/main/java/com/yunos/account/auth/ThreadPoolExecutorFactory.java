/*
 * Stand-in for the TV-OS account SDK's worker pool factory (com.yunos.account.auth.ThreadPoolExecutorFactory),
 * which is not in the repository.
 */
package com.yunos.account.auth;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolExecutorFactory {
    private static ThreadPoolExecutor executor;

    private ThreadPoolExecutorFactory() {
    }

    public static synchronized ThreadPoolExecutor getDefaulThreadPoolExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
