/*
 * Sends price and orderType as an AliOrderParam to the aliChannelPay service on the common URL and
 * decodes the reply as AliOrderInfo, with one delivery object taking both success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AliOrderParam;
import com.iflytek.aichang.tv.http.entity.response.AliOrderInfo;

/**
 * 阿里订单
 */
public class AliOrderRequest extends JsonRequest<AliOrderInfo> {

    public static String SERVICE_NAME = "aliChannelPay";

    public AliOrderRequest(String price, String orderType, DefaultResponseDelivery1<AliOrderInfo> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new AliOrderParam(price, orderType), delivery, delivery, AliOrderInfo.getTypeToken());
    }


    /**
     * Reports version 1.0 in place of the base class's value.
     */
    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }
}
