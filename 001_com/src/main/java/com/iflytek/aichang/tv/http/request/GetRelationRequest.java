/*
 * Asks the relation check service about a uid and an attention id, sent in that order in
 * CheckRelationParam. The reply is parsed as CheckRelationResult at version 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CheckRelationParam;
import com.iflytek.aichang.tv.http.entity.response.CheckRelationResult;

public class GetRelationRequest extends JsonRequest<CheckRelationResult> {

    //服务名
    static final String SERVICE_NAME = "tvCheckRelation";

    public GetRelationRequest(String uid, String attentionId, DefaultResponseDelivery1<CheckRelationResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetRelationRequest.SERVICE_NAME, new CheckRelationParam(uid, attentionId), delivery, delivery,
                CheckRelationResult.getTypeToken());
    }

    /**
     * There is no getTag override, so the tag comes from JsonRequest rather than from the service
     * name.
     */
    @Override
    protected String getVersion() {
        return "3.0";
    }
}
