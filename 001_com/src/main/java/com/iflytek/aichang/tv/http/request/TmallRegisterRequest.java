/*
 * Registers a user from a mobile number and a message through "tvTUserRegister", and returns a
 * GetUserInfoResult like the login requests.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.TmallRegisterParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class TmallRegisterRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvTUserRegister";

    /**
     * mobile and msg go to TmallRegisterParam in that order, and the delivery is used for both
     * outcomes.
     */
    public TmallRegisterRequest(String mobile, String msg, DefaultResponseDelivery1<GetUserInfoResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new TmallRegisterParam(mobile, msg),
                responseDelivery1, responseDelivery1, GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
