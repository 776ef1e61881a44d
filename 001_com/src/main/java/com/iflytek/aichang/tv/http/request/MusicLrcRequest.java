/*
 * Requests lyrics for one song from the lyrics service in two forms: a plain lookup, and one that
 * sets a translate flag in MusicLrcParam. Both constructors pass JsonRequest the common URL, a
 * MusicLrc type token and the same delivery as both the success and the error callback.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MusicLrcParam;
import com.iflytek.aichang.tv.model.MusicLrc;

/**
 * Description: 获取歌词信息
 */
public class MusicLrcRequest extends JsonRequest<MusicLrc> {
    static final String SERVICE_NAME = "musicLryService";
    public MusicLrcRequest(String musicId, final DefaultResponseDelivery1<MusicLrc> responseDelivery) {
        // Same as calling the translating constructor with isTranslate false.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new MusicLrcParam(musicId,false), responseDelivery, responseDelivery, getTypeToken());
    }

    /**
     * 请求翻译
     *
     * @param songid
     * @param isTranslate true为翻译false为不翻译
     * @param responseDelivery
     */
    public MusicLrcRequest(String songid, boolean isTranslate,
                           DefaultResponseDelivery1<MusicLrc> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new MusicLrcParam(songid, isTranslate), responseDelivery, responseDelivery,
                getTypeToken());
    }

    public static final TypeToken<MusicLrc> getTypeToken() {
            // Builds a new token instance on each call; the anonymous subclass carries the
            // MusicLrc type for Gson.
            return new TypeToken<MusicLrc>() {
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
