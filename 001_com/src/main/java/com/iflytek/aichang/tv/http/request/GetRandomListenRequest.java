/*
 * Requests random cover entries for a user by sending the user id and a single string of attention
 * uids in RandomListenParam. The reply is parsed as GetRandomListenResult at version 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RandomListenParam;
import com.iflytek.aichang.tv.http.entity.response.GetRandomListenResult;

public class GetRandomListenRequest extends JsonRequest<GetRandomListenResult> {

    //服务名
    static final String SERVICE_NAME = "tvGetRandomCovers";

    /**
     * attentionUids is one String, not a list, so a caller holding several ids must combine them
     * before calling this constructor.
     */
    public GetRandomListenRequest(String uid, String attentionUids, DefaultResponseDelivery1<GetRandomListenResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetRandomListenRequest.SERVICE_NAME, new RandomListenParam(uid, attentionUids), delivery, delivery,
                GetRandomListenResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return GetRandomListenRequest.SERVICE_NAME;
    }

}
