package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class GetMVByContentIDParam extends ReqBaseParam {
    @Expose
    public String contentID;

    @Expose
    public String copyrightID;

    public GetMVByContentIDParam(String contentID, String copyrightID) {
        this.contentID = contentID;
        this.copyrightID = copyrightID;
    }
}
