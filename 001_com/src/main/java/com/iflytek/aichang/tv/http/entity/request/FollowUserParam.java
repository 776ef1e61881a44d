/*
 * Carries the id of one user as a request field, under the JSON key userid.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUserParam extends ReqBaseParam {

    @Expose
    @SerializedName("userid")
    public String userId;

    public FollowUserParam(String userId) {
        this.userId = userId;
    }
}
