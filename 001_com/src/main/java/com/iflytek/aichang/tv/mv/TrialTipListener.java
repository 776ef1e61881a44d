package com.iflytek.aichang.tv.mv;

/**
 * A video trial (MV, concert, home video): counts the time the video player plays.
 */
public class TrialTipListener extends TrialEndAction {
    private final VideoPlayer player;

    public TrialTipListener(MvPlayConfig config, VideoPlayer player, String message) {
        super(config, message);
        this.player = player;
    }

    @Override
    protected boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
