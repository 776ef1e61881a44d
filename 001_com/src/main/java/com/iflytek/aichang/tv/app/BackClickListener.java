/*
 * Closes the FloatWebActivity passed in by calling its finish whenever the view it is attached to
 * is clicked.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FloatWebActivity activity;

    BackClickListener(FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
