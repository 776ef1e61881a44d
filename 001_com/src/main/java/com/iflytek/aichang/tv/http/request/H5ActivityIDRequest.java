/*
 * Asks getLatestActivityIds for the current activity ids, sending only the base request fields. It
 * decodes the reply straight into a list of integers and reports version "1.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

import java.util.List;

//获取页面活动id
public class H5ActivityIDRequest extends JsonRequest<List<Integer>> {
    static final String SERVICE_NAME = "getLatestActivityIds";

    public H5ActivityIDRequest(DefaultResponseDelivery1<List<Integer>> listener) {
        // The anonymous TypeToken subclass keeps Integer as the list's element type at runtime.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), listener, listener, new TypeToken<List<Integer>>() {
        });
    }


    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
