package com.iflytek.aichang.tv.starter;

import com.iflytek.aichang.tv.starter.action.Action;
import com.iflytek.aichang.tv.starter.action.CreateDirsAction;
import com.iflytek.aichang.tv.starter.action.IdleStarterAction;
import com.iflytek.aichang.tv.starter.action.InitAppAction;
import com.iflytek.aichang.tv.starter.action.JumperInitAction;
import com.iflytek.aichang.tv.starter.action.MiguInitAction;
import com.iflytek.aichang.tv.starter.action.ReportInitAction;
import com.iflytek.aichang.tv.starter.action.ServerConfigAction;
import com.iflytek.aichang.tv.starter.action.StorageInitAction;
import com.iflytek.aichang.tv.starter.action.ThirdPartySdkAction;
import com.iflytek.aichang.tv.starter.action.X5InitAction;
import com.iflytek.aichang.tv.starter.idle.IdleWorker;
import com.iflytek.aichang.tv.starter.idle.IdleWorkerManager;
import com.iflytek.utils.common.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用缺点如下，请尽量规避
 * 1.无法动态添加依赖任务关系
 * 2.无法动态删除任务
 * 3.对于间接引用的依赖无法优化
 */
public final class ActionStarter implements StarterListener {
    /**
     * Set once by onAllDone. After that, workers and runnables are handed on at once, with no
     * dependency check.
     */
    private boolean started;
    /**
     * Keyed by action class, so a second runnable waiting on the same action replaces the first.
     */
    private Map<Class<? extends Action>, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Holds workers whose dependencies were unmet when added. They stay here until onAllDone
     * clears the map.
     */
    private Map<IdleWorker, List<Class<? extends Action>>> waitingWorkers = new HashMap<>();

    public ActionScheduler scheduler = new ActionScheduler();

    /**
     * Registration order does not decide run order. Each action's declared dependencies do.
     */
    private ActionStarter() {
        scheduler.addAction(new JumperInitAction());
        scheduler.addAction(new ThirdPartySdkAction());
        scheduler.addAction(new CreateDirsAction());
        scheduler.addAction(new InitAppAction());
        scheduler.addAction(new ReportInitAction());
        scheduler.addAction(new MiguInitAction());
        scheduler.addAction(new StorageInitAction());
        scheduler.addAction(new ServerConfigAction());
        scheduler.addAction(new X5InitAction());
        scheduler.addAction(new IdleStarterAction());
    }

    /**
     * A null or empty list counts as met.
     */
    public final synchronized boolean dependenciesMet(List<Class<? extends Action>> dependencies) {
        return scheduler.dependenciesMet(dependencies);
    }


    @Override
    public final synchronized void onStart() {
    }

    @Override
    public final synchronized void onAllDone() {
        started = true;
        waitingWorkers.clear();
    }

    @Override
    public final synchronized void onActionDone(Class<? extends Action> action) {
        // A worker is handed on only when the finished action is one of its dependencies and all
        // of them are now met.
        for (IdleWorker worker : waitingWorkers.keySet()) {
            List<Class<? extends Action>> depandencies = waitingWorkers.get(worker);
            if (depandencies != null && depandencies.contains(action) && scheduler.dependenciesMet(depandencies)) {
                IdleWorkerManager.getInstance().addWorker(worker);
            }
        }

        if (pendingRunnables.get(action) != null) {
            HandlerUtils.post(pendingRunnables.remove(action));
        }
    }

    /**
     * Holder单例模式
     */
    public static final class Holder {
        /**
         * With the holder idiom, the JVM creates the instance lazily and thread-safely on the
         * first getInstance call.
         */
        private static final ActionStarter INSTANCE = new ActionStarter();

        public static ActionStarter getInstance() {
            return INSTANCE;
        }
    }

    public final synchronized boolean isStarted() {
        return started;
    }

    /**
     * Before startup ends, a worker with unmet dependencies waits for onActionDone. Otherwise it
     * goes straight to IdleWorkerManager.
     */
    public final synchronized void addIdleWorker(IdleWorker worker, List<Class<? extends Action>> dependencies) {
        if (!started) {
            if (!scheduler.dependenciesMet(dependencies)) {
                waitingWorkers.put(worker, dependencies);
            } else {
                IdleWorkerManager.getInstance().addWorker(worker);
            }
        } else {
            IdleWorkerManager.getInstance().addWorker(worker);
        }
    }

    /**
     * Runs on the calling thread if the action has already finished or startup is over. Otherwise
     * it is stored under that action class and posted to the main thread once that action finishes.
     */
    public final synchronized void runWhenReady(Class<? extends Action> dependencie, Runnable runnable) {
        if (!started) {
            List<Class<? extends Action>> dependencies = new ArrayList<>();
            dependencies.add(dependencie);
            if (!scheduler.dependenciesMet(dependencies)) {
                pendingRunnables.put(dependencie, runnable);
            } else {
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }
}
