/*
 * Request body for fetching popular songs, paged by start offset and count; Gson writes the
 * capitalized fields under the lowercase keys.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取热唱歌曲
 */
public class AllSingParam extends ReqBaseParam {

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

    /**
     * The offset comes first: new AllSingParam(0, 20) asks for 20 entries from 0.
     */
    public AllSingParam(int Start, int Count) {
        super();
        this.Count = Count;
        this.Start  = Start;
    }
}
