/*
 * Builds the token login call as a JSON request to the common URL under the tvTokenLogin service.
 * The parameters go into TokenLoginParam, and the reply's type token is GetUserInfoResult's. One
 * listener fills both the success and the error slot, and the service name doubles as the request
 * tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.TokenLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

/***
 * token登录接口.
 */
public class TokenLoginRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvTokenLogin";

    public TokenLoginRequest(String userId, boolean isPermanent, String token,
                             String tvId, DefaultResponseDelivery1<GetUserInfoResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new TokenLoginParam(userId, isPermanent, token, tvId),
                listener, listener, GetUserInfoResult.getTypeToken());
    }

    /**
     * Shorthand that always sends isPermanent as false.
     */
    public TokenLoginRequest(String userId, String token, String tvId, DefaultResponseDelivery1<GetUserInfoResult> listener) {
        this(userId, false, token, tvId, listener);
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
