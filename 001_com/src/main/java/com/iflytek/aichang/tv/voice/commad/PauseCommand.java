/*
 * Pauses the music player when it is playing; on the song-record screen the pause is posted as a
 * Pause event instead.
 */
package com.iflytek.aichang.tv.voice.commad;

import rallera.bean.totv.Pause;

import com.iflytek.aichang.tv.music.MusicPlayer;

import de.greenrobot.event.EventBus;

/**
 * 暂停播放指令的实现
 */
public final class PauseCommand extends VoiceCommand {

    @Override
    protected boolean executeCommand(String arg) {
        // When the player is not playing, the pause is skipped but still counts as handled.
        if (MusicPlayer.getInstance().isServicePlaying())
            MusicPlayer.getInstance().pause();
        return true;
    }

    @Override
    protected boolean postEvent() {
        EventBus.getDefault().post(new Pause());
        return true;
    }
}
