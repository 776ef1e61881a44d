/*
 * Restarts singing only through a Retry event on the song-record screen. On the music path
 * executeCommand returns false, so the command is reported unhandled.
 */
package com.iflytek.aichang.tv.voice.commad;

import rallera.bean.totv.Retry;

import de.greenrobot.event.EventBus;

/**
 * 重新唱
 */
public final class RetryCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        return false;
    }

    @Override
    protected boolean postEvent() {
        EventBus.getDefault().post(new Retry());
        return true;
    }
}
