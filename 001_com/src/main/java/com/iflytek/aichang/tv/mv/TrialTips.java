package com.iflytek.aichang.tv.mv;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the trial that is shown: once a second on the main thread it counts the played time of
 * the trial's player, and ends the trial when its time is used up. One trial at a time.
 */
public class TrialTips {
    static final long TICK_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TrialEndAction current;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            TrialEndAction action = current;
            if (action == null) {
                return;
            }
            if (action.tick(TICK_MS)) {
                current = null;
                action.end();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void show(TrialEndAction action) {
        cancel();
        current = action;
        action.config.onTrialShown();
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * The MV screen's way in: the trial takes the config's state and timeoutRunnable as its mode
     * and callback, then runs as show does.
     */
    public void schedule(TrialEndAction action) {
        MvPlayConfig config = action.config;
        config.mode = config.state;
        config.callback = config.timeoutRunnable;
        show(action);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        current = null;
    }
}
