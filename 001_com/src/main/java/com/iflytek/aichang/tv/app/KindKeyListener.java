/*
 * Key listener that sends D-pad presses between the singer list and the kind list.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

class KindKeyListener implements View.OnKeyListener {
    final MusicSingerActivity activity;

    KindKeyListener(MusicSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as true. Only key-down events for DOWN, RIGHT and LEFT keep it true. Every other
        // key and every non-down event returns false, so normal handling continues.
        boolean handled = true;
        // Only key-down events are consumed. Down goes to the singer list, and left to the kind
        // list.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                activity.singerFragment.requestListFocus();
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    handled = false;
                } else {
                    activity.kindList.requestFocus();
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
