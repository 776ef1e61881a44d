/*
 * Asks videoToneInfoService for the details of one video ring tone, sending both the tone id and
 * the tone number in VideoRingDetailParam. The reply is typed as RingResult, and the call reports
 * version 1.0. One listener fills both callback slots.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.VideoRingDetailParam;
import com.iflytek.aichang.tv.http.entity.response.RingResult;

public class VideoRingDetailRequest extends JsonRequest<RingResult> {

    static final String SERVICE_NAME = "videoToneInfoService";

    public VideoRingDetailRequest(String ToneId,String Toneno, DefaultResponseDelivery1<RingResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new VideoRingDetailParam(ToneId, Toneno), listener, listener,
                RingResult.getTypeToken());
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
