/*
 * Handles clicks by having the PageWidget jump from the launch dialog activity and then finishing
 * that activity, so the jump starts while the activity is still alive.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.app.jumper.PageWidget;

class JumpClickListener implements View.OnClickListener {

    final LaunchDialogActivity activity;
    final PageWidget widget;

    JumpClickListener(LaunchDialogActivity activity, PageWidget widget) {
        this.activity = activity;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.jumpTo(activity);
        activity.finish();
    }
}
