/*
 * Deletes an activity cover through tvDelActivityCover, sending userTitle in a
 * DelActivityCoverParam and decoding the reply as NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.DelActivityCoverParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

/**删除活动封面
 */
public class DelActivityCoverRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvDelActivityCover";

    /**
     * The delivery object is passed for both listener slots, so it learns of success and failure
     * alike.
     */
    public DelActivityCoverRequest(String userTitle, DefaultResponseDelivery1<NullResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new DelActivityCoverParam(userTitle),
                defaultResponseDelivery, defaultResponseDelivery, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
