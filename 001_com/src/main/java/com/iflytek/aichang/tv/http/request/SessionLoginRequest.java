/*
 * Logs in with an existing session through "tvSessionLogin" and reads user info into a
 * GetUserInfoResult; a shorter constructor supplies a default flag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SessionLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class SessionLoginRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvSessionLogin";

    /**
     * session and usermobile are packed into SessionLoginParam, and the delivery fills both
     * listener positions.
     */
    public SessionLoginRequest(String session, boolean usermobile, DefaultResponseDelivery1<GetUserInfoResult> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SessionLoginParam(session, usermobile), defaultResponseDelivery1, defaultResponseDelivery1, GetUserInfoResult.getTypeToken());
    }

    /**
     * This convenience form chains to the main constructor with usermobile set to false.
     */
    public SessionLoginRequest(String session, DefaultResponseDelivery1<GetUserInfoResult> defaultResponseDelivery1) {
        this(session, false, defaultResponseDelivery1);
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
