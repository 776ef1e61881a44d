/*
 * Reports a failed static resource access. The caller's ResourceNetState is sent as the request
 * parameter itself, with no wrapper param built here, and the reply is typed as Void.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ResourceNetState;

/**
 * 静态资源访问错误上报
 *
 */
public class ResourceErrorRequest extends JsonRequest<Void> {

    static final String SERVICE_NAME = "musicUploadErrorInfo";

    public ResourceErrorRequest(ResourceNetState state,
            final DefaultResponseDelivery1<Void> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, state,
                responseDelivery, responseDelivery, getTypeToken());
    }

    /**
     * Public helper that returns a new Void type token on each call, since it is the only result
     * type this request expects.
     */
    public static final TypeToken<Void> getTypeToken() {
        return new TypeToken<Void>() {
        };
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
