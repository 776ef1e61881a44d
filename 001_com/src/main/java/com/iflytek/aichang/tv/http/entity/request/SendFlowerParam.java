/*
 * Carries a mobile string and a target id, sent under the JSON keys mobile and targetid.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendFlowerParam extends ReqBaseParam {

    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Expose
    @SerializedName("targetid")
    public String targetId;

    public SendFlowerParam(String mobile, String targetId) {
        this.mobile = mobile;
        this.targetId = targetId;
    }
}
