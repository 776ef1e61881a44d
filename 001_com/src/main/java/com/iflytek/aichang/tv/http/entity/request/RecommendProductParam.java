/*
 * Recommended product request for one shop, with start and count as strings that start empty and
 * are always replaced by the arguments.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendProductParam extends ReqBaseParam {


    @Expose
    @SerializedName("start")
    public String start = "";

    @Expose
    @SerializedName("count")
    public String count = "";

    @Expose
    public String shopId ;

    public RecommendProductParam(String start, String count,String shopId) {
        this.start = start;
        this.count = count;
        this.shopId = shopId;
    }
}
