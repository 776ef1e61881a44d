package com.iflytek.aichang.tv.app;

import android.content.Intent;

import com.iflytek.aichang.util.SequenceDetector;
import com.iflytek.utils.common.ToastUtils;

/**
 * Runs when cdn key sequence matches; opens the CDN test screen.
 */
class CdnUrlSetListener implements SequenceDetector.Callback {
    final HelpActivity activity;

    CdnUrlSetListener(HelpActivity activity) {this.activity = activity;}

    @Override
    public final void onMatch() {
        ToastUtils.showToast("欢迎进入 CDN 测试模式", 2000);
        activity.startActivity(new Intent(activity, CdnTestActivity.class));
        // Finishing the help page means Back from the test screen does not return to it.
        activity.finish();
    }
}
