/*
 * Logs in by device MAC address through the common URL's tvJXSsoLogin service, wrapping the
 * address in MacLoginParam and parsing the reply as GetUserInfoResult like the other login
 * requests. It reports version 2.0 and tags itself with the service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MacLoginParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

/**
 * Mac 地址登录
 */
public class MacLoginRequest extends JsonRequest<GetUserInfoResult> {

    static final String SERVICE_NAME = "tvJXSsoLogin";

    public MacLoginRequest(String mac, DefaultResponseDelivery1<GetUserInfoResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new MacLoginParam(mac), responseDelivery1, responseDelivery1, GetUserInfoResult.getTypeToken());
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
