/*
 * A Runnable that posts a new GetMessageErrorEvent on the default EventBus when run; MusicPlayer's
 * list callbacks schedule it one second late.
 */
package com.iflytek.aichang.tv.music;

import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;

import de.greenrobot.event.EventBus;

final class DelayedErrorRunnable implements Runnable {
    final MusicPlayer musicPlayer;

    DelayedErrorRunnable(MusicPlayer player) {
        this.musicPlayer = player;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }
}
