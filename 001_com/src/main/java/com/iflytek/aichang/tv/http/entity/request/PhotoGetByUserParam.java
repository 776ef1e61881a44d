/*
 * Paged photo request for a target account, sending targetaccountid along with start and count
 * under lowercase keys.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoGetByUserParam extends ReqBaseParam {

    @Expose
    @SerializedName("targetaccountid")
    public String targetaccountid;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("start")
    public int Start;


    /**
     * Arguments come as start then count, the reverse of the field order.
     */
    public PhotoGetByUserParam(String targetaccountid, int start, int count) {
        this.targetaccountid = targetaccountid;
        Count = count;
        Start = start;
    }

}
