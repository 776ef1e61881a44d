/*
 * Runnable that gives focus to the item_all view inside the kind list's first child.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.R;

class FocusFirstItemRunnable implements Runnable {
    final MusicSingerActivity activity;

    FocusFirstItemRunnable(MusicSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the list has no child yet, getChildAt(0) returns null; the resulting exception is
        // caught and printed, not thrown.
        try {
            activity.kindList.getChildAt(0).findViewById(R.id.item_all).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
