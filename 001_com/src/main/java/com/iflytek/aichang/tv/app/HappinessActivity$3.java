package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.HappinessConfig;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.utils.common.ToastUtils;

/**
 * Handles the info response. A failure, an error or a missing result shows a toast and closes the
 * page.
 */
class HappinessActivity$3 implements DefaultResponseDelivery1.ResponseListener {
    final HappinessActivity activity;

    HappinessActivity$3(HappinessActivity activity) { this.activity = activity;}

    @Override
    public void onResponseFailed(Object response, boolean isFromCache) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showMessage("请求失败，请稍后重试");
        activity.finish();
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity<HappinessConfig> configRes = (ResponseEntity<HappinessConfig>) response;
        if (configRes == null || configRes.Result == null) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showMessage("请求失败，请稍后重试");
            activity.finish();
        } else {
            activity.config = configRes.Result;

            activity.loadingView.setVisibility(View.GONE);
            long lastTime = SettingsManager.getInstance().prefs.getLong("happiness_get_time", 0L);
            boolean getToday = false;
            // 0 is the default when no claim time was ever stored.
            if (lastTime > 0) {
                // Rounds down to the start of the UTC day (86,400,000 ms). E.g. 90,000,000 becomes
                // 86,400,000, so "today" follows UTC midnight, not local time.
                long lastDate = lastTime - lastTime % (24 * 60 * 60 * 1000L);
                long nowDate = System.currentTimeMillis();
                nowDate -= nowDate % (24 * 60 * 60 * 1000L);
                getToday = lastDate == nowDate;
            }
            // A locally recorded claim today overrides the server's state.
            if (getToday) {
                activity.config.state = "yes";
            }
            // Any other state value leaves the button's selection unchanged.
            switch (activity.config.state) {
                case "yes":
                    activity.getFlowerButton.setSelected(true);
                    break;
                case "no":
                    activity.getFlowerButton.setSelected(false);
                    break;
                case "noLogin":
                    activity.getFlowerButton.setSelected(false);
                    break;
            }

            activity.descText.setText(activity.getString(R.string.happiness_des, activity.config.duration));
            FrescoHelper.load(activity.backgroundImage, activity.config.backgroundUrl);
            FrescoHelper.load(activity.concertImage, activity.config.concertImgUrl);
            activity.flowerCountText.setText("×" + activity.config.flowerCount);

            // Runs only after config is assigned, because the countdown reads it.
            activity.updateCountdown();
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showMessage("请求失败，请稍后重试");
        activity.finish();
    }
}
