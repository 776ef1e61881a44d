package com.iflytek.aichang.tv.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.string.StringUtils2;

/**
 * Watches the phone field. Login is disabled and unfocusable while it is empty, and the code
 * field's text size changes with it.
 */
class PhoneInputWatcher implements TextWatcher {
    final PhonePayActivity activity;

    PhoneInputWatcher(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (StringUtils2.isEmpty(charsequence)) {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setFocusable(false);
            activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t4));
        } else if (i == 0) {
            if (StringUtils2.isNotBlank(activity.phoneInput.getText().toString())) {
                activity.loginButton.setEnabled(true);
                activity.loginButton.setFocusable(true);
            }
            activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t1));
        }
    }
}
