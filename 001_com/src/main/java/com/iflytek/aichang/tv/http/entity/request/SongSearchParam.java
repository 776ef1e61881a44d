/*
 * Request body for a paged song search: signtype and signinfo are sent as given, with start and
 * count bounding the page of results.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongSearchParam extends ReqBaseParam {
    /**
     * Order is signType, signInfo, start, count; both leading arguments are String, so swapping
     * them still compiles.
     */
    public SongSearchParam(String signType, String signInfo, int start,
                           int count) {
        super();
        this.signtype = signType;
        this.signinfo = signInfo;
        this.Count = count;
        this.Start = start;
    }

    @SerializedName("signtype")
    @Expose
    public String signtype;

    @SerializedName("signinfo")
    @Expose
    public String signinfo;

    // 请求条数
    @SerializedName("count")
    @Expose
    public int Count;

    // 起始位置
    @SerializedName("start")
    @Expose
    public int Start;
}
