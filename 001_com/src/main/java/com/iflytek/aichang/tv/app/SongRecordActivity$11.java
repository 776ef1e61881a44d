package com.iflytek.aichang.tv.app;

import android.content.DialogInterface;

import com.iflytek.aichang.tv.componet.PlayListManager;

/**
 * Cancelling the dialog leaves this screen and stops the current song without moving on.
 */
class SongRecordActivity$11 implements DialogInterface.OnCancelListener {
    final SongRecordActivity activity;

    SongRecordActivity$11(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.retryDialog.dismiss();
        activity.finish();
        PlayListManager.getInstance().stopCurrent();
    }
}
