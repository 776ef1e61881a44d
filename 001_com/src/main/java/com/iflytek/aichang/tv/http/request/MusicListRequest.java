/*
 * Sends the song list query. The constructor packs id, type, sort, query text and paging into a
 * MusicListParam. It passes that to JsonRequest with the common URL, a MusicListResult type token
 * and one delivery used for both success and error.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MusicListParam;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;

/**
 * Description:音乐列表
 */
public class MusicListRequest extends JsonRequest<MusicListResult> {

    static final String SERVICE_NAME = "musicSongListService";

    public MusicListRequest(String id, String type, String sort,String queryString,int pageIndex,int pageSize, 
                            final DefaultResponseDelivery1<MusicListResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(),SERVICE_NAME,new MusicListParam(id,type,sort,queryString,pageIndex,pageSize),
                responseDelivery,responseDelivery,getTypeToken());
    }

    /**
     * Each call builds a new anonymous TypeToken subclass, which is how Gson keeps the generic
     * result type at runtime.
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
