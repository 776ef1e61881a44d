/*
 * Reports that a paid service was consumed, sending id, custId, order id and order amount in a
 * ReportPayServiceParam. The reply carries a NullResult, and callers supply separate Volley
 * success and error listeners.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReportPayServiceParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * Description: 服务购买情况上报
 */
public class ReportPayServiceRequest extends JsonRequest<NullResult> {
    static final String SERVICE_NAME = "tvMoneyServiceConsume";

    /**
     * The order amount arrives as a String and goes into the param unchanged. No getVersion
     * override is declared, so the version comes from JsonRequest.
     */
    public ReportPayServiceRequest(int id,String custId,String orderId, String orderAmount,
                                   final Response.Listener<ResponseEntity<NullResult>> responseDelivery,
                                   final Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReportPayServiceParam(id,custId,orderId,orderAmount),
                responseDelivery, errorListener,
                NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
