/*
 * Carries one cover id for a request, serialized under the JSON key coverid.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverGetByIdParam extends ReqBaseParam {

    @Expose
    @SerializedName("coverid")
    public String coverid;

    public CoverGetByIdParam(String coverid) {
        this.coverid = coverid;
    }
}
