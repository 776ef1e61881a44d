/*
 * Background HandlerThread that runs a task on its own looper every two seconds, with the first
 * run two seconds after schedule. Call start before schedule, because the handler only exists once
 * start has run.
 */
package com.iflytek.aichang.tv.mv;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class TimerThread extends HandlerThread {

    private TimerHandler handler;
    public Runnable tickTask;
    private long intervalMillis;

    public TimerThread() {
        super("HandlerTimer");
    }

    private final class TimerHandler extends Handler {
        public TimerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Read into a local so that a cancel clearing the field between the check and
                    // the run cannot cause a null call.
                    Runnable task = tickTask;
                    if (task != null) task.run();
                    // Re-posts itself only while the interval is positive. cancel sets it to zero,
                    // which ends the repetition.
                    if (intervalMillis > 0) sendEmptyMessageDelayed(2, intervalMillis);
            }
        }
    }

    public final void schedule(Runnable task) {
        this.tickTask = task;
        intervalMillis = 2000L;
        handler.sendEmptyMessageDelayed(2, intervalMillis);
    }

    public final void cancel() {
        handler.removeCallbacksAndMessages(null);
        this.intervalMillis = 0;
        this.tickTask = null;
    }

    @Override
    public final synchronized void start() {
        super.start();
        // getLooper waits until the thread's looper exists, so the handler runs its messages on
        // this thread.
        handler = new TimerHandler(getLooper());
    }
}
