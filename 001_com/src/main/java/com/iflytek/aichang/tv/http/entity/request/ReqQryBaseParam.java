/*
 * Paging window for a query request, serialized by Gson under the JSON keys "start" and "count".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  ReqQryBaseParam {
    /**
     * Takes start before count.
     */
    public ReqQryBaseParam(int start,int count)
    {
        this.Count=count;
        this.Start=start;
    }
    @SerializedName("count")
    @Expose
    public int Count;

    @SerializedName("start")
    @Expose
    public int Start;
}
