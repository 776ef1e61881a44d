/*
 * Forwards every click on its view to advanceFocus of the PhonePayActivity passed at construction,
 * ignoring the clicked view.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class AdvanceFocusOnClickListener implements View.OnClickListener {
    final PhonePayActivity activity;

    AdvanceFocusOnClickListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public void onClick(View view) {
        activity.advanceFocus();
    }
}
