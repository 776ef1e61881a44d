/*
 * Requests the base data of one video ring tone by id from videoBaseToneService at version 1.0.
 * The reply is typed as VideoRingOrder, the same type VideoRingOrderRequest uses. A single
 * listener takes both success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.VideoRingBasicsParam;
import com.iflytek.aichang.tv.http.entity.response.VideoRingOrder;

public class VideoRingBasicsRequest extends JsonRequest<VideoRingOrder> {

    static final String SERVICE_NAME = "videoBaseToneService";

    public VideoRingBasicsRequest(String ToneId, DefaultResponseDelivery1<VideoRingOrder> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new VideoRingBasicsParam(ToneId), listener, listener,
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
