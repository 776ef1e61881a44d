/*
 * Sends a token, a uid and an activity id to "tVMemberActivityCheckService" at version "1.0" and
 * parses the reply as a MemberActivityResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MemberActivityParam;
import com.iflytek.aichang.tv.http.entity.response.MemberActivityResult;

/**
 * 检测是否领取
 */
public class TVMemberActivityRequest extends JsonRequest<MemberActivityResult> {

    /**
     * There is no getTag override here, so this name is used only as the service name and the tag
     * comes from JsonRequest.
     */
    static final String SERVICE_NAME = "tVMemberActivityCheckService";

    /**
     * The parameters arrive as token, uid, activityId, but MemberActivityParam receives them as
     * uid, token, activityId. The delivery fills both listener positions.
     */
    public TVMemberActivityRequest(String token, String uid,String activityId, DefaultResponseDelivery1<MemberActivityResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new MemberActivityParam(uid, token,activityId),
								responseDelivery1,
								responseDelivery1,
								MemberActivityResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
