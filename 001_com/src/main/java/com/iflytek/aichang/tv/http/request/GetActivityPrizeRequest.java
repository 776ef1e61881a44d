/*
 * Asks tvGetActivityPrize for prize information, decoded as GetActivityPrizeResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetActivityPrizeResult;

public class GetActivityPrizeRequest extends JsonRequest<GetActivityPrizeResult> {

    static final String SERVICE_NAME = "tvGetActivityPrize";

    /**
     * Takes no arguments of its own. The body is a bare ReqBaseParam, so only what that base class
     * holds is sent. The delivery acts as both listeners.
     */
    public GetActivityPrizeRequest(DefaultResponseDelivery1<GetActivityPrizeResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new ReqBaseParam(),
                responseDelivery,
                responseDelivery,
                GetActivityPrizeResult.getTypeToken()
        );
    }

    /**
     * Fixed tag, shared by every instance.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
