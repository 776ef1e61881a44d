/*
 * Sends the same PayOnTimeOrderParam to the same time order service as GetPayOnTimeOrderRequest.
 * The reply is parsed as GetQrcodeResult instead of OrderInfo.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PayOnTimeOrderParam;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;

public class GetPayOnTimeQrCodeRequest extends JsonRequest<GetQrcodeResult> {

    //服务名
    public static String SERVICE_NAME = "ksongTimeOrderService";

    /**
     * Unlike GetOrderRequest, payType is a String here, and all four values go straight into the
     * parameter object in constructor order.
     */
    public GetPayOnTimeQrCodeRequest(String uid,String id, String payType,String coupon,
                           DefaultResponseDelivery1<GetQrcodeResult> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PayOnTimeOrderParam(uid,id, payType,coupon), delivery, delivery,
                GetQrcodeResult.getTypeToken());
    }

    /**
     * Returns the service name, which equals GetPayOnTimeOrderRequest's tag.
     */
    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
