/*
 * Sends a phone number and a code to the common URL's tvQLogin service and parses the reply as the
 * same GetUserInfoResult that the other login requests use. LoginGetCodeRequest sends only the
 * phone number, to a separate service, while this one reports version 3.0 and tags itself with the
 * service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.LoginCheckCodeParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class LoginCheckCodeRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvQLogin";

    public LoginCheckCodeRequest(String phone, String code, DefaultResponseDelivery1<GetUserInfoResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME
                , new LoginCheckCodeParam(phone, code)
                , responseDelivery1, responseDelivery1, GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }
}
