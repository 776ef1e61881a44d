/*
 * Fetches one page of MV subjects from the common URL's musicMvSubService, sending page number,
 * page size and an order type string, and parses the reply as PageResult<MVSubject>. It reports
 * version 1.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MVListParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MVSubject;

public class MVSubRequest extends JsonRequest<PageResult<MVSubject>> {

    static final String SERVICE_NAME = "musicMvSubService";

    public MVSubRequest(int pageNo, int pageSize,String orderType ,DefaultResponseDelivery1<PageResult<MVSubject>> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new MVListParam(pageNo, pageSize,orderType), responseDelivery1, responseDelivery1, getTypeToken());
    }

    public static final TypeToken<PageResult<MVSubject>> getTypeToken() {
        TypeToken<PageResult<MVSubject>> type = new TypeToken<PageResult<MVSubject>>() {
        };
        return type;
    }

    @Override
    public Object getTag() {
        // Returns a new Object on each call, and Object equality is identity, so no two calls ever
        // return equal tags, unlike the fixed service-name tags of the other requests.
        return new Object();
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
