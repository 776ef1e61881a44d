/*
 * Runnable that moves focus to the retry button inside the recording screen's retry dialog, which
 * must already exist.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.R;

class RetryButtonFocusTask implements Runnable {
    final SongRecordActivity activity;

    RetryButtonFocusTask(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retryDialog.findViewById(R.id.dlg_retry_btn).requestFocus();
    }
}
