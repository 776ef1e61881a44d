/*
 * One shared instance drives a single Runnable that reposts itself through HandlerUtils every TICK
 * milliseconds, moving progress 5% of the remaining way toward 1 and passing it to the current
 * callback. start cancels any pending tick, resets progress and posts the first tick at once; stop
 * clears the callback and the pending tick, so a tick already running sees null and does not
 * repost. toSpeed turns the float into percentage text.
 */
package com.iflytek.aichang.util;

import com.iflytek.utils.common.HandlerUtils;

/**
 * 加载等待进度：start 后每 TICK 毫秒在主线程回调一次进度（0 到 1，越接近 1 走得越慢，不会到达 1），
 * stop 后停止。同一时间只驱动一个回调。
 */
public final class LoadingProgressHelper {

    private static final long TICK = 100L;
    /** 每次向 1 靠近剩余距离的比例 */
    private static final float STEP = 0.05f;

    private static final LoadingProgressHelper INSTANCE = new LoadingProgressHelper();

    private LoadingProgressCallback callback;
    private float progress;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            LoadingProgressCallback current = callback;
            if (current == null) {
                return;
            }
            // After n ticks progress is 1 - 0.95^n: 0.05 after the first, about 0.51 after 14
            // ticks (1.4 s), about 0.90 after 45 ticks (4.5 s).
            progress += (1f - progress) * STEP;
            current.onProgress(progress);
            HandlerUtils.postDelayed(TICK, this);
        }
    };

    private LoadingProgressHelper() {
    }

    public static LoadingProgressHelper getInstance() {
        return INSTANCE;
    }

    public void start(LoadingProgressCallback callback) {
        // Removing first keeps a single chain of ticks; otherwise a pending tick and the new one
        // would both repost and advance progress twice per TICK.
        HandlerUtils.removeCallbacks(ticker);
        this.callback = callback;
        progress = 0f;
        HandlerUtils.post(ticker);
    }

    public void stop() {
        callback = null;
        HandlerUtils.removeCallbacks(ticker);
    }

    /**
     * 进度（0 到 1）换算为百分数文字 "0%" 到 "99%"
     */
    public static String toSpeed(float progress) {
        // Truncates then clamps: 0.456 gives "45%", and anything from 0.99 upward shows "99%".
        return Math.max(0, Math.min(99, (int) (progress * 100))) + "%";
    }

    public interface LoadingProgressCallback {
        void onProgress(float progress);
    }
}
