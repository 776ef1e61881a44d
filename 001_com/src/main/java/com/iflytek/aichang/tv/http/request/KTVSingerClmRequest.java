/*
 * Fetches a singer tab for a given shop from the common URL's tvGetKSingerClm service. It reuses
 * RecommendShopTabParam to carry the shop id and singer tab id, parses the reply with
 * KTVSingerTabResult's token, reports version 2.0 and tags itself with the service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RecommendShopTabParam;
import com.iflytek.aichang.tv.http.entity.response.KTVSingerTabResult;

public class KTVSingerClmRequest extends JsonRequest<KTVSingerTabResult> {

    static final String SERVICE_NAME = "tvGetKSingerClm";

    public KTVSingerClmRequest(String shopId, String singerTabId, DefaultResponseDelivery1<KTVSingerTabResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME
                , new RecommendShopTabParam(shopId, singerTabId)
                , responseDelivery1, responseDelivery1, KTVSingerTabResult.getTypeToken());

    }

    @Override
    protected String getVersion() {
        return "2.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
