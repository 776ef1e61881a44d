/*
 * Sends a phone number to the common URL's tvGetVerificationCode service and parses the reply with
 * NullResult's token. The tag is the service name, and since getVersion is not overridden the base
 * class version is kept.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.LoginGetCodeParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

public class LoginGetCodeRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvGetVerificationCode";

    public LoginGetCodeRequest(String phone, DefaultResponseDelivery1<NullResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new LoginGetCodeParam(phone),
                responseDelivery1, responseDelivery1, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
