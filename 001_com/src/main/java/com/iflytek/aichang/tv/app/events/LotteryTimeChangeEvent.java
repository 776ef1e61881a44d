/*
 * Carries a remaining lottery time as an int, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class LotteryTimeChangeEvent {
    public int remainingTime;

    public LotteryTimeChangeEvent(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
