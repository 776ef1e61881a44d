/*
 * Fetches products for one sing id from "tvRecommendProductsById" at version "1.0" and parses the
 * reply as a RecommendProduct.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SingGoodsParam;
import com.iflytek.aichang.tv.model.RecommendProduct;

public class SingGoodsRequest extends JsonRequest<RecommendProduct> {

    static final String SERVICE_NAME = "tvRecommendProductsById";

    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * The sing id is the only request field and is wrapped in SingGoodsParam. One delivery serves
     * both outcomes.
     */
    public SingGoodsRequest(String singId, DefaultResponseDelivery1<RecommendProduct> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SingGoodsParam(singId), responseDelivery1, responseDelivery1, RecommendProduct.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
