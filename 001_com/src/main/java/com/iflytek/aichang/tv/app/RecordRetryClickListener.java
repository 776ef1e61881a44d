/*
 * When the retry button is clicked, dismisses the retry dialog and asks the recording screen to
 * cache the current song again.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class RecordRetryClickListener implements View.OnClickListener {
    final SongRecordActivity activity;

    RecordRetryClickListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryDialog.dismiss();
        activity.reloadRecord();
    }
}
