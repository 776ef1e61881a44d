/*
 * Request body for an activity's awards, paged by start and count. The constructor takes start,
 * then count, then activityId, with the id last.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetActivityAwardParam extends ReqBaseParam {

    @Expose
    @SerializedName("activityId")
    public String activityId;



    /**
     * 取几条数据 number
     */
    @Expose
    @SerializedName("count")
    public int count;

    /**
     *  起始偏移量
     */
    @Expose
    @SerializedName("start")
    public int start;


    public GetActivityAwardParam(int start, int count, String activityId) {
        super();
        this.count = count;
        this.start  = start;
        this.activityId = activityId;
    }



}
