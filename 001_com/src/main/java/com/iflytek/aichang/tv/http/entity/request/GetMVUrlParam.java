package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMVUrlParam extends ReqBaseParam {
    /**
     * Sent under the key mvId, not id.
     */
    @Expose
    @SerializedName("mvId")
    public String id;

    @Expose
    @SerializedName("contentID")
    public String contentID;

    @Expose
    @SerializedName("copyrightID")
    public String copyrightID;

    @Expose
    @SerializedName("ucid")
    public String ucid;

    public GetMVUrlParam(String id, String contentID,  String copyrightID, String ucid) {
        this.id = id;
        this.contentID = contentID;
        this.copyrightID = copyrightID;
        this.ucid = ucid;
    }
}
