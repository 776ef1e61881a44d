/*
 * Report body carrying resource and attached info strings, with clientLogType fixed at 1 unless
 * reassigned.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class NetworkReportParam extends ReqBaseParam {
    @Expose
    public String resourceInfo;
    @Expose
    public String attachInfo;
    @Expose
    public String clientLogType = "1";

    public NetworkReportParam(String resourceInfo, String attachInfo) {
        this.resourceInfo = resourceInfo;
        this.attachInfo = attachInfo;
    }
}
