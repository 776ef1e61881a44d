/*
 * Searches the musicSearchService service by a single keyword wrapped in GetSearchSingerParam and
 * decodes the reply as a NativeSinger. The one listener fills both callback slots, and getVersion
 * reports "1.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetSearchSingerParam;
import com.iflytek.aichang.tv.model.NativeSinger;

/**
 * 根据歌手搜索歌曲
 */

public class GetSearchSingerRequest extends JsonRequest<NativeSinger> {
    static final String SERVICE_NAME = "musicSearchService";

    public GetSearchSingerRequest(String keyword,
                                  DefaultResponseDelivery1<NativeSinger> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new GetSearchSingerParam(keyword), listener, listener, getTypeToken());
    }

    public static final TypeToken<NativeSinger> getTypeToken() {
        return new TypeToken<NativeSinger>() {
        };
    }

    @Override
    public String getTag() {
        // GetSearchAlbumRequest returns the same service name as its tag, so the two kinds of
        // request cannot be told apart by tag.
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
