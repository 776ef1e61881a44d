/*
 * Skips to the next track through the MusicPlayer singleton, ignoring the argument and always
 * reporting success.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * 下一曲的指令实现
 */
public final class NextCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        MusicPlayer.getInstance().playNext();
        return true;
    }
}
