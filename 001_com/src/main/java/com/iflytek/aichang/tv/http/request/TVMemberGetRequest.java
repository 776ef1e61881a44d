/*
 * Sends a uid, a token and an activity id to "tVActivityMemberGetService" at version "1.0" and
 * parses the reply as a MemberGetResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MemberGetParam;
import com.iflytek.aichang.tv.http.entity.response.MemberGetResult;

/**
 * 领取
 */
public class TVMemberGetRequest extends JsonRequest<MemberGetResult> {

    /**
     * Without a getTag override, this is used only as the service name; the tag is whatever
     * JsonRequest returns.
     */
    static final String SERVICE_NAME = "tVActivityMemberGetService";

    /**
     * The uid, token and activityId go to MemberGetParam in the order received, and one delivery
     * handles both outcomes.
     */
    public TVMemberGetRequest(String uid, String token,String activityId, DefaultResponseDelivery1<MemberGetResult> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
								new MemberGetParam(uid, token, activityId),
								defaultResponseDelivery1,
								defaultResponseDelivery1,
								MemberGetResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
