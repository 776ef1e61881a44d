/*
 * Restarts the current song from position 0 through MusicPlayer, ignoring the argument.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * 重头播放指令实现
 */
public final class ReplayCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        MusicPlayer.getInstance().playFrom(0);
        return true;
    }
}
