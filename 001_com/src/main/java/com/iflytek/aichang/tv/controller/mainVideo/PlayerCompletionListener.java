/*
 * Restarts the media player whenever it reports completion, which together with looping set in
 * attachPlayer keeps the concert playing.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final MainVideoPresenter presenter;

    PlayerCompletionListener(MainVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        iMediaPlayer.start();
    }
}
