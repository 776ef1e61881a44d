/*
 * Sends a paged keyword search to "tvSearchAlbum" and parses each reply as a Page of MusicAlbum.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SearchListParam;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.Page;

public class SearchAlbumRequest extends JsonRequest<Page<MusicAlbum>> {

    static final String SERVICE_NAME = "tvSearchAlbum";

    /**
     * Callers pass the key first, but SearchListParam takes page, size, then key, so the arguments
     * are reordered here; for example ("abc", 1, 20) is sent as SearchListParam(1, 20, "abc").
     */
    public SearchAlbumRequest(String key, int page, int size, DefaultResponseDelivery1<Page<MusicAlbum>> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SearchListParam(page, size,key),
                defaultResponseDelivery1, defaultResponseDelivery1, getTypeToken());

    }

    /**
     * The empty braces make an anonymous TypeToken subclass, which is how Gson keeps the full
     * Page<MusicAlbum> type that erasure would otherwise drop.
     */
    private static TypeToken<Page<MusicAlbum>> getTypeToken() {
        return new TypeToken<Page<MusicAlbum>>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
