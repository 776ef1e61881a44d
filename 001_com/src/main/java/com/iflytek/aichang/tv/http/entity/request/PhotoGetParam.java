/*
 * Paged photo request for one cover ID, with Start and Count sent as start and count.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoGetParam extends ReqBaseParam {

    @Expose
    @SerializedName("coverid")
    public String coverid;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("start")
    public int Start;

    /**
     * Uses the same start-then-count argument order as PhotoGetByUserParam.
     */
    public PhotoGetParam(String coverid, int start, int count) {
        this.coverid = coverid;
        Count = count;
        Start = start;
    }
}
