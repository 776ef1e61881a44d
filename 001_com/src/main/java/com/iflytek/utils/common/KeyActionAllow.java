/*
 * Throttles key handling with process-wide static timestamps. allowOperate limits any action to
 * one per interval across all callers. allowDPadDownRepeat limits only the auto-repeat events of a
 * held DPAD_DOWN and uses the event's own timestamp. Both methods are synchronized on the class,
 * so their checks and updates do not interleave.
 */
package com.iflytek.utils.common;

import android.view.KeyEvent;

/**
 * 按键操作频率控制
 */
public final class KeyActionAllow {

    /** 按住向下键时，重复事件的最短间隔 */
    private static final long DPAD_DOWN_REPEAT_INTERVAL = 300L;

    /**
     * The value -1 marks that nothing has been allowed yet, so the first call always passes.
     */
    private static long lastOperateTime = -1L;
    private static long lastDownRepeatTime;

    private KeyActionAllow() {
    }

    /**
     * 第一次放行，之后距上次放行不少于 interval 毫秒才放行（所有调用方共享）
     */
    public static synchronized boolean allowOperate(long interval) {
        long now = System.currentTimeMillis();
        // Example with interval 500: calls at 0, 300 and 600 ms give true, false, true. A refused
        // call does not move lastOperateTime.
        if (lastOperateTime == -1L || now - lastOperateTime >= interval) {
            lastOperateTime = now;
            return true;
        }
        return false;
    }

    /**
     * 按住向下键产生的重复事件按间隔放行，其余事件都放行
     */
    public static synchronized boolean allowDPadDownRepeat(KeyEvent event) {
        if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN
                || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() == 0) {
            return true;
        }
        long now = event.getEventTime();
        // An event time earlier than the stored one also passes and resets the stored time, so a
        // stale value cannot block repeats. For example, repeats at 1000, 1200 and 1300 ms give
        // true, false, true.
        if (now - lastDownRepeatTime >= DPAD_DOWN_REPEAT_INTERVAL || now < lastDownRepeatTime) {
            lastDownRepeatTime = now;
            return true;
        }
        return false;
    }
}
