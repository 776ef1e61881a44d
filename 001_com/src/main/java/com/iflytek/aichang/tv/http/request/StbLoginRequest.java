/*
 * Logs in with a single message string through "tvTSGLogin" at version "2.0" and parses the user
 * info into a GetUserInfoResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.StbLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class StbLoginRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvTSGLogin";

    /**
     * msg is the only input and is wrapped in StbLoginParam. The delivery is passed as both
     * listener and error listener.
     */
    public StbLoginRequest(String msg, DefaultResponseDelivery1<GetUserInfoResult> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new StbLoginParam(msg), defaultResponseDelivery1, defaultResponseDelivery1, GetUserInfoResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
