package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.util.DeviceUtils;

/**
 * Shifts the dialog and hides the buttons while the keypad shows, then undoes both when it closes.
 */
class PhoneNumberConfirmActivity$2 implements LoginKeypadFragment.KeyPadShowListener {
    final PhoneNumberConfirmActivity activity;
    private Runnable shiftRunnable;

    PhoneNumberConfirmActivity$2(PhoneNumberConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeypadShow() {
        // The shift waits 300 ms, and a dismiss inside that window cancels it.
        shiftRunnable = new Runnable() {
            @Override
            public void run() {
                activity.dialogContainer.setTranslationY((float) DeviceUtils.getDimensionPx(R.dimen.fhd_n_99));
            }
        };
        activity.dialogContainer.postDelayed (shiftRunnable, 300L);

        activity.changeButton.setVisibility(View.INVISIBLE);
        activity.sureButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onKeypadDismiss() {
        activity.dialogContainer.removeCallbacks(shiftRunnable);
        activity.dialogContainer.setTranslationY((float) 0);
        activity.changeButton.setVisibility(View.VISIBLE);
        activity.sureButton.setVisibility(View.VISIBLE);
        // Focus waits 200 ms, until the buttons are visible again.
        activity.sureButton.postDelayed (new Runnable() {
            @Override
            public void run() {
                activity.sureButton.requestFocus();
            }
        }, 200L);
    }
}
