/*
 * Asks the tvRecommendApps service for recommended apps, sending page and num in an
 * AppRecommendParam and decoding the reply as AppRecommendResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AppRecommendParam;
import com.iflytek.aichang.tv.http.entity.response.AppRecommendResult;

/**
 * 应用推荐
 */
public class AppRecommendRequest extends JsonRequest<AppRecommendResult>
{
    static final String SERVICE_NAME = "tvRecommendApps";

    public AppRecommendRequest(int page, int num, DefaultResponseDelivery1<AppRecommendResult> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new AppRecommendParam(page, num),
                defaultResponseDelivery, defaultResponseDelivery, AppRecommendResult.getTypeToken());
    }

    /**
     * Declared with return type Object while most requests here narrow it to String; the value is
     * still the service name, shared by every instance.
     */
    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }
}
