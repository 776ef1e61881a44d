package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

/**
 * Waits for the first layout of the album grid that has children, then lets the grid measure its
 * rows once.
 */
class SingerAlbumFragment$1 implements View.OnLayoutChangeListener {
    private final SingerAlbumFragment fragment;

    SingerAlbumFragment$1(SingerAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (fragment.gridView.getChildCount() > 0) {
            fragment.gridView.removeOnLayoutChangeListener(this);
            fragment.layoutMeasured = fragment.gridView.computeLayoutMetrics();
        }
    }
}
