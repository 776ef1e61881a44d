/*
 * Carries one concert id; the field id is serialized under the JSON key uuid, not id.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConcertItemParam extends ReqBaseParam {

    @Expose
    @SerializedName("uuid")
    public String id;

    public ConcertItemParam(String id) {
        this.id = id;
    }
}
