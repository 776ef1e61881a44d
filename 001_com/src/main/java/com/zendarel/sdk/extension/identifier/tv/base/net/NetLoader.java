/*
 * Static entry point for network requests. load wraps a request in a NormalNetTask and hands it to
 * the shared dispatcher to run in the background, loadSyn runs it on the calling thread and
 * returns its response, and a lock-guarded watcher list is told when tasks finish.
 */
package com.zendarel.sdk.extension.identifier.tv.base.net;

import java.util.ArrayList;

public class NetLoader {

    public static int CONNECT_TIMEOUT = 10 * 1000;
    public static int READ_TIMEOUT = 10 * 1000;

    private static ArrayList<INetTaskStateWatcher> watchers = new ArrayList<>();

    public static void load(NetRequest request) {
        NormalNetTask task = new NormalNetTask(null, request);
        NetDispatcher.getInstance().dispatchRequest(task);
    }

    public static BaseNetResponse loadSyn(NetRequest request) {
        NormalNetTask task = new NormalNetTask(null, request);
        return NetDispatcher.getInstance().executeRequest(task);
    }

    /**
     * Ignores null and watchers already registered, so each watcher is called at most once per
     * notified task.
     */
    public static void registerINetTaskWatcher(INetTaskStateWatcher watcher) {
        if (watcher != null) {
            synchronized (watchers) {
                if (!watchers.contains(watcher)) {
                    watchers.add(watcher);
                }
            }
        }
    }

    public static void unregisterINetTaskWatcher(INetTaskStateWatcher watcher) {
        if (watcher != null) {
            synchronized (watchers) {
                watchers.remove(watcher);
            }
        }
    }

    /**
     * Calls watchers while holding the list lock, so a register or unregister from another thread
     * waits until every watcher has been called.
     */
    public static void notifyNetTaskFinish(INetTask task) {
        synchronized (watchers) {
            int size = watchers.size();
            INetTaskStateWatcher watcher = null;
            for (int i = 0; i < size; i++) {
                watcher = watchers.get(i);
                if (watcher != null) {
                    watcher.onTaskFinish(task);
                }
            }
        }
    }
}
