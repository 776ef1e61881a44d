/*
 * Wraps a runnable so that it runs at most once, guarded by an atomic flag.
 */
package com.iflytek.utils.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只执行一次的动作：无论 act 被调用多少次，任务只在第一次调用时执行。
 */
public class OnlyOnceAction {

    private final Runnable action;
    private final AtomicBoolean done = new AtomicBoolean(false);

    public OnlyOnceAction(Runnable action) {
        this.action = action;
    }

    public void act() {
        // The flag is set before action runs. Among concurrent callers only one runs it, and an
        // exception thrown by action still leaves it marked done.
        if (done.compareAndSet(false, true)) {
            action.run();
        }
    }
}
