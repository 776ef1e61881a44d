/*
 * A public Runnable that, each time it runs, posts a new GetMessageErrorEvent on the default
 * EventBus, the same event the player's load callbacks post on failure.
 */
package com.iflytek.aichang.tv.music;

import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;

import de.greenrobot.event.EventBus;

public final class ErrorPostRunnable implements Runnable {
    final MusicPlayer musicPlayer;

    public ErrorPostRunnable(MusicPlayer player) {
        this.musicPlayer = player;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }
}
