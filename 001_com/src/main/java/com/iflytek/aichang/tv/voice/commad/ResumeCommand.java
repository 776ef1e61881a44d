/*
 * Resumes music by toggling play and pause, but only when the player reports that playback can
 * resume. On the song-record screen a Resume event is posted instead.
 */
package com.iflytek.aichang.tv.voice.commad;

import rallera.bean.totv.Resume;

import com.iflytek.aichang.tv.music.MusicPlayer;

import de.greenrobot.event.EventBus;

/**
 * 恢复播放指令的实现
 */
public final class ResumeCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        if (MusicPlayer.getInstance().canResumePlayback())
            MusicPlayer.getInstance().togglePlayPause();
        return true;
    }

    @Override
    protected boolean postEvent() {
        EventBus.getDefault().post(new Resume());
        return true;
    }
}
