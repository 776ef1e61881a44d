package com.iflytek.aichang.tv.starter;

import com.iflytek.aichang.tv.starter.action.Action;

import java.util.Iterator;
import java.util.List;

/**
 * Dispatch loop: submits each action whose dependencies have finished, then waits for a completion
 * and rescans. It empties the given list.
 */
public final class ActionScheduler$1 implements Runnable {
    final List val$actions;
    final ActionScheduler val$scheduler;

    public ActionScheduler$1(ActionScheduler actionScheduler, List list) {
        this.val$scheduler = actionScheduler;
        this.val$actions = list;
    }

    @Override
    public final void run() {
        this.val$scheduler.lock.lock();
        while (this.val$actions.size() > 0) {
            // Count taken before the scan. If nothing completed meanwhile, the loop waits;
            // otherwise it rescans at once.
            int completed = this.val$scheduler.completedCount.get();
            Iterator iterator = this.val$actions.iterator();
            while (iterator.hasNext()) {
                Action action = (Action) iterator.next();
                List dependencies = action.dependencies;
                if (this.val$scheduler.dependenciesMet(dependencies)) {
                    ActionScheduler.executor.execute(this.val$scheduler.new ActionTask(action));
                    iterator.remove();
                }
            }
            try {
                // compareAndSet with equal values acts only as an equality test.
                if (this.val$scheduler.completedCount.compareAndSet(completed, completed)) {
                    this.val$scheduler.idle.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.val$scheduler.lock.unlock();
        // Fires once every action has been submitted; the last ones may still be running.
        if (this.val$scheduler.listener != null) {
            this.val$scheduler.listener.onAllDone();
        }
        // Cleared only after onAllDone returns.
        this.val$scheduler.running = false;
    }
}
