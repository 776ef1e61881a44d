package com.iflytek.aichang.tv.app;

import android.widget.CompoundButton;

/**
 * Checking the first tab jumps the pager to page 0 without a scroll animation. Unchecking does
 * nothing.
 */
class ConcertListActivity$1 implements CompoundButton.OnCheckedChangeListener {
    final ConcertListActivity activity;

    ConcertListActivity$1(final ConcertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if(b) {
            activity.pager.setCurrentItem(0, false);
        }
    }
}
