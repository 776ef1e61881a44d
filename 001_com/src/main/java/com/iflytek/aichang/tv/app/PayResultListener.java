/*
 * Handles the reply to the payment request posted by PhonePayActivity.submitLogin, and each of its
 * three outcomes first dismisses the waiting dialog. A failure shows a toast chosen by the flag,
 * while a transport error only closes the dialog. A success copies the returned vipServices onto
 * the current user, passes -1 (the value of Activity.RESULT_OK) to _setResult and finishes the
 * activity.
 */
package com.iflytek.aichang.tv.app;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.PayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.utils.common.ToastUtils;

class PayResultListener implements DefaultResponseDelivery1.ResponseListener {
    final PhonePayActivity activity;

    PayResultListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    public void onResponseFailed(Object obj, boolean flag) {
        DialogHelper.dismissWaitingDialog();
        ToastUtils.showOnFailure(flag);
    }

    public void onResponseSuccess(Object obj) {
        ResponseEntity responseentity = (ResponseEntity) obj;
        DialogHelper.dismissWaitingDialog();
        ToastUtils.logAndShow("付款成功");
        // The cast matches the DefaultResponseDelivery1<PayResult> this listener is wrapped in by
        // submitLogin.
        LoginManager.getInstance().getCurrentUser().vipServices = ((PayResult) responseentity.Result).vipServices;
        activity._setResult(-1);
        activity.finish();
    }

    public void onResponseError(VolleyError error) {
        DialogHelper.dismissWaitingDialog();
    }
}
