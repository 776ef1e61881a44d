/*
 * When skip is clicked, dismisses the retry dialog and closes the recording screen. It then stops
 * the current song, moves the playlist on and starts playback of the new current song.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.componet.PlayListManager;

class RecordSkipClickListener implements View.OnClickListener {
    final SongRecordActivity activity;

    RecordSkipClickListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryDialog.dismiss();
        activity.finish();
        PlayListManager.getInstance().stopCurrent();
        PlayListManager.getInstance().playNext();
        ActivityJump.playCurrent();
    }
}
