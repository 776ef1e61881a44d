package com.iflytek.aichang.tv.mv;

import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.utils.common.ToastUtils;

/**
 * A song trial: counts the time the music player plays; when config.trialDuration is used up it
 * shows the message and runs config.callback.
 */
public class TrialEndAction {
    final MvPlayConfig config;
    private final String message;
    private long played;

    public TrialEndAction(MvPlayConfig config, String message) {
        this.config = config;
        this.message = message;
    }

    protected boolean isPlaying() {
        return MusicPlayer.getInstance().isServicePlaying();
    }

    /**
     * Counts one tick; true when the trial time is used up.
     */
    final boolean tick(long ms) {
        boolean playing = isPlaying();
        if (config.playState == MvPlayConfig.PLAY_STATE_PAUSED) {
            if (playing) {
                config.playState = MvPlayConfig.PLAY_STATE_PLAYING;
            }
        } else if (playing) {
            played += ms;
            config.onTrialPlayed(ms);
        }
        return played >= config.trialDuration;
    }

    final void end() {
        ToastUtils.logAndShow(message);
        config.endTrial();
    }
}
