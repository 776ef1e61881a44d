/*
 * Searches concerts by keyword, one page at a time, through "tvConcertSearch" at version "1.0",
 * and parses the reply as a ConcertListResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConcertSearchParam;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;

public class SearchConcertRequest extends JsonRequest<ConcertListResult> {

    @Override
    protected String getVersion() {
        return "1.0";
    }

    static final String SERVICE_NAME = "tvConcertSearch";

    /**
     * Unlike the other keyword searches, page and size come before the key here, matching
     * ConcertSearchParam's own order; the delivery acts as both listener and error listener.
     */
    public SearchConcertRequest(int page, int size,String key, DefaultResponseDelivery1<ConcertListResult> kokDefaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ConcertSearchParam(page,size, key), kokDefaultResponseDelivery1, kokDefaultResponseDelivery1, ConcertListResult.getTypeToken());

    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
