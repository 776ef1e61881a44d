/*
 * Handles cancelling the retry dialog: dismisses it, closes the recording screen, then stops the
 * song that the playlist is currently playing.
 */
package com.iflytek.aichang.tv.app;

import android.content.DialogInterface;

import com.iflytek.aichang.tv.componet.PlayListManager;

class RecordRetryCancelListener implements DialogInterface.OnCancelListener {
    final SongRecordActivity activity;

    RecordRetryCancelListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.retryDialog.dismiss();
        activity.finish();
        PlayListManager.getInstance().stopCurrent();
    }
}
