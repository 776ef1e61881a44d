/*
 * Reports a payment result at service version 3.0. One constructor sends order id, goods id, price
 * and source; the other also sends a payment error reason and site id. Both decode the reply as
 * PayResult and use one delivery for success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PayResultParam;
import com.iflytek.aichang.tv.http.entity.response.PayResult;

/**
 * 支付结果上报
 *
 */
public class PayResultRequest extends JsonRequest<PayResult> {

    static final String SERVICE_NAME = "tvPayResultReport";

    public PayResultRequest(String marketOrderId, String goodsId, int price, int source, final DefaultResponseDelivery1<PayResult> responseDelivery) {
        // PayResultParam takes source before price, the reverse of this constructor's parameter
        // order, so the two arguments change places when passed on.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PayResultParam(marketOrderId, goodsId, source, price),
                responseDelivery, responseDelivery, PayResult.getTypeToken());
    }

    public PayResultRequest(String marketOrderId, String goodsId, int price, int source, String PayErrorReason, String siteId, final DefaultResponseDelivery1<PayResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PayResultParam(marketOrderId, goodsId, source, price, PayErrorReason, siteId),
                responseDelivery, responseDelivery, PayResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
