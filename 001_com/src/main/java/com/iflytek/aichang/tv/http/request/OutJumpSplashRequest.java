/*
 * Asks the outer jump page setting service for splash info for one client id. It wraps the id in
 * OutJumpSplashParam and decodes the reply as OutJumpSplashInfo through that class's type token.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.OutJumpSplashParam;
import com.iflytek.aichang.tv.http.entity.response.OutJumpSplashInfo;

/**
 * Description: 外部跳转页请求
 */
public class OutJumpSplashRequest extends JsonRequest<OutJumpSplashInfo> {

    static final String SERVICE_NAME = "outerJumpPageSetting";

    public OutJumpSplashRequest(int clientId, final DefaultResponseDelivery1<OutJumpSplashInfo> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new OutJumpSplashParam(clientId),
                responseDelivery,responseDelivery,
                OutJumpSplashInfo.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * The tag is the service name, so all instances share one tag value.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
