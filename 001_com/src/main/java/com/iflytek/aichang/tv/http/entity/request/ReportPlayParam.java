package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class ReportPlayParam extends ReqBaseParam {

    public ReportPlayParam(String contentId,
                           String copyrightId,
                           String serviceId,
                           String resourceType,
                           String resourceId) {

        this.contentId = contentId;
        this.copyrightId = copyrightId;
        this.serviceId = serviceId;
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    @Expose
    public String contentId;
    // 权信联播，非会员服务歌曲可以没有权鑫
    @Expose
    public String copyrightId;
    // 权鑫服务联播，寺庙音频时可以没有serviceId
    @Expose
    public String serviceId;
    // 0代表音频
    @Expose
    public String resourceType;
    @Expose
    public String resourceId;
}
