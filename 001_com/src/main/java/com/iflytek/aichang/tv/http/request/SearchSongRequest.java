/*
 * Looks up songs by keyword, one page of a given size at a time, through "tvSearchSong" and parses
 * the reply as Page<MusicBean>.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SearchListParam;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.Page;

public class SearchSongRequest extends JsonRequest<Page<MusicBean>> {

    static final String SERVICE_NAME = "tvSearchSong";

    /**
     * The arguments are reordered the same way as in the other keyword searches: the key comes
     * first here and last in SearchListParam. The delivery acts as both success and error
     * listener.
     */
    public SearchSongRequest(String key, int page, int size, DefaultResponseDelivery1<Page<MusicBean>> defaultResponseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SearchListParam(page, size, key), defaultResponseDelivery1, defaultResponseDelivery1, getTypeToken());
    }

    /**
     * The trailing braces subclass TypeToken, so Gson sees MusicBean as the element type of the
     * page.
     */
    private static TypeToken<Page<MusicBean>> getTypeToken() {
        return new TypeToken<Page<MusicBean>>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
