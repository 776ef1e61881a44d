/*
 * Sends a user token, a message and a tsgTokenId to "tvTsgTokenValidService" at version "1.0" and
 * reads the reply as a plain String.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.TokenGetParam;

public class SetTokenFormPhoneRequest extends JsonRequest<String> {

    static final String SERVICE_NAME = "tvTsgTokenValidService";

    /**
     * The three strings are packed into TokenGetParam in the order they arrive.
     */
    public SetTokenFormPhoneRequest(String userToken, String msg, String tsgTokenId, DefaultResponseDelivery1<String> defaultResponseDelivery1) {
        // The TypeToken is built inline as an anonymous subclass; for a non-generic String it only
        // states the expected result type.
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new TokenGetParam(userToken, msg, tsgTokenId),
                defaultResponseDelivery1,
                defaultResponseDelivery1,
                new TypeToken<String>() {
                });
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
