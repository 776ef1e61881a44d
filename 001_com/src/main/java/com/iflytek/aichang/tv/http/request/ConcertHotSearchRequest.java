/*
 * Fetches hot search keywords from tvConcertHotSearch by sending a bare ReqBaseParam and decoding
 * the reply as HotSearchResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.HotSearchResult;

/**
 * 热门搜索关键字
 * 参数
 * 无
 */
public class ConcertHotSearchRequest extends JsonRequest<HotSearchResult> {

    static final String SERVICE_NAME = "tvConcertHotSearch";

    /**
     * One delivery object is given as both the success and the error listener.
     */
    public ConcertHotSearchRequest(DefaultResponseDelivery1<HotSearchResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(),
                defaultResponseDelivery, defaultResponseDelivery, HotSearchResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    /**
     * Reports version 1.0 rather than the base class's value.
     */
    @Override
    protected String getVersion() {
        return "1.0";
    }
}
