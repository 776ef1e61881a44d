/*
 * Request body for fetching activity information. Gson writes the exposed fields under the keys
 * programno, start and count, which select one page of results for a program.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取活动信息
 */
public class ActInfoParam extends ReqBaseParam {

    @Expose
    @SerializedName("programno")
    public String programno = "";

    /**
     * 取几条数据 int
     */
    @Expose
    @SerializedName("count")
    public int Count;

    /**
     *  起始偏移量
     */
    @Expose
    @SerializedName("start")
    public int Start;

    public ActInfoParam(String programno, int Start, int Count) {
        super();
        this.programno = programno;
        this.Count = Count;
        this.Start  = Start;
    }
}
