/*
 * Wraps the tvGetCurrentActivityInfo call on the common URL: it sends a plain ReqBaseParam and has
 * the reply decoded as GetLotteryInfoResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetLotteryInfoResult;

/**
 * 获取当前活动抽奖信息
 */
public class ActivityInfoRequest extends JsonRequest<GetLotteryInfoResult>
{
    static final String SERVICE_NAME = "tvGetCurrentActivityInfo";

    /**
     * The one delivery object fills both the listener and the error listener slots, so it gets the
     * outcome either way.
     */
    public ActivityInfoRequest(DefaultResponseDelivery1<GetLotteryInfoResult> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(),
                defaultResponseDelivery, defaultResponseDelivery, GetLotteryInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
