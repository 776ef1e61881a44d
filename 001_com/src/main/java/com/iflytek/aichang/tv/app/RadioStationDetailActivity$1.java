package com.iflytek.aichang.tv.app;

import android.view.View;

/**
 * Waits until the list has children, measures the items once, then unregisters so later focus
 * changes are not handled.
 */
class RadioStationDetailActivity$1
        implements android.view.ViewTreeObserver.OnGlobalFocusChangeListener {

    RadioStationDetailActivity activity;

    RadioStationDetailActivity$1(RadioStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalFocusChanged(View view, View view2) {
        if (this.activity.songList.getChildCount() <= 0) {
            return;
        }
        this.activity.songList.measureItems();
        this.activity.songList.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }
}
