/*
 * Requests album details from the musicDigitalInfo service by album ID. The reply is parsed into a
 * MusicAlbumSingle using the type token declared here.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.DigitalAlbumParam;
import com.iflytek.aichang.tv.model.MusicAlbumSingle;

public class DigitalAlbumRequest extends JsonRequest<MusicAlbumSingle> {

    final static String SERVICE_NAME = "musicDigitalInfo";

    public DigitalAlbumRequest(String musicAlbumId, DefaultResponseDelivery1<MusicAlbumSingle> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new DigitalAlbumParam(musicAlbumId),
                delivery,
                delivery,
                getTypeToken());
    }

    public static final TypeToken<MusicAlbumSingle> getTypeToken() {
        return new TypeToken<MusicAlbumSingle>() {
        };
    }

    /**
     * The tag comes from this instance's toString() instead of the fixed service name that the
     * other requests here use.
     */
    @Override
    public String getTag() {
        return toString();
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
