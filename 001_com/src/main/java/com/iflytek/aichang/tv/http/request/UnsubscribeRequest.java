/*
 * Calls the cancelContinueVip service with nothing but the base parameters, at version 1.0. The
 * reply's type token is GetUserInfoResult's, and one listener takes both success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class UnsubscribeRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "cancelContinueVip";

    public UnsubscribeRequest(DefaultResponseDelivery1<GetUserInfoResult> listener) {
        // The body holds only what ReqBaseParam itself carries; the caller passes no data.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new ReqBaseParam(), listener, listener,
                GetUserInfoResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
