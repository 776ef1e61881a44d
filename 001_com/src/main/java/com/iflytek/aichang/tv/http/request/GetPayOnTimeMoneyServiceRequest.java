/*
 * Requests the product list with a MoneyServiceParam built the same way as
 * GetMoneyServiceRequest's two-argument form, and parses the same MoneyServiceResult. Only the
 * service name and the version differ.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MoneyServiceParam;
import com.iflytek.aichang.tv.http.entity.response.MoneyServiceResult;

public class GetPayOnTimeMoneyServiceRequest extends JsonRequest<MoneyServiceResult> {

    //服务名
    static final String SERVICE_NAME = "ksongGetProductsService";

    /**
     * Duplicates GetMoneyServiceRequest's constant and is always the first parameter value.
     */
    static final int TV_VIP_NORMAL = 0;

    public GetPayOnTimeMoneyServiceRequest(String uid, int severIndex, DefaultResponseDelivery1<MoneyServiceResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetPayOnTimeMoneyServiceRequest.SERVICE_NAME, new MoneyServiceParam(TV_VIP_NORMAL, uid, severIndex),
                delivery, delivery,MoneyServiceResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
