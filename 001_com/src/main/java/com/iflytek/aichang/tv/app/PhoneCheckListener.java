/*
 * Applies a phone-check reply. A non-mobile number is rejected and cleared; otherwise the keypad
 * closes and the win fragment moves to its ensure state. Failures and errors change nothing.
 */
package com.iflytek.aichang.tv.app;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.PhoneCheckResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;

class PhoneCheckListener implements DefaultResponseDelivery1.ResponseListener {
    /**
     * Not set by the constructor, so it must be assigned before a reply arrives.
     */
    LotteryActivity activity;

    PhoneCheckListener() {
    }

    @Override
    public void onResponseFailed(Object extra, boolean needLogin) {
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity responseEntity = (ResponseEntity) response;
        this.activity.isMobilePhone = ((PhoneCheckResult) responseEntity.Result).isMobilePhone;
        if (!this.activity.isMobilePhone) {
            ToastUtils.logAndShow("该活动仅限中国移动手机号码用户参加!");
            // The keypad stays open with an empty number, so the user can type again.
            this.activity.winFragment.setPhone("");
            return;
        }
        // The same steps as a valid number under the keypad's Ok key.
        this.activity.keypadFragment.hide();
        this.activity.winFragment.showEnsureState();
    }

    @Override
    public void onResponseError(VolleyError error) {
    }
}
