/*
 * Recommended shop tab request paged by start and count strings, both replaced by the constructor
 * arguments.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendShopTabParam extends ReqBaseParam {


    @Expose
    @SerializedName("start")
    public String start = "";

    @Expose
    @SerializedName("count")
    public String count = "";

    public RecommendShopTabParam(String start, String count) {
        this.start = start;
        this.count = count;
    }
}
