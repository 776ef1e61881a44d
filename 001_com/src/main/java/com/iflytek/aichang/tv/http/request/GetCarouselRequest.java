/*
 * Fetches carousel figures from tvGetCarouselFigures as CarouselFiguresResult, sending only a bare
 * ReqBaseParam and reporting version "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.CarouselFiguresResult;

public class GetCarouselRequest extends JsonRequest<CarouselFiguresResult> {
    static final String SERVICE_NAME = "tvGetCarouselFigures";
    @Override
    protected String getVersion() {
        return "3.0";
    }
    /**
     * Needs no caller input beyond the delivery, which receives both success and error.
     */
    public GetCarouselRequest(DefaultResponseDelivery1<CarouselFiguresResult> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new ReqBaseParam(), delivery, delivery, CarouselFiguresResult.getTypeToken());
    }

    /**
     * The tag is the fixed service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
