/*
 * Requests activity info with only a ReqBaseParam, so the caller supplies nothing but the
 * delivery. The reply is parsed as GetRemainingActivityResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetRemainingActivityResult;

public class GetRemainingActivityInfoRequest extends JsonRequest<GetRemainingActivityResult> {

    //服务名
    static final String SERVICE_NAME = "tvGetActivityInfoByMac";

    public GetRemainingActivityInfoRequest(DefaultResponseDelivery1<GetRemainingActivityResult> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), delivery,
                delivery, GetRemainingActivityResult.getTypeToken());
    }

    /**
     * There is no getVersion override, so the base request's version is sent.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
