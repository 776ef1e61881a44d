package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.model.H5ConnectionInfo;

/**
 * Unlike the other requests here, the endpoint comes from getH5Url rather than straight from the
 * common URL.
 */
public final class H5ConnectionInfoRequest extends JsonRequest<H5ConnectionInfo> {

    static final String SERVICE_NAME = "tvCreateConnect";

    public H5ConnectionInfoRequest(DefaultResponseDelivery1<H5ConnectionInfo> responseDelivery1) {
        super(getH5Url(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, getTypeToken());
    }

    /**
     * If the common URL contains the first host, its matching multiscreen endpoint is returned.
     * Any other common URL gets the second endpoint.
     */
    private static String getH5Url() {
        if (UrlConfig.getCommonUrl().contains("http://tv.music.example")) {
            return "http://jk.music.example/multiscreen/do";
        }
        return "http://test.music.example/multiscreensanfang/do";
    }

    /**
     * Public so callers can reuse the token for H5ConnectionInfo.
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
