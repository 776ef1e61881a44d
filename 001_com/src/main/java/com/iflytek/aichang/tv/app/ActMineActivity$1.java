package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

class ActMineActivity$1 implements View.OnKeyListener {
    final ActMineActivity activity;

    ActMineActivity$1(ActMineActivity actMineActivity) {
        this.activity = actMineActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key code 22 is DPAD_RIGHT: it moves focus into the cover list, which consumes the key.
        return keyCode == 22 ? this.activity.mineCoverFragment.focusList() : false;
    }
}
