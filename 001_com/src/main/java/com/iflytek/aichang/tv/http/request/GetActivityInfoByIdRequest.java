/*
 * Fetches a single activity's details by uuid from tvGetActivityInfoById, decoded as
 * GetActivityInfoResult, and overrides the reported version to "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ActUuidParam;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;

/**
 * 根据id获取活动信息
 */
public class GetActivityInfoByIdRequest extends JsonRequest<GetActivityInfoResult> {
    static final String SERVICE_NAME = "tvGetActivityInfoById";

    /**
     * The uuid travels alone in ActUuidParam. The delivery is passed as both the success and the
     * error listener.
     */
    public GetActivityInfoByIdRequest(String actUuid, DefaultResponseDelivery1<GetActivityInfoResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new ActUuidParam(actUuid),
                responseDelivery,
                responseDelivery,
                GetActivityInfoResult.getTypeToken()
        );
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * The tag is the fixed service name, shared by all instances.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
