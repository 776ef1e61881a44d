/*
 * Seeks playback for a fast-forward voice command whose JSON argument is parsed into DurationList,
 * using only the first duration entry. Missing or empty data and any exception return false.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.voice.commad.bean.DurationList;
import com.iflytek.aichang.tv.voice.commad.bean.RelativeModeConfig;
import com.iflytek.utils.json.JsonUtils;

/**
 * 快进模式的实现
 */
public final class FastForwardCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        try {
            DurationList list = JsonUtils.fromJson(arg, DurationList.class, null);
            if (list == null) return false;
            if (list.duration == null || list.duration.size() == 0) return false;

            RelativeModeConfig config = list.duration.get(0);
            if (config == null) return false;

            MusicPlayer mPlayer = MusicPlayer.getInstance();
            // relativeMode 0 treats norm as an absolute position in seconds: norm 30 starts
            // playback at 30000 ms.
            if (config.relativeMode == 0) {// 绝对时间
                int time = config.norm * 1000;
                mPlayer.playFrom(time);
            } else {// 相对当前位置

                int rewindDuration = config.norm * 1000;
                // Otherwise norm seconds are added to the current position, but only while playing
                // or resumable: 60000 + 15*1000 seeks to 75000. If neither holds, nothing moves,
                // yet true is returned.
                if (mPlayer.isServicePlaying() || mPlayer.canResumePlayback()) {
                    int currentPosition = mPlayer.getPosition() + rewindDuration;
                    mPlayer.seekToPosition(currentPosition);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
