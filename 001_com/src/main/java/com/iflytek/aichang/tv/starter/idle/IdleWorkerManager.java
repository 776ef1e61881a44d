/*
 * Runs queued IdleWorkers on the main thread, one per idle pass of its message queue, and skips
 * any whose canWork is false. The manager must first be created on the main thread; addWorker then
 * adds under the manager's lock to a thread-safe queue and registers the idle handler again if it
 * had been removed.
 */
package com.iflytek.aichang.tv.starter.idle;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 空闲任务管理
 */
public class IdleWorkerManager {

    private MessageQueue mQueue;

    private LinkedBlockingQueue<IdleWorker> mWorkerQueue = new LinkedBlockingQueue<>();

    private boolean hasHandler;

    private static final class Holder {
        private static final IdleWorkerManager MANAGER = new IdleWorkerManager();
    }

    private IdleWorkerManager() {
        if (!(Looper.getMainLooper().getThread() == Thread.currentThread())) {
            throw new IllegalThreadStateException("IdleWorkerManager must init form main thread");
        }
        mQueue = Looper.myQueue();
        addIdleHandler();
    }

    public static IdleWorkerManager getInstance() {
        return Holder.MANAGER;
    }

    private void addIdleHandler() {
        if (!hasHandler) {
            if (mQueue == null)
                throw new IllegalAccessError("the main message queue is null ");
            hasHandler = true;
            mQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // Only this handler removes items, so take after the emptiness check returns
                    // at once instead of blocking the main thread.
                    if (!mWorkerQueue.isEmpty()) {
                        try {
                            IdleWorker worker = mWorkerQueue.take();
                            if (worker.canWork()) {
                                worker.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This holds the same lock as addWorker. Returning false unregisters the
                    // handler and clears hasHandler, so a worker added afterwards registers a new
                    // handler, while one added before keeps this one alive.
                    synchronized (IdleWorkerManager.this) {
                        hasHandler = !mWorkerQueue.isEmpty();
                        return hasHandler;
                    }
                }
            });
        }
    }

    public void addWorker(IdleWorker worker) {
        synchronized (this) {
            addIdleHandler();
            mWorkerQueue.add(worker);
        }
    }


}
