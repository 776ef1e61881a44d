/*
 * Logs in through the common URL's tvHNSsoLogin service with a single sign-on id, reusing
 * JsLoginParam for the id and parsing the reply as GetUserInfoResult. It differs from
 * JsLoginRequest only in the service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.JsLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class HenanLoginRequest extends JsonRequest<GetUserInfoResult>{

    static final String SERVICE_NAME = "tvHNSsoLogin";

    public HenanLoginRequest(String ssoId,DefaultResponseDelivery1<GetUserInfoResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,new JsLoginParam(ssoId), responseDelivery1, responseDelivery1,GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
