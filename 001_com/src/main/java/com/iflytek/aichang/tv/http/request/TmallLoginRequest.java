/*
 * Logs in with one message string through "tvTLogin" and returns the user's info as a
 * GetUserInfoResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.TmallLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

public class TmallLoginRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvTLogin";

    /**
     * msg is wrapped in TmallLoginParam, and the same listener is given both the success and the
     * error callbacks.
     */
    public TmallLoginRequest(String msg, DefaultResponseDelivery1<GetUserInfoResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new TmallLoginParam(msg), listener, listener, GetUserInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
