/*
 * On a media player error, toasts a failure, stops the presenter's playback with result -1, and
 * sends any pending play report.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.utils.common.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final MainVideoPresenter presenter;

    PlayerErrorListener(MainVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        ToastUtils.logAndShow("视频加载失败");
        this.presenter.stopPlayback(-1);
        // reportPlay runs after stopPlayback and sends only if onPlayStarted armed it.
        this.presenter.reportPlay();
        return false;
    }
}
