package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.utils.common.ToastUtils;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final PhonePayActivity activity;

    PhoneEditorActionListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On NEXT, performClick goes through click() and requests a code,
        // or shows a toast while the countdown runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (activity.getCodeButton.isEnabled()) {
                activity.getCodeButton.performClick();
            } else {
                ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
            }
        }
        return true;
    }
}
