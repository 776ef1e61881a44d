package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.utils.common.ToastUtils;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final PhonePayActivity activity;

    PhoneEditorActionListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 5 is EditorInfo.IME_ACTION_NEXT. performClick goes through click() and requests a code,
        // or shows a toast while the countdown runs.
        if (i == 5) {
            if (activity.getCodeButton.isEnabled()) {
                activity.getCodeButton.performClick();
            } else {
                ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
            }
        }
        return true;
    }
}
