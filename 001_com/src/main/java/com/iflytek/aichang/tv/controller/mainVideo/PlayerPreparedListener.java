/*
 * Runs when the player finishes preparing. It arms the play report, seeks back for concertType 2,
 * restores volume while attached, hides loading and starts progress updates. attachPlayer installs
 * it, and it reads the presenter's shared fields.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.log.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final MainVideoPresenter presenter;

    PlayerPreparedListener(MainVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPrepared(IMediaPlayer mediaPlayer) {
        this.presenter.onPlayStarted();
        // resumePosition is non-zero only after a rate or entry switch kept the position, which
        // happens only for concertType 2.
        if (this.presenter.resumePosition != 0 && this.presenter.concertType == 2) {
            this.presenter.player.seekTo(this.presenter.resumePosition);
        }
        if (this.presenter.attached) {
            this.presenter.player.setVolume(5.0f, 5.0f);
        }
        Logger.getInstance().debug("initPlayer.onPrepared   start---" + this.presenter.resumePosition);
        this.presenter.controlView.hideLoading();
        this.presenter.controlView.startProgressUpdate();
        // Ads are requested only while attached, since stopPlayback removes the control view.
        if (this.presenter.attached) {
            this.presenter.controlView.requestAdForPlayId(this.presenter.currentPlayId);
        }
    }
}
