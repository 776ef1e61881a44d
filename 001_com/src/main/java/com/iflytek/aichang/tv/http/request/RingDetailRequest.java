/*
 * Fetches details of one ringtone for one-click ring change, sending phone id and tone id in a
 * RingDetailParam. It decodes RingResult through that class's type token, with one delivery for
 * both success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingDetailParam;
import com.iflytek.aichang.tv.http.entity.response.RingResult;

/**
 * 一键换铃详情
 *
 */
public class RingDetailRequest extends JsonRequest<RingResult> {

    static final String SERVICE_NAME = "toneInfoService";

    public RingDetailRequest(String phoneId, String toneId, final DefaultResponseDelivery1<RingResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RingDetailParam(phoneId, toneId),
                responseDelivery, responseDelivery, RingResult.getTypeToken());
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
