/*
 * Requests a connection record from the multiscreen server's tvCreateConnect service, sending only
 * the base parameters and parsing the reply directly into H5ConnectionInfo. It reports version 1.0
 * and, having no getTag override, keeps the base class tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.model.H5ConnectionInfo;

/**
 * Unlike the other requests here, the endpoint is the multiscreen server rather than the common
 * URL.
 */
public final class H5ConnectionInfoRequest extends JsonRequest<H5ConnectionInfo> {

    static final String SERVICE_NAME = "tvCreateConnect";

    public H5ConnectionInfoRequest(DefaultResponseDelivery1<H5ConnectionInfo> responseDelivery1) {
        super(UrlConfig.getMultiscreenUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, getTypeToken());
    }

    /**
     * Builds a fresh anonymous TypeToken subclass on each call, which lets Gson keep the target
     * type H5ConnectionInfo at runtime.
     */
    public static final TypeToken<H5ConnectionInfo> getTypeToken() {
        TypeToken<H5ConnectionInfo> type = new TypeToken<H5ConnectionInfo>() {
        };
        return type;
    }

    @Override
    protected final String getVersion() {
        return "1.0";
    }

}
