/*
 * Fetches banner entries, live ones included, from tvConcertbaner by sending a ConfigParam, and
 * decodes the reply as a List of ConcertBanner using the token built below.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConfigParam;
import com.iflytek.aichang.tv.model.ConcertBanner;

import java.util.List;

/**
 * 获取Banner栏中包括直播栏信息
 */
public class ConcertBannerRequest extends JsonRequest<List<ConcertBanner>> {

    static final String SERVICE_NAME = "tvConcertbaner";
    public static final String LIVE = "concert";
    public static final String TRAILER = "trailer";
    public static final String BACK = "back";
    public static final String END = "end";

    public ConcertBannerRequest(DefaultResponseDelivery1<List<ConcertBanner>> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ConfigParam(),
                defaultResponseDelivery, defaultResponseDelivery, getTypeToken());
    }

    /**
     * Must be static because it is evaluated in the super(...) arguments; the anonymous subclass
     * records List of ConcertBanner for Gson, and a new token is made on each call.
     */
    public static final TypeToken<List<ConcertBanner>> getTypeToken() {
        return new TypeToken<List<ConcertBanner>>() {
        };
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
