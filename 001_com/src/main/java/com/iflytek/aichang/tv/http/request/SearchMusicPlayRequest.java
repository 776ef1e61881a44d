/*
 * Sends a song id and a user id to "tvMusicSongFileService" at version "2.0" and parses the reply
 * as a MusicLrc.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetSearchMusicParam;
import com.iflytek.aichang.tv.model.MusicLrc;

public class SearchMusicPlayRequest extends JsonRequest<MusicLrc> {

    static final String SERVICE_NAME = "tvMusicSongFileService";

    /**
     * The one listener goes into both listener positions of the base class, so it must cope with
     * both success and failure.
     */
    public SearchMusicPlayRequest(String songId, String userId, DefaultResponseDelivery1<MusicLrc> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new GetSearchMusicParam(songId, userId), listener, listener, getTypeToken());
    }

    /**
     * This is static because it is called within the super(...) argument list, where instance
     * methods are not yet available.
     */
    public static final TypeToken<MusicLrc> getTypeToken() {
        return new TypeToken<MusicLrc>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }
}
