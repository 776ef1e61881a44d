package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.utils.common.ToastUtils;

/**
 * Handles the getFlower claim. Every outcome hides the loading view.
 */
class HappinessActivity$2 implements DefaultResponseDelivery1.ResponseListener {
    final HappinessActivity activity;

    HappinessActivity$2(HappinessActivity activity) { this.activity = activity;}

    @Override
    public void onResponseFailed(Object response, boolean isFromCache) {
        ToastUtils.showMessage("领取失败，请稍后再试");
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResponseSuccess(Object response) {
        ToastUtils.showMessage("领取成功");
        // The state is marked locally, so later presses show the already-claimed toast without
        // sending another request.
        activity.config.state = "yes";
        activity.getFlowerButton.setSelected(true);
        activity.loadingView.setVisibility(View.GONE);

        // The claim time is stored so the next info load treats today as claimed, whatever state
        // the server returns.
        SettingsManager.getInstance().prefs.putLong("happiness_get_time", System.currentTimeMillis());
    }

    @Override
    public void onResponseError(VolleyError error) {
        ToastUtils.showMessage("领取失败，请稍后再试");
        activity.loadingView.setVisibility(View.GONE);
    }
}
