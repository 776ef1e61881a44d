package com.iflytek.aichang.tv.app.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a user row: up on the first row and down on the last are consumed, so focus stays on the list of the
 * dialog instead of leaving it.
 */
class DeviceListDialogFragment$2 implements View.OnKeyListener {
    final DeviceListDialogFragment fragment;

    DeviceListDialogFragment$2(DeviceListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int index = (Integer) v.getTag();
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP && index == 0)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index == fragment.userNameLayout.getChildCount() - 1);
    }
}
