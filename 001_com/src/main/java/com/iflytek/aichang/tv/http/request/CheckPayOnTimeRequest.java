/*
 * Looks up an order through ksongOrderInfoService, sending orderId and orderType in a
 * CheckPayOnTimeParam and decoding the reply as CheckPayOnTimeResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CheckPayOnTimeParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayOnTimeResult;

/**
 * 查询订单信息
 */
public class CheckPayOnTimeRequest extends JsonRequest<CheckPayOnTimeResult>{

    static final String SERVICE_NAME = "ksongOrderInfoService";

    /**
     * The delivery object is passed twice, as the success listener and as the error listener.
     */
    public CheckPayOnTimeRequest(String orderId, String orderType,
                                 DefaultResponseDelivery1<CheckPayOnTimeResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CheckPayOnTimeParam(orderId, orderType),
                defaultResponseDelivery,
                defaultResponseDelivery,
                CheckPayOnTimeResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    /**
     * Reports version 1.0, while the payment check in CheckPayRequest uses 2.0.
     */
    @Override
    protected String getVersion() {
        return "1.0";
    }
}
