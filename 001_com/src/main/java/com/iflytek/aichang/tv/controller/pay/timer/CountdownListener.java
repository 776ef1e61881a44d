/*
 * Callback pair for a countdown: onTick receives the remaining seconds, and onFinish is called
 * when it ends.
 */
package com.iflytek.aichang.tv.controller.pay.timer;

public interface CountdownListener {
    public void onTick(long seconds);
    public void onFinish();
}
