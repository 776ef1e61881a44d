/*
 * Fetches songs for one radio station. The station id and the number of songs wanted go into a
 * RadioDetailParam, and the reply is decoded as MusicListResult, the same result type the song
 * list request uses.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RadioDetailParam;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;

/**
 * Description: 电台歌曲列表
 */
public class RadioStationDetailRequest extends JsonRequest<MusicListResult> {
    static final String SERVICE_NAME = "tvRadioRandomService";

    public RadioStationDetailRequest(int id,int count,
                                     final DefaultResponseDelivery1<MusicListResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RadioDetailParam(id,count),
                responseDelivery, responseDelivery, getTypeToken());
    }

    /**
     * Returns a new anonymous TypeToken on each call so Gson sees the MusicListResult type at
     * runtime.
     */
    public static final TypeToken<MusicListResult> getTypeToken() {
        return new TypeToken<MusicListResult>() {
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
