/*
 * Request body naming one song list by coverid, plus paging. Per the field comment, start counts
 * from 0, so (id, 0, 10) asks for the first ten entries.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverIdParam extends ReqBaseParam {

    /**
     * coverid	String	Y	点歌单id
     */
    @Expose
    @SerializedName("coverid")
    public String coverid;

    /**
     * 取几条数据 int
     */
    @Expose
    @SerializedName("count")
    public int Count;
    /**
     *  开始位置,从0开始
     */
    @Expose
    @SerializedName("start")
    public int Start;

    public CoverIdParam(String coverid, int Start, int Count) {
        super();
        this.coverid = coverid;
        this.Count = Count;
        this.Start  = Start;
    }

}
