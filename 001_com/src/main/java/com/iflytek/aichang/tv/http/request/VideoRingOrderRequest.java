/*
 * Orders a video ring tone through videoToneOrderService at version 1.0. Tone id, type, name,
 * price and valid days all travel as strings in VideoRingOrderParam, and this class does not parse
 * or check them. The reply is typed as VideoRingOrder, and one listener handles both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.VideoRingOrderParam;
import com.iflytek.aichang.tv.http.entity.response.VideoRingOrder;

public class VideoRingOrderRequest extends JsonRequest<VideoRingOrder> {

    static final String SERVICE_NAME = "videoToneOrderService";

    public VideoRingOrderRequest(String toneId, String toneType, String toneName, String price,String validDay,
                                 DefaultResponseDelivery1<VideoRingOrder> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new VideoRingOrderParam(toneId, toneType, toneName, price,validDay), listener, listener,
                VideoRingOrder.getTypeToken());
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
