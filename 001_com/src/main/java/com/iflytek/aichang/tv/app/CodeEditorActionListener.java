package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final PhonePayActivity activity;

    CodeEditorActionListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE submits. True is returned for every action, so the IME default
        // is never run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitLogin();
        }
        return true;
    }
}
