/*
 * Uploads a client log for the given type and zipped content string through the log report
 * service; the reply is typed as Void.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.NetworkReportParam;

/**
 * 网络日志上报
 *
 */
public class NetworkReportRequest extends JsonRequest<Void> {

    static final String SERVICE_NAME = "apkLogFileReport";

    public NetworkReportRequest(String type, String contentZip,
                                final DefaultResponseDelivery1<Void> responseDelivery) {
        // The Void token is built inline here rather than through a static helper, giving a new
        // instance per request.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new NetworkReportParam(type, contentZip),
                responseDelivery, responseDelivery, new TypeToken<Void>() {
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
