/*
 * Carries a wait time in seconds, given once at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class PayWaitEvent {
    public int waitSeconds;

    public PayWaitEvent(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }
}
