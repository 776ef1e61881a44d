/*
 * Fetches activity user info from tvGetActivityUserInfo, decoded straight into the ActUserInfo
 * model rather than into a result entity class.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ActUuidParam;
import com.iflytek.aichang.tv.model.ActUserInfo;

public class GetActivityUserInfoRequest extends JsonRequest<ActUserInfo> {
    static final String SERVICE_NAME = "tvGetActivityUserInfo";

    /**
     * The ucid argument is sent as the sole value of ActUuidParam. The delivery handles both
     * success and error.
     */
    public GetActivityUserInfoRequest(String ucid, DefaultResponseDelivery1<ActUserInfo> delivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ActUuidParam(ucid), delivery, delivery, ActUserInfo.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
