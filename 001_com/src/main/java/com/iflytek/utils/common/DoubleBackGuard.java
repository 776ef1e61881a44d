/*
 * A singleton that decides whether a back press confirms exit. Its only state is the time of the
 * last unconfirmed press, and check is synchronized so concurrent presses read and update that
 * time together. All the other public methods forward to check unchanged.
 */
package com.iflytek.utils.common;

/**
 * 连按两次返回键才退出：间隔内的第二次按键确认退出，否则执行提示并记下本次时间。
 */
public final class DoubleBackGuard {

    /** 两次按键的最长间隔 */
    public static final long CONFIRM_INTERVAL = 2000L;

    private static final DoubleBackGuard INSTANCE = new DoubleBackGuard();

    private long lastPressTime;

    private DoubleBackGuard() {
    }

    public static DoubleBackGuard getInstance() {
        return INSTANCE;
    }

    /**
     * @param tip 第一次按下时执行（一般为 "再按一次退出" 的提示），可为 null
     * @return true 表示已确认退出
     */
    public synchronized boolean check(Runnable tip) {
        long now = System.currentTimeMillis();
        // Example: presses at 1000 and 2500 ms give false, then true. A third press at 4000 ms
        // gives false again, because the confirmed press reset lastPressTime to 0.
        if (lastPressTime > 0 && now - lastPressTime < CONFIRM_INTERVAL) {
            lastPressTime = 0;
            return true;
        }
        lastPressTime = now;
        if (tip != null) {
            tip.run();
        }
        return false;
    }

    public boolean confirm(Runnable tip) {
        return check(tip);
    }

    public boolean confirmExit(Runnable tip) {
        return check(tip);
    }

    public boolean shouldExit(Runnable tip) {
        return check(tip);
    }

    public boolean isConfirmed(Runnable tip) {
        return check(tip);
    }

    public boolean checkExit(Runnable tip) {
        return check(tip);
    }
}
