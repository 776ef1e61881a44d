/*
 * Sends an album search to the musicSearchService service at the common URL, packing the album id,
 * a fixed "0", the page index and the page size into a GetSearchAlbumParam. The reply is decoded
 * as GetSearchAlbumResult, and the class reports version "1.0" in place of the base class's value.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetSearchAlbumParam;
import com.iflytek.aichang.tv.http.entity.response.GetSearchAlbumResult;

/**
 * 搜索歌曲
 */

public class GetSearchAlbumRequest extends JsonRequest<GetSearchAlbumResult> {
    static final String SERVICE_NAME = "musicSearchService";


    public GetSearchAlbumRequest(String albumId, int pageIndex, int pageSize,
                                 DefaultResponseDelivery1<GetSearchAlbumResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new GetSearchAlbumParam(albumId, "0"
                , pageIndex, pageSize), listener, listener, getTypeToken());
    }


    /**
     * Each call returns a new anonymous TypeToken subclass describing GetSearchAlbumResult, and
     * the constructor uses it to decode the reply.
     */
    public static final TypeToken<GetSearchAlbumResult> getTypeToken() {
        return new TypeToken<GetSearchAlbumResult>() {
        };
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
