/*
 * Sends a uid, an id, a string pay type and a coupon in PayOnTimeOrderParam to the time order
 * service, and parses the reply as OrderInfo at version 1.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PayOnTimeOrderParam;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;

public class GetPayOnTimeOrderRequest extends JsonRequest<OrderInfo> {

    //服务名
    public static String SERVICE_NAME = "ksongTimeOrderService";

    public GetPayOnTimeOrderRequest(String uid,String id, String payType,String coupon,
                                    DefaultResponseDelivery1<OrderInfo> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PayOnTimeOrderParam(uid,id, payType,coupon), delivery, delivery,
                OrderInfo.getTypeToken());
    }

    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
