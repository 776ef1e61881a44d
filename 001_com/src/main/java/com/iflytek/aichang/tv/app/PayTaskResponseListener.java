/*
 * Handles an OrderInfo response for PayActivity. A usable order starts a fresh PayAsyncTask stored
 * in payTask; a null order or a task already running shows a failure toast and hides the overlay.
 * Server failures toast through showOnFailure and hide the overlay, while network errors only hide
 * it.
 */
package com.iflytek.aichang.tv.app;

import android.os.AsyncTask;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;

class PayTaskResponseListener implements DefaultResponseDelivery1.ResponseListener{
    PayActivity activity;
    PayTaskResponseListener(final PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponseFailed(Object obj, boolean isServerError) {
        ToastUtils.showOnFailure(isServerError);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onResponseSuccess(Object obj) {
        OrderInfo localOrderInfo = (OrderInfo)((ResponseEntity)obj).Result;
        // A new task each time, since an AsyncTask can execute once; the RUNNING check keeps two
        // payments from overlapping.
        if ((localOrderInfo != null) && ((this.activity.payTask == null) || (this.activity.payTask.getStatus() != AsyncTask.Status.RUNNING))) {
            // 调起支付宝
            this.activity.payTask = activity.new PayAsyncTask(localOrderInfo);
            this.activity.payTask.execute(new Void[] {});
            return;
        }
        ToastUtils.showOnFailure(false);
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onResponseError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
