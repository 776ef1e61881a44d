/*
 * Fetches configuration from the tvGetConfig service by sending a ConfigParam and decoding the
 * reply as ConfigInfoResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConfigParam;
import com.iflytek.aichang.tv.http.entity.response.ConfigInfoResult;

public class ConfigRequest extends JsonRequest<ConfigInfoResult> {

    static final String SERVICE_NAME = "tvGetConfig";

    /**
     * The only request here that passes an argument to getCommonUrl: the URL the call goes to is
     * computed from env, while every other request uses the no-argument form.
     */
    public ConfigRequest(String env, DefaultResponseDelivery1<ConfigInfoResult>defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(env), SERVICE_NAME, new ConfigParam(),
                defaultResponseDelivery, defaultResponseDelivery, ConfigInfoResult.getTypeToken());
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
