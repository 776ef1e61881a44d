/*
 * Paging request body for app recommendations, serialized as start and count. The constructor
 * takes start first, so (10, 5) requests five entries from offset 10.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppRecommendParam extends ReqBaseParam{
    /**
     * 开始位置
     */
    @Expose
    @SerializedName("start")
    public int start;


    /**
     * 取几条数据 int
     */
    @Expose
    @SerializedName("count")
    public int count;


    public AppRecommendParam(int start, int count) {
        super();
        this.start = start;
        this.count = count;
    }

}
