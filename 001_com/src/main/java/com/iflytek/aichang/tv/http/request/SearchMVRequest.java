/*
 * Runs a paged keyword search for music videos through "tvSearchMv" and parses each reply as
 * Page<SearchMV>.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SearchListParam;
import com.iflytek.aichang.tv.http.entity.response.SearchMV;
import com.iflytek.aichang.tv.model.Page;

public class SearchMVRequest extends JsonRequest<Page<SearchMV>> {

    static final String SERVICE_NAME = "tvSearchMv";

    /**
     * Arguments arrive as key, page, size and are handed to SearchListParam as page, size, key.
     * Swapping page and size at a call site would still compile but send the wrong values.
     */
    public SearchMVRequest(String key, int page, int size, DefaultResponseDelivery1<Page<SearchMV>> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SearchListParam(page, size, key),
                defaultResponseDelivery1,
                defaultResponseDelivery1,
                getTypeToken());
    }

    /**
     * This is static so it can be called inside the super(...) arguments, where no instance exists
     * yet. The anonymous subclass carries the element type, which a plain class literal cannot
     * express.
     */
    private static TypeToken<Page<SearchMV>> getTypeToken() {
        return new TypeToken<Page<SearchMV>>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
