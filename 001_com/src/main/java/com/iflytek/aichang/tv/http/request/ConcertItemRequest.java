/*
 * Loads a single concert entry by id from tvConcertInfo, wrapping id in a ConcertItemParam and
 * decoding the reply as one ConcertBanner.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConcertItemParam;
import com.iflytek.aichang.tv.model.ConcertBanner;

public class ConcertItemRequest extends JsonRequest<ConcertBanner>{
    static final String SERVICE_NAME = "tvConcertInfo";

    /**
     * Int codes 0 to 4, with the same names and values as the first five codes in
     * ConcertListRequest.
     */
    public static final int ALL = 0;
    public static final int PREVIEW = 1;
    public static final int LIVE = 2;
    public static final int REVIEW = 3;
    public static final int TAB = 4;

    /**
     * The delivery object takes both the reply and any error.
     */
    public ConcertItemRequest(String id,  DefaultResponseDelivery1<ConcertBanner> delivery){
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ConcertItemParam(id),
                delivery, delivery, ConcertBanner.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
