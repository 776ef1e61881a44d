/*
 * Timer task that posts ConcertStartEvent for one banner uuid and then takes its start time out of
 * the manager's startTimes. When no start times are left, it cancels the shared Timer and clears
 * both fields so the manager builds new ones.
 */
package com.iflytek.aichang.tv.controller;

import com.iflytek.aichang.tv.app.events.ConcertStartEvent;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

final class ConcertStartTask extends TimerTask {
    final ConcertBannerManager manager;
    final String uuid;
    final long startTime;

    ConcertStartTask(ConcertBannerManager manager, String uuid, long startTime) {
        this.manager = manager;
        this.uuid = uuid;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ConcertStartEvent(uuid));
        // Removes the entry by value, as the boxed start time, not by index.
        manager.startTimes.remove(Long.valueOf(startTime));

        if (manager.startTimes.isEmpty()) {
            manager.startTimes = null;
            manager.timer.cancel();
            manager.timer = null;
        }
    }
}
