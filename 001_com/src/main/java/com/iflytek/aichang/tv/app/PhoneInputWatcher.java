/*
 * Mirrors CodeInputWatcher with the two fields swapped. Empty watched text disables login and
 * gives codeInput dimension t4. An edit starting at offset 0 gives codeInput t1, and it enables
 * login only when phoneInput holds non-blank text. The two watchers together enable login once
 * both fields have been typed into, in either order.
 */
package com.iflytek.aichang.tv.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.string.StringUtils2;

class PhoneInputWatcher implements TextWatcher {
    final PhonePayActivity activity;

    PhoneInputWatcher(PhonePayActivity phonePayActivity) {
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
            activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t4));
        } else if (start == 0) {
            if (StringUtils2.isNotBlank(activity.phoneInput.getText().toString())) {
                activity.loginButton.setEnabled(true);
                activity.loginButton.setFocusable(true);
            }
            activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t1));
        }
    }
}
