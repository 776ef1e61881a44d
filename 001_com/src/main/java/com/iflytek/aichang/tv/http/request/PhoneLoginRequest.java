/*
 * Logs in by phone number through the SSO login service and decodes the reply as user info via
 * GetUserInfoResult's type token. The same delivery serves as both callbacks.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PhoneLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

/**
 * Description: 手机登录
 */
public class PhoneLoginRequest extends JsonRequest<GetUserInfoResult> {
    static final String SERVICE_NAME = "tvFJSsoLogin";

    /**
     * No getVersion override is declared here, so the version string comes from JsonRequest.
     */
    public PhoneLoginRequest(String phone,
                             final DefaultResponseDelivery1<GetUserInfoResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PhoneLoginParam(phone),
                responseDelivery, responseDelivery, GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
