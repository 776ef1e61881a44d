/*
 * Request parameters with a user id and a title, written by Gson under the keys "uid" and "title".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActRegisterParam extends ReqBaseParam {

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * Stores both values as given, with no null check.
     */
    public ActRegisterParam(String uid, String title) {
        this.uid = uid;
        this.title = title;
    }
}
