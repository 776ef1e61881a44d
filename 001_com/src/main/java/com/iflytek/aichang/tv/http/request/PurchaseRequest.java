/*
 * Submits a membership subscription with only a ReqBaseParam. Unlike the delivery-based requests,
 * it takes separate Volley success and error listeners, the success one receiving a ResponseEntity
 * of NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * Description: 会员申购
 */
public class PurchaseRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvSubscribe";

    /**
     * No getVersion override here, so the version comes from JsonRequest.
     */
    public PurchaseRequest(
            final Response.Listener<ResponseEntity<NullResult>> responseDelivery,
            final Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery,
                errorListener, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
