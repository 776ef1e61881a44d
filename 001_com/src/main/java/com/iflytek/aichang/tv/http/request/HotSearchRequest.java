/*
 * Fetches the hot search list from the common URL's musicHotSearchService, sending no parameters
 * beyond the base ones. The reply is parsed with HotSearchResult's token, the tag is the service
 * name and the version override reports 1.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.HotSearchResult;

public class HotSearchRequest extends JsonRequest<HotSearchResult> {

    static final String SERVICE_NAME = "musicHotSearchService";

    public HotSearchRequest(DefaultResponseDelivery1<HotSearchResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, HotSearchResult.getTypeToken());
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
