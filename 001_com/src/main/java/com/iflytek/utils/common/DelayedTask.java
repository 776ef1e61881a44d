/*
 * Debounces a runnable on the main thread. Each call to start drops the queued fire callback and
 * posts it again, so a burst of calls ends in one run, delayMillis after the last call. The active
 * flag is shared by callers and the fire callback. It is cleared before task runs, so a start made
 * from inside task schedules a fresh run.
 */
package com.iflytek.utils.common;

/**
 * 主线程上的延时任务：每次 start 重新计时，到点时仅在 active 仍为 true 时执行一次。
 * 把 active 置为 false 可取消已排队的执行。
 */
public class DelayedTask {

    public static final long DEFAULT_DELAY = 100L;

    /** 已排队且未被取消 */
    public volatile boolean active;

    private final Runnable task;
    private final long delayMillis;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (active) {
                active = false;
                task.run();
            }
        }
    };

    public DelayedTask(Runnable task) {
        this(task, DEFAULT_DELAY);
    }

    public DelayedTask(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public void start() {
        // Removing first keeps at most one fire queued. For example, with a 100 ms delay, starts
        // at 0 and 50 ms give one run near 150 ms.
        HandlerUtils.removeCallbacks(fire);
        active = true;
        HandlerUtils.postDelayed(delayMillis, fire);
    }

    public void schedule() {
        start();
    }

    public void trigger() {
        start();
    }

    public void cancel() {
        active = false;
        HandlerUtils.removeCallbacks(fire);
    }
}
