package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

class ActMineActivity$2 implements View.OnKeyListener {
    final ActMineActivity activity;

    ActMineActivity$2(ActMineActivity actMineActivity) {
        this.activity = actMineActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // DPAD_RIGHT (22) from the user row moves focus into the cover list.
        return keyCode == 22 ? this.activity.mineCoverFragment.focusList() : false;
    }
}
