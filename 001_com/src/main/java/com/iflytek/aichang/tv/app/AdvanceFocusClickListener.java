/*
 * Click listener that, on any click, calls advanceFocus on the PhonePayActivity it was built with,
 * whichever view was clicked.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class AdvanceFocusClickListener implements View.OnClickListener {
    final PhonePayActivity activity;

    AdvanceFocusClickListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public void onClick(View view) {
        activity.advanceFocus();
    }
}
