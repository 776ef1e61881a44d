/*
 * Searches songs through "musicSearchSongService" at version "1.0" using a keyword plus a page
 * index and size, and reads the reply as a SearchMusicListResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SearchMusicListParam;
import com.iflytek.aichang.tv.http.entity.response.SearchMusicListResult;

public class SearchMusicListRequest extends JsonRequest<SearchMusicListResult> {

    /**
     * Also returned by getTag, so every request of this kind shares one tag.
     */
    static final String SERVICE_NAME = "musicSearchSongService";

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    /**
     * The parameter object is built from the key and from the page index and size. The single
     * delivery handles both success and failure.
     */
    public SearchMusicListRequest(String key, String singerId, String albumId, String bookId, int pageIndex, int pageSize, DefaultResponseDelivery1<SearchMusicListResult> defaultResponseDelivery1) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new SearchMusicListParam(key, key, pageIndex, pageSize),
                defaultResponseDelivery1,
                defaultResponseDelivery1,
                getTypeToken());
    }

    /**
     * This is static because it is evaluated in the super(...) call, before the instance exists.
     * Being public, it can also be called without an instance elsewhere; the anonymous subclass
     * fixes the result type for Gson.
     */
    public static final TypeToken<SearchMusicListResult> getTypeToken() {
        return new TypeToken<SearchMusicListResult>() {
        };
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
