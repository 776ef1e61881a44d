/*
 * Sends a uid, an id and an int pay type to the recharge service in OrderParam, and the second
 * constructor adds a coupon. The reply is parsed as OrderInfo at version 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;

public class GetOrderRequest extends JsonRequest<OrderInfo> {

    //服务名
    public static String SERVICE_NAME = "tvMoneyServiceRecharge";

    public GetOrderRequest(String uid,String id, int payType,
                            DefaultResponseDelivery1<OrderInfo> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new OrderParam(uid,id, payType), delivery, delivery,
                OrderInfo.getTypeToken());
    }
    /**
     * Same as the first constructor, with the coupon passed as the fourth OrderParam value.
     */
    public GetOrderRequest(String uid,String id, int payType,String coupon,
                           DefaultResponseDelivery1<OrderInfo> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new OrderParam(uid,id, payType,coupon), delivery, delivery,
                OrderInfo.getTypeToken());
    }


    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }
}
