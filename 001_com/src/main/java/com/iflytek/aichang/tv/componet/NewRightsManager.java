/*
 * Shows the lottery tip screen when both the data and the UI are ready, and asks the server
 * whether new rights should be offered. The public flags and the context are set from outside.
 * onRightsLoaded and showLotteryTip read and update those flags, while requestRights works on its
 * own through a network callback.
 */
package com.iflytek.aichang.tv.componet;

import android.content.Context;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.LotteryTipActivity_;
import com.iflytek.aichang.tv.app.NewRightsActivity_;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.NewRightsResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetRightsRequest;

public final class NewRightsManager {

    private static NewRightsManager instance;
    private int alertTimes;
    public boolean shouldShow;
    public boolean dataReady;
    public boolean alertShown;
    public Context context = null;

    public static NewRightsManager getInstance() {
        if (instance == null) {
            instance = new NewRightsManager();
        }
        return instance;
    }

    /**
     * Always marks the data as ready. The tip opens only when the argument shouldShow is true, the
     * field shouldShow is also true, a context is stored and no tip has been shown yet. alertTimes
     * is updated only when the argument is true.
     */
    public final void onRightsLoaded(boolean shouldShow, int alertTimes) {
        this.dataReady = true;
        if (shouldShow) {
            this.alertTimes = alertTimes;
            if (context != null  && this.shouldShow && !alertShown)
                showLotteryTip(context);
        }
    }

    public final void showLotteryTip(Context context) {
        // While SettingsManager reports isSinkSettingNeeded, nothing happens and alertShown stays
        // false, so a later call can still show the tip. Otherwise the count is saved under
        // "activity_alert_times".
        if (!SettingsManager.getInstance().isSinkSettingNeeded()) {
            LotteryTipActivity_.intentBuilder(context).startForResult(-1);
            SettingsManager settings = SettingsManager.getInstance();
            int times = this.alertTimes;
            settings.prefs.putInt("activity_alert_times", times);
            alertShown = true;
        }
    }

    public final void requestRights() {
        // request rights
        new GetRightsRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {

            @Override
            public void onResponseFailed(Object response, boolean isCache) {
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity result = (ResponseEntity) response;
                // Only a non-null Result with lotteryTimes above 0 opens NewRightsActivity, on
                // BaseActivity.currentActivity; failures and errors are ignored.
                if (result.Result != null && ((NewRightsResult) result.Result).lotteryTimes > 0) {
                    NewRightsActivity_.intentBuilder(BaseActivity.currentActivity).type(((NewRightsResult) result.Result).type)
                            .lotteryTimes(((NewRightsResult) result.Result).lotteryTimes)
                            .startForResult(-1);
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
            }
        })).postRequest();
    }
}
