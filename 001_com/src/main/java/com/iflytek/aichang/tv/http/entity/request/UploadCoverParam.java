/*
 * Carries one CoverEntity as a request field, which Gson writes as a nested JSON object under the
 * key cover.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.CoverEntity;

public class UploadCoverParam extends ReqBaseParam {

    @Expose
    @SerializedName("cover")
    public CoverEntity cover;

    public UploadCoverParam(CoverEntity cover) {
        this.cover = cover;
    }
}
