/*
 * Sends a userId, touid and songid to "tvFlower" at version "3.0" and expects an empty NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ToFlowerParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

public class ToFlowerRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvFlower";

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * Unlike SendFlowerRequest, this uses one delivery in both listener positions instead of
     * separate Volley listeners, and its parameters carry a song id.
     */
    public ToFlowerRequest(String userId, String touid, String songid, DefaultResponseDelivery1<NullResult> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ToFlowerParam(userId, touid, songid), defaultResponseDelivery1, defaultResponseDelivery1, NullResult.getTypeToken());

    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
