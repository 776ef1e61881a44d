/*
 * Queries the common URL's ksongTimeRemainService for one user id and parses the reply with
 * KSongTimeResult's token. Its tag is the service name and its version override reports 1.0, and
 * the delivery object serves both delivery slots of the base constructor.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.KSongTimeParam;
import com.iflytek.aichang.tv.http.entity.response.KSongTimeResult;

public class KSongTimeRequest extends JsonRequest<KSongTimeResult> {

    static final String SERVICE_NAME = "ksongTimeRemainService";

    public KSongTimeRequest(String userId,DefaultResponseDelivery1<KSongTimeResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new KSongTimeParam(userId), responseDelivery1, responseDelivery1, KSongTimeResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
