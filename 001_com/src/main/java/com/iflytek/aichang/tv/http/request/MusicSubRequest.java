/*
 * Fetches one page of MV album subjects from the top list service. It sends page, count and
 * subject id in an MVListParam and expects a PageResult of MusicSubject, with one delivery
 * handling both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MVListParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MusicSubject;

/**
 * Description: MV专辑列表
 */
public class MusicSubRequest extends JsonRequest<PageResult<MusicSubject>> {
    static final String SERVICE_NAME = "musicTopListService";
    
    public MusicSubRequest(int page, final int count,String subId,
                           final DefaultResponseDelivery1<PageResult<MusicSubject>> responseDelivery) {
        super(UrlConfig.getCommonUrl(),SERVICE_NAME,new MVListParam(page,count,subId),
                responseDelivery,responseDelivery,getTypeToken());
    }

    public static final TypeToken<PageResult<MusicSubject>> getTypeToken() {
        return new TypeToken<PageResult<MusicSubject>>(){};
    }

    @Override
    public Object getTag() {
        return new Object();
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
