/*
 * Calls the "tvGetChannelPayWay" service at version "3.0" with no call-specific fields and reads
 * the reply as a ScPayTypeResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ScPayTypeResult;

public class SCPayTypeRequest extends JsonRequest<ScPayTypeResult> {

    static final String SERVICE_NAME = "tvGetChannelPayWay";

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * The only input is the delivery, placed in both listener positions; the body is a fresh
     * ReqBaseParam with nothing set here.
     */
    public SCPayTypeRequest(DefaultResponseDelivery1<ScPayTypeResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, ScPayTypeResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
