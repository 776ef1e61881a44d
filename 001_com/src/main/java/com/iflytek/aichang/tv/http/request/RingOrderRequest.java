/*
 * Orders a color ring tone: phone id, mdn, tone id and payNum go into a RingOrderParam, and the
 * reply is decoded as RingOrder via that class's type token.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingOrderParam;
import com.iflytek.aichang.tv.http.entity.response.RingOrder;

/**
 * 彩铃订购
 *
 */
public class RingOrderRequest extends JsonRequest<RingOrder> {

    static final String SERVICE_NAME = "toneOrderService";

    /**
     * One delivery is passed as both success and error listener, so it receives either outcome.
     */
    public RingOrderRequest(String phoneId, String mdn, String toneId, String payNum, final DefaultResponseDelivery1<RingOrder> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RingOrderParam(phoneId, mdn, toneId, payNum),
                responseDelivery, responseDelivery, RingOrder.getTypeToken());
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
