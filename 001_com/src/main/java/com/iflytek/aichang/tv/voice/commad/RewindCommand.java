/*
 * Moves playback back by the seconds in the first DurationList entry of the JSON argument. Null or
 * empty data and any exception return false.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.voice.commad.bean.DurationList;
import com.iflytek.aichang.tv.voice.commad.bean.RelativeModeConfig;
import com.iflytek.utils.json.JsonUtils;

/**
 * 快退的实现
 */
public final class RewindCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        try {
            DurationList list = JsonUtils.fromJson(arg, DurationList.class, null);
            if (list == null) return false;
            if (list.duration == null || list.duration.size() == 0) return false;

            RelativeModeConfig config = list.duration.get(0);
            if (config == null) return false;

            MusicPlayer mPlayer = MusicPlayer.getInstance();
            // There is no absolute mode here, so relativeMode is ignored: a position of 90000 ms
            // with norm 10 seeks to 80000. When the player is neither playing nor resumable,
            // nothing moves and true is still returned.
            int rewindDuration = config.norm * 1000;
            //退
            if (mPlayer.isServicePlaying() || mPlayer.canResumePlayback()) {
                int currentPosition = mPlayer.getPosition() - rewindDuration;
                mPlayer.seekToPosition(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
