/*
 * Builds a call to the "toneSubscribeService" service at the common URL, sending a token, ring id,
 * source and floor, and reads the reply as a RingManageResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingPayParam;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;

public class RingPayRequest extends JsonRequest<RingManageResult> {

    /**
     * Serves twice: as the service name passed to the base class and as the tag returned by
     * getTag.
     */
    static final String SERVICE_NAME = "toneSubscribeService";
    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * One delivery object fills both the success-listener and error-listener positions, so it
     * receives either outcome.
     */
    public RingPayRequest(String token, String ringId, int source, int floor, DefaultResponseDelivery1<RingManageResult> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RingPayParam(token, ringId, source, floor), defaultResponseDelivery1, defaultResponseDelivery1, RingManageResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
