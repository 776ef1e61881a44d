/*
 * Request parameters carrying one uuid, written by Gson under "uuid"; the constructor stores it as
 * given.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActUuidParam extends ReqBaseParam {

    @Expose
    @SerializedName("uuid")
    public String uuid;

    public ActUuidParam(String uuid) {
        this.uuid = uuid;
    }
}
