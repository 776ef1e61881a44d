/*
 * Requests the product list of a service provider, sending service id, category id and filters at
 * version 3.0 and decoding RecommendProductResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RecommendProductParam;
import com.iflytek.aichang.tv.http.entity.response.RecommendProductResult;

/**
 * 服务商详情 《产品列表》
 *
 */
public class RecommendProductRequest extends JsonRequest<RecommendProductResult> {

    static final String SERVICE_NAME = "tvRecommendProducts";
    /**
     * Holds the filters string given to the constructor and serves as this request's tag. Requests
     * therefore share a tag only when their filters are equal, and the tag is null when filters is
     * null.
     */
    private String mTag;

    public RecommendProductRequest(String serviceId, String categoryId, String filters, final DefaultResponseDelivery1<RecommendProductResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RecommendProductParam(serviceId, categoryId, filters),
                responseDelivery, responseDelivery, RecommendProductResult.getTypeToken());
        this.mTag = filters;
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return mTag;
    }

}
