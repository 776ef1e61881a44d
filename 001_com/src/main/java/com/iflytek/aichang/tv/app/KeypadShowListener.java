package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;

class KeypadShowListener implements LoginKeypadFragment.KeyPadShowListener {
    final LotteryActivity activity;
    private Runnable shiftRunnable;

    KeypadShowListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeypadShow() {
        // After 300 ms the win fragment moves up and focuses the phone field. winFragment must be
        // non-null by then. A dismiss inside that window cancels it.
        this.shiftRunnable = new Runnable() {
            public void run() {
                KeypadShowListener.this.activity.winFragment.moveUp();
                KeypadShowListener.this.activity.winFragment.focusPhone();
                KeypadShowListener.this.activity.setButtonsFocusable(false);
            }
        };
        this.activity.beginButton.postDelayed(this.shiftRunnable, 300);
    }

    @Override
    public final void onKeypadDismiss() {
        // Returns the win fragment to where it was before the keypad opened.
        this.activity.beginButton.removeCallbacks(this.shiftRunnable);
        this.activity.winFragment.resetPosition();
    }
}
