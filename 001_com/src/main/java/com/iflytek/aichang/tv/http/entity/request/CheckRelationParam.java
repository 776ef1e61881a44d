/*
 * Carries two user ids for a relation check: uid under its own name and a second id sent under the
 * key attentionid.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckRelationParam extends ReqBaseParam {

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("attentionid")
    public String attentionId;

    public CheckRelationParam(String uid, String attentionId) {
        this.uid = uid;
        this.attentionId = attentionId;
    }
}
