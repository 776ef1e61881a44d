/*
 * Reacts to text edits by toggling the activity's login button and resizing phoneInput. When the
 * watched text becomes empty, login is disabled and made unfocusable, and phoneInput gets
 * dimension t4. When an edit starts at offset 0 on non-empty text, phoneInput gets t1, and login
 * is enabled only if codeInput holds non-blank text.
 */
package com.iflytek.aichang.tv.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.string.StringUtils2;

class CodeInputWatcher implements TextWatcher {
    final PhonePayActivity activity;

    CodeInputWatcher(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils2.isEmpty(s)) {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setFocusable(false);
            activity.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t4));
        } else if (start == 0) {
            if (StringUtils2.isNotBlank(activity.codeInput.getText().toString())) {
                activity.loginButton.setEnabled(true);
                activity.loginButton.setFocusable(true);
            }
            activity.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t1));
        }
    }
}
