/*
 * Rate-limits clicks by key and key repeats by event time. Both synchronized methods lock the
 * class, so they share one lock.
 */
package com.iflytek.utils.common;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击/按键节流：同一窗口内只放行第一次操作，被拒绝的操作不移动窗口。
 */
public final class ClickThrottle {

    /** 按住不放时重复按键的最短间隔 */
    private static final long KEY_REPEAT_INTERVAL = 80L;
    private static final String GLOBAL = "global";
    private static final String THROTTLE = "throttle";

    private static final Map<String, Long> LAST_TIMES = new HashMap<String, Long>();
    private static long lastRepeatTime;

    private ClickThrottle() {
    }

    /**
     * 按 key 计时：距上次放行不少于 interval 毫秒才放行
     */
    public static synchronized boolean isAllowed(String key, long interval) {
        long now = System.currentTimeMillis();
        Long last = LAST_TIMES.get(key);
        // Example with interval 500: a call at 1000 passes and records 1000, one at 1300 is
        // refused and leaves 1000 in place, and one at 1500 passes.
        if (last == null || now - last >= interval) {
            LAST_TIMES.put(key, now);
            return true;
        }
        return false;
    }

    /**
     * 所有调用共享的一个窗口
     */
    public static boolean isAllowed(long interval) {
        // Shares the "global" key with isAllowedGlobally, while throttle keeps a separate key.
        return isAllowed(GLOBAL, interval);
    }

    public static boolean isAllowedGlobally(long interval) {
        return isAllowed(GLOBAL, interval);
    }

    public static boolean throttle(long interval) {
        return isAllowed(THROTTLE, interval);
    }

    /**
     * 按键是否可以分发：按住不放产生的重复按下事件按 KEY_REPEAT_INTERVAL 节流，其余事件都放行。
     *
     * @return true 表示分发该事件
     */
    public static synchronized boolean isBlocked(KeyEvent event) {
        // Null, any event other than key down, and a first press (repeat count 0) all pass
        // unthrottled.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() == 0) {
            return true;
        }
        long now = event.getEventTime();
        // Repeats at 1000, 1040 and 1090 ms: 1000 passes if 80 ms have gone by since the last
        // mark, 1040 is dropped and 1090 passes. A time earlier than the mark resets it.
        if (now - lastRepeatTime >= KEY_REPEAT_INTERVAL || now < lastRepeatTime) {
            lastRepeatTime = now;
            return true;
        }
        return false;
    }
}
