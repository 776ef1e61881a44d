package com.iflytek.aichang.tv.widget;

import android.view.View;

/**
 * Added to the first row of the discovery page: once the row is laid out, its first cover takes focus and the
 * listener removes itself.
 */
public class TagLayoutListener implements View.OnLayoutChangeListener {
    final FindTagRow row;

    public TagLayoutListener(FindTagRow row) {
        this.row = row;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        View first = row.firstCover();
        if (first != null) {
            first.requestFocus();
            v.removeOnLayoutChangeListener(this);
        }
    }
}
