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
        boolean z = true;
        // Only key-down events (action 0) are consumed. Key code 20 (down) goes to the singer
        // list, and 21 (left) to the kind list.
        if (event.getAction() == 0) {
            if (keyCode == 20) {
                activity.singerFragment.requestListFocus();
            } else if (keyCode != 22) {
                if (keyCode != 21) {
                    z = false;
                } else {
                    activity.kindList.requestFocus();
                }
            }
        } else {
            z = false;
        }
        return z;
    }
}
