package com.iflytek.aichang.tv.starter;

import android.os.AsyncTask;
import android.util.Log;

import com.iflytek.aichang.tv.starter.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the registered actions and the classes of the finished ones. The dispatch loop waits on
 * idle between completions.
 */
public final class ActionScheduler {
    public StarterListener listener;
    /** 已完成的任务数 */
    AtomicInteger completedCount = new AtomicInteger();
    /** 在ActionStarter初始化时填入的Action列表 */
    public List<Action> actions;
    /** 已完成的结果 */
    List<Class<? extends Action>> finishedActions;
    /** 执行任务的线程池 */
    public static Executor executor;
    /**
     * While true, addAction drops new actions without notice.
     */
    public boolean running;
    ReentrantLock lock;
    /**
     * Signalled after each action completes, so the dispatch loop re-checks dependencies.
     */
    Condition idle;

    ActionScheduler() {
        actions = new ArrayList<Action>();
        // Written from the pool threads that run the actions.
        finishedActions = Collections.synchronizedList(new ArrayList<Class<? extends Action>>());
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
        lock = new ReentrantLock();
        idle = lock.newCondition();
    }

    public final void addAction(Action action) {
        if (!running) {
            actions.add(action);
        }
    }


    /**
     * Null or empty means met. Otherwise every listed class must be in finishedActions; for [A, B]
     * with only A done, it returns false.
     */
    public final boolean dependenciesMet(List<Class<? extends Action>> dependencies) {
        if (dependencies == null || dependencies.size() == 0) {
            return true;
        }
        if (finishedActions == null || finishedActions.size() == 0) {
            return false;
        }
        for (Class<? extends Action> depandency : dependencies) {
            if (!finishedActions.contains(depandency)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Repeatedly takes the nodes with no remaining dependencies and strips their class from the
     * rest. If Y depends on X, the result is X then Y in any input order. Every dependency must be
     * in the list and cycles are not allowed, or the outer loop never ends.
     */
    public static List<Action> sortByDependencies(List<Action> original) {
        //依赖关系记录
        List<ActionNode> nodes = new ArrayList<ActionNode>();
        for (Action action : original) {
            nodes.add(new ActionNode(action));
        }
        List<Action> items = new ArrayList<Action>(); //存储结果

        while (nodes.size() > 0) { //这里循环的原因是防止原始集合的节点顺序不定
            Iterator<ActionNode> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                ActionNode node = iterator.next();
                int count = node.dependencies == null ? 0 : node.dependencies.size();
                if (count == 0) {//先找出无依赖的项目
                    // Removal must go through the iterator. The inner loop only edits the
                    // dependency copies, not the nodes list.
                    iterator.remove();
                    items.add(node.action);

                    //更新后继Action的依赖集合
                    for (ActionNode item : nodes) {
                        if (item.dependencies != null) {
                            item.dependencies.remove(node.action.getClass());
                        }
                    }
                }
            }
        }
        return items;
    }

    final class ActionTask implements Runnable {
        private Action action;

        public ActionTask(Action action) {
            this.action = action;
        }

        @Override
        public final void run() {
                Log.e("action", this.action.getClass().getSimpleName() + "---start--" + System.currentTimeMillis());
            this.action.execute();
            // Must be recorded before the signal, so the woken loop sees this action as finished.
            finishedActions.add(action.getClass());

            lock.lock();
            // The signal and the increment happen under the lock, so the loop's count check and
            // its await cannot miss a completion.
            idle.signal();
            completedCount.incrementAndGet();
            lock.unlock();

            // Called on the executor thread, outside the lock.
            if (listener != null) {
                listener.onActionDone(action.getClass());
            }
                Log.e("action", this.action.getClass().getSimpleName() + "---end--" + System.currentTimeMillis());
        }
    }

    /**
     * Dispatch loop: submits each action whose dependencies have finished, then waits for a completion
     * and rescans. It empties the given list.
     */
    public static final class DispatchLoop implements Runnable {
        final List actions;
        final ActionScheduler scheduler;

        public DispatchLoop(ActionScheduler scheduler, List actions) {
            this.scheduler = scheduler;
            this.actions = actions;
        }

        @Override
        public final void run() {
            this.scheduler.lock.lock();
            while (this.actions.size() > 0) {
                // Count taken before the scan. If nothing completed meanwhile, the loop waits;
                // otherwise it rescans at once.
                int completed = this.scheduler.completedCount.get();
                Iterator iterator = this.actions.iterator();
                while (iterator.hasNext()) {
                    Action action = (Action) iterator.next();
                    List dependencies = action.dependencies;
                    if (this.scheduler.dependenciesMet(dependencies)) {
                        ActionScheduler.executor.execute(this.scheduler.new ActionTask(action));
                        iterator.remove();
                    }
                }
                try {
                    // compareAndSet with equal values acts only as an equality test.
                    if (this.scheduler.completedCount.compareAndSet(completed, completed)) {
                        this.scheduler.idle.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.scheduler.lock.unlock();
            // Fires once every action has been submitted; the last ones may still be running.
            if (this.scheduler.listener != null) {
                this.scheduler.listener.onAllDone();
            }
            // Cleared only after onAllDone returns.
            this.scheduler.running = false;
        }
    }
}
