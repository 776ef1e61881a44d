/*
 * Timer task for a CountdownTimer. Each run takes one off remainingSeconds, writes the new value
 * to VipTimeManager and notifies the listeners. At zero or below it sets the VIP end time to 0,
 * finishes and stops the timer, and clears and saves the play list.
 */
package com.iflytek.aichang.tv.controller.pay.timer;

import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {

    final CountdownTimer countdownTimer;

    public CountdownTimerTask(CountdownTimer countdowntimer) {
        countdownTimer = countdowntimer;
    }

    public void run() {
        countdownTimer.remainingSeconds--;
        // 剩余时间较多时，每60次才更新一次
        if (countdownTimer.remainingSeconds > (long) (60 * 11)) {
            countdownTimer.tickCount++;
            // Example: with 700 seconds left, runs 1 to 59 return early and the 60th publishes. At
            // 660 or fewer, every run publishes.
            if (countdownTimer.tickCount < 60) {
                return;
            }
            countdownTimer.tickCount = 0;
        }
        VipTimeManager.getInstance().setVipEndTime(
                countdownTimer.remainingSeconds);
        countdownTimer.notifyTick(countdownTimer.remainingSeconds);
        if (countdownTimer.remainingSeconds <= 0L) {
            VipTimeManager.getInstance().setVipEndTime(0L);
            countdownTimer.notifyFinished();
            countdownTimer.stop();
            //倒计时归零后应该清除播放列表
            PlayListManager.getInstance().clearAll();
            PlayListManager.getInstance().saveAsync();
        }
    }
}
