/*
 * Prepared listener that reports the play, starts the player, marks it PLAYING and restarts the
 * controller's progress updates; activity must be set before the player prepares.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.utils.common.HandlerUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ResumePreparedListener implements IMediaPlayer.OnPreparedListener {
    PlayMVActivity2 activity;

    @Override
    public void onPrepared(IMediaPlayer player) {
        activity.reportPlay();
        player.start();
        activity.mediaPlayer.setState(VideoPlayer.PlayerState.PLAYING);
        // A nonzero pendingSeekPosition is read again and applied when the 10 ms delayed runnable
        // runs.
        if (activity.pendingSeekPosition != 0) {
            HandlerUtils.postDelayed(10, new Runnable() {
                @Override
                public void run() {
                    activity.mediaPlayer.seekTo(activity.pendingSeekPosition);
                }
            });
        }
        activity.playerController.startProgressUpdate();
    }
}
