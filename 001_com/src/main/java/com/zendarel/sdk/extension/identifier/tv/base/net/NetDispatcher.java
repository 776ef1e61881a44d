/*
 * Process-wide dispatcher that runs network tasks on a fixed pool of four threads. dispatchRequest
 * drops a task that is already pending, and otherwise records it and submits it. The constructor
 * registers the dispatcher with NetLoader as a watcher, so onTaskFinish, reached through
 * NetLoader.notifyNetTaskFinish, removes the task and lets an equal task be dispatched again.
 */
package com.zendarel.sdk.extension.identifier.tv.base.net;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetDispatcher implements INetTaskStateWatcher {

    private static volatile NetDispatcher instance;

    private ArrayList<INetTask> pendingTasks;

    private ExecutorService executor;

    private static int poolSize = 4;

    private NetDispatcher() {
        pendingTasks = new ArrayList<>();
        executor = Executors.newFixedThreadPool(poolSize);
        NetLoader.registerINetTaskWatcher(this);
    }

    public static NetDispatcher getInstance() {
        if (instance == null) {
            synchronized (NetDispatcher.class) {
                if (instance == null) {
                    instance = new NetDispatcher();
                }
            }
        }

        return instance;
    }

    public void dispatchRequest(INetTask task) {
        if (task != null) {
            synchronized (pendingTasks) {
                if (pendingTasks.contains(task)) {
                    return;
                } else {
                    pendingTasks.add(task);
                }
            }
            executor.submit(task);
        }
    }

    /**
     * Runs the task on the caller's thread and bypasses the pending list, so no duplicate check
     * applies; null gives null.
     */
    public BaseNetResponse executeRequest(INetTask task) {
        return task != null ? task.execute() : null;
    }

    @Override
    public void onTaskFinish(INetTask task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }
}
