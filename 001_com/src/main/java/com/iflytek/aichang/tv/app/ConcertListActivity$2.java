package com.iflytek.aichang.tv.app;

import android.widget.CompoundButton;

/**
 * Checking the second tab jumps the pager to page 1 without a scroll animation. Unchecking does
 * nothing.
 */
class ConcertListActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final ConcertListActivity activity;

    ConcertListActivity$2(final ConcertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if(b) {
            activity.pager.setCurrentItem(1, false);
        }
    }
}
