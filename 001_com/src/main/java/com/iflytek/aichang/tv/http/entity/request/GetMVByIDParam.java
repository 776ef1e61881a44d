/*
 * Request body for one MV by ID, where the id field is serialized under the JSON key musicSubId.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMVByIDParam extends ReqBaseParam {
    @Expose
    @SerializedName("musicSubId")
    public String id;

    public GetMVByIDParam(String id) {
        this.id = id;
    }
}
