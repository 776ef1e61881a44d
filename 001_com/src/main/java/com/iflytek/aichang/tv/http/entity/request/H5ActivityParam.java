/*
 * Request body for an H5 activity, carrying a user ID, an activity ID and a phone number under
 * their own field names.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class H5ActivityParam extends ReqBaseParam {

    /**
     * Arguments go in the order user ID, activity ID, phone number, and all three are strings, so
     * a swapped call still compiles.
     */
    public H5ActivityParam(String userId, String activityId, String phoneNo) {
        this.userId = userId;
        this.activityId = activityId;
        this.phoneNo = phoneNo;
    }
    @Expose
    @SerializedName("userId")
    public String userId;// 用户登录id
    @Expose
    @SerializedName("activityId")
    public String activityId;// 活动id
    @Expose
    @SerializedName("phoneNo")
    public String phoneNo;// 用户手机号

}
