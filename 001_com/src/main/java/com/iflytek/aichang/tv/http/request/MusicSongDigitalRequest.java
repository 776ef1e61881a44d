/*
 * Requests song details from musicSongDigitalInfo and passes the ids string through
 * MusicSongDigitalParam. The reply is parsed into a MusicSongDigitalResult using the type token
 * declared here.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MusicSongDigitalParam;
import com.iflytek.aichang.tv.model.MusicSongDigitalResult;

public class MusicSongDigitalRequest extends JsonRequest<MusicSongDigitalResult> {

    final static String SERVICE_NAME = "musicSongDigitalInfo";

    /**
     * ids is a single string and is passed on without being split or checked here.
     */
    public MusicSongDigitalRequest(String ids, DefaultResponseDelivery1<MusicSongDigitalResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new MusicSongDigitalParam(ids),
                delivery,
                delivery,
                getTypeToken());
    }

    public static final TypeToken<MusicSongDigitalResult> getTypeToken() {
        return new TypeToken<MusicSongDigitalResult>() {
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
