/*
 * Handles the VIP summary response for PayActivity. Success loads vipBackgroundImg into sdvBg
 * resized to fhd_1920 by fhd_1080, and every outcome sets dataLoaded. It shares dataLoaded with
 * the goods response, so on success the overlay is hidden only when that flag was already set;
 * failures and errors hide it directly, and failures also toast.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.VipSummary;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

class VipSummaryResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final PayActivity activity;

    VipSummaryResponseListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onResponseFailed(Object data, boolean isServerError) {
        this.activity.dataLoaded = true;
        this.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showOnFailure(isServerError);
    }

    public void onResponseSuccess(Object data) {
        ResponseEntity localResponseEntity = (ResponseEntity) data;
        // Worked case: if the goods response came first, dataLoaded is already true and this call
        // hides the overlay. If this response comes first, it leaves the overlay for the goods
        // response to hide.
        if (this.activity.dataLoaded) {
            this.activity.loadingView.setVisibility(View.GONE);
        }
        this.activity.dataLoaded = true;
        if (localResponseEntity.Result != null) {
            FrescoHelper.loadResized(this.activity.sdvBg, ((VipSummary) localResponseEntity.Result).vipBackgroundImg, DeviceUtils.getDimension(R.dimen.fhd_1920), DeviceUtils.getDimension(R.dimen.fhd_1080));
        }
    }

    public void onResponseError(VolleyError paramVolleyError) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.dataLoaded = true;
    }
}
