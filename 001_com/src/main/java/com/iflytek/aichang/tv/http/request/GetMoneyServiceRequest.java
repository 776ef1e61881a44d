/*
 * Builds requests for the goods list of the money service through three constructors. They differ
 * only in how much of MoneyServiceParam they fill. Every constructor sends TV_VIP_NORMAL as the
 * first value and parses MoneyServiceResult at version 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MoneyServiceParam;
import com.iflytek.aichang.tv.http.entity.response.MoneyServiceResult;

public class GetMoneyServiceRequest extends JsonRequest<MoneyServiceResult> {

    //服务名
    static final String SERVICE_NAME = "tvGetMoneyServiceGoodsList";

    /**
     * Passed as the first MoneyServiceParam argument by all three constructors. No constructor
     * lets the caller change it.
     */
    static final int TV_VIP_NORMAL = 0;

    /**
     * Sends an empty uid string and index 0 in place of caller values.
     */
    public GetMoneyServiceRequest(DefaultResponseDelivery1<MoneyServiceResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetMoneyServiceRequest.SERVICE_NAME, new MoneyServiceParam(TV_VIP_NORMAL, "", 0),
                delivery, delivery, MoneyServiceResult.getTypeToken());
    }

    public GetMoneyServiceRequest(String uid, int severIndex, DefaultResponseDelivery1<MoneyServiceResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetMoneyServiceRequest.SERVICE_NAME, new MoneyServiceParam(TV_VIP_NORMAL, uid, severIndex),
                delivery, delivery, MoneyServiceResult.getTypeToken());
    }

    /**
     * Same as the two-argument form plus a productId, which goes to the four-value
     * MoneyServiceParam constructor.
     */
    public GetMoneyServiceRequest(String uid, int severIndex, String productId, DefaultResponseDelivery1<MoneyServiceResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetMoneyServiceRequest.SERVICE_NAME, new MoneyServiceParam(TV_VIP_NORMAL, uid, severIndex, productId),
                delivery, delivery, MoneyServiceResult.getTypeToken());
    }

    /**
     * There is no getTag override here, so the tag comes from JsonRequest.
     */
    @Override
    protected String getVersion() {
        return "3.0";
    }
}
