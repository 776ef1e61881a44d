/*
 * Calls the lottery time service with just a ReqBaseParam and parses NewRightsResult at version
 * 1.0. The caller supplies only the delivery.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.NewRightsResult;

public class GetRightsRequest extends JsonRequest<NewRightsResult> {

    //服务名
    static final String SERVICE_NAME = "tvAddLotteryTime";

    public GetRightsRequest(DefaultResponseDelivery1<NewRightsResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetRightsRequest.SERVICE_NAME, new ReqBaseParam(), delivery, delivery,
                NewRightsResult.getTypeToken());
    }

    /**
     * Tagged by service name, so every GetRightsRequest shares one tag.
     */
    @Override
    public String getTag() {
        return GetRightsRequest.SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
