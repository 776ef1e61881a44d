/*
 * Logs in through the common URL's tvSsoLogin service with a single sign-on id wrapped in
 * JsLoginParam, and parses the user info reply as GetUserInfoResult. The tag is the service name,
 * and the base class version is kept.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.JsLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class JsLoginRequest extends JsonRequest<GetUserInfoResult>{

    static final String SERVICE_NAME = "tvSsoLogin";

    public JsLoginRequest(String ssoId,DefaultResponseDelivery1<GetUserInfoResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,new JsLoginParam(ssoId), responseDelivery1, responseDelivery1,GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
