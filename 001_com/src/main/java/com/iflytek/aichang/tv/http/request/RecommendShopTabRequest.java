/*
 * Fetches the service providers for one category, sending region code and shop id in a
 * RecommendShopTabParam at version 3.0. It decodes RecommendShopTabResult via that class's type
 * token. One delivery handles success and error, and the tag is the fixed service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RecommendShopTabParam;
import com.iflytek.aichang.tv.http.entity.response.RecommendShopTabResult;

/**
 * 各个分类下服务商列表
 *
 */
public class RecommendShopTabRequest extends JsonRequest<RecommendShopTabResult> {

    static final String SERVICE_NAME = "tvGetRecommendShops";

    public RecommendShopTabRequest(String regionCode, String shopId, final DefaultResponseDelivery1<RecommendShopTabResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RecommendShopTabParam(regionCode, shopId),
                responseDelivery, responseDelivery, RecommendShopTabResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
