package com.iflytek.aichang.tv.ringtone.helper;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingtoneBaseVipStatusResult;
import com.iflytek.aichang.tv.http.request.RingtoneVipStatusRequest;

/**
 * Checks whether the user's phone has the video ring-tone base package (diyVideoBaseVip), which
 * composing a DIY ring tone needs. Only an opened package counts; every other answer asks the user
 * to buy it or reports why it cannot be had.
 */
public class RingtoneVipHelper {
    private static RingtoneVipHelper instance;

    public interface VipCallback {
        void onStart();

        /**
         * isVip is true only with the package opened. Otherwise status is the server's status code and
         * price the package price, for the purchase dialog.
         */
        void onResult(boolean isVip, String status, String price);

        void onError(String message);
    }

    /**
     * The status request in flight, so that a new check can cancel the previous one.
     */
    public RingtoneVipStatusRequest statusRequest;

    public static synchronized RingtoneVipHelper getInstance() {
        if (instance == null) {
            instance = new RingtoneVipHelper();
        }
        return instance;
    }

    public DefaultResponseDelivery1.ResponseListener<ResponseEntity<RingtoneBaseVipStatusResult>> createStatusListener(final VipCallback callback) {
        return new DefaultResponseDelivery1.ResponseListener<ResponseEntity<RingtoneBaseVipStatusResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<RingtoneBaseVipStatusResult> response) {
                statusRequest = null;
                RingtoneBaseVipStatusResult result = response.Result;
                if (result == null) {
                    callback.onError(response.Message);
                    return;
                }
                String status = result.userVoiceStatus;
                if (TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_OPENED_TONE_SET)
                        || TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_OPENED_TONE_NOT_SET)
                        || TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_BUYED)) {
                    callback.onResult(true, status, result.basePkgPrice);
                } else if (TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_NOT_MOBILE_PHONE)
                        || TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_NULL_PHONE_NUM)
                        || TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_OFFLINE)
                        || TextUtils.equals(status, RingtoneBaseVipStatusResult.BASE_VIP_STATUS_UNKNOWN_ERROR)) {
                    // A phone that cannot have the package, or a server fault: the server's text.
                    callback.onError(response.Message);
                } else {
                    callback.onResult(false, status, result.basePkgPrice);
                }
            }

            @Override
            public void onResponseFailed(ResponseEntity<RingtoneBaseVipStatusResult> response, boolean hasBeenToasted) {
                statusRequest = null;
                callback.onError(hasBeenToasted || response == null ? null : response.Message);
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                statusRequest = null;
                callback.onError(null);
            }
        };
    }
}
