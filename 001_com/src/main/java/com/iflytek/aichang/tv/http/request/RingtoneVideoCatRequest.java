/*
 * Loads one page of the diyVideoSongList catalogue for PageRequestHelper. doDataLoading builds an
 * anonymous JsonRequest for the given page and size and posts it at once. The reply is parsed into
 * a list of RingtoneVideoCatEntity, and the one callback object fills both delivery slots.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingtoneVideoParam;
import com.iflytek.aichang.tv.http.util.PageRequestHelper;
import com.iflytek.aichang.tv.model.RingtoneVideoCatEntity;

import java.util.List;

public class RingtoneVideoCatRequest extends PageRequestHelper {


    final static String SERVICE_NAME = "diyVideoSongList";

    /**
     * Each call creates and posts a new request. Nothing here caches earlier pages or cancels
     * them.
     */
    @Override
    public void doDataLoading(int page, int size, DefaultResponseDelivery1<List<RingtoneVideoCatEntity>> iOSearchResultLoadingCallback) {
        JsonRequest<List<RingtoneVideoCatEntity>> request = new JsonRequest<List<RingtoneVideoCatEntity>>(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new RingtoneVideoParam(page,size),
                iOSearchResultLoadingCallback,
                iOSearchResultLoadingCallback,
                getTypeToken()) {

            @Override
            protected String getVersion() {
                return "1.0";
            }

            @Override
            public String getTag() {
                return SERVICE_NAME;
            }

        };
        request.postRequest();
    }

    /**
     * Static, so the anonymous request above can call it while it is being built.
     */
    public static final TypeToken<List<RingtoneVideoCatEntity>> getTypeToken() {
        return new TypeToken<List<RingtoneVideoCatEntity>>() {
        };
    }

}
