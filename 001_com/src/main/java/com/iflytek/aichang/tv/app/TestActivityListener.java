package com.iflytek.aichang.tv.app;

import android.content.Intent;

import com.iflytek.aichang.util.SequenceDetector;
import com.iflytek.utils.common.ToastUtils;

/**
 * Runs when test key sequence matches; opens the base URL config screen.
 */
class TestActivityListener implements SequenceDetector.Callback {
    final HelpActivity activity;

    TestActivityListener(HelpActivity activity) {this.activity = activity;}

    @Override
    public final void onMatch() {
        ToastUtils.showToast("欢迎进入 TEST 测试模式", 2000);
        activity.startActivity(new Intent(activity, BaseURLConfigActivity.class));
        // Finishing the help page means Back from the config screen does not return to it.
        activity.finish();
    }
}
