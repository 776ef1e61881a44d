/*
 * Request for random listening with start and count kept as strings, so callers must pass them
 * already formatted as text.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RandomListenParam extends ReqBaseParam {
    @Expose
    @SerializedName("start")
    public String start;

    @Expose
    @SerializedName("count")
    public String count;

    public RandomListenParam(String start, String count) {
        this.start = start;
        this.count = count;
    }
}
