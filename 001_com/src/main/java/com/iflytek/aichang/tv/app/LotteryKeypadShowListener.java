package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;

/*键盘展现，调整获取号码的容器的位置*/
class LotteryKeypadShowListener implements LoginKeypadFragment.KeyPadShowListener {
    private final PacketLotteryActivity activity;
    private Runnable shiftRunnable;

    LotteryKeypadShowListener(PacketLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeypadShow() {
        // After 300 ms, moves the win fragment up, focuses its phone field and locks the page
        // buttons. A dismiss inside that window cancels it.
        shiftRunnable = new Runnable() {
            @Override
            public void run() {
                activity.winFragment.moveUp();
                activity.winFragment.focusPhone();
                activity.setButtonsFocusable(false);
            }
        };
        activity.mineView.postDelayed(shiftRunnable, 300);
    }

    @Override
    public final void onKeypadDismiss() {
        // Only restores the fragment's position; the page buttons are not re-enabled here.
        activity.mineView.removeCallbacks(shiftRunnable);
        activity.winFragment.resetPosition();
    }
}
