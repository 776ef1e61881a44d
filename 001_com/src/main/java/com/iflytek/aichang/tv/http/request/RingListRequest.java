/*
 * Fetches a user's ringback tones by uid, wrapping the uid in a RingListParam and decoding
 * RingListResult. The same delivery is registered for success and error, and the tag is the fixed
 * service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingListParam;
import com.iflytek.aichang.tv.http.entity.response.RingListResult;

/**
 * 回铃列表
 *
 */
public class RingListRequest extends JsonRequest<RingListResult> {

    static final String SERVICE_NAME = "userToneInfoService";

    public RingListRequest(String uid, final DefaultResponseDelivery1<RingListResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RingListParam(uid),
                responseDelivery, responseDelivery, RingListResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
