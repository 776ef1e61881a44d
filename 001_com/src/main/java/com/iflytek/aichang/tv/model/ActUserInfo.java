/*
 * Holds one participant's entry in an activity listing, including a rank string, as public fields
 * that Gson maps.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class ActUserInfo implements Serializable {


    @Expose
    @SerializedName("phone")
    public String phone = "";

    @Expose
    @SerializedName("nickname")
    public String nickname = "";

    @Expose
    @SerializedName("vipIdt")
    public String vipIdt = "";

    @Expose
    @SerializedName("gender")
    public String gender = "";

    @Expose
    @SerializedName("poster")
    public String poster = "";

    @Expose
    @SerializedName("rank")
    public String rank = "";

    /**
     * Returns a new anonymous TypeToken subclass on each call. The subclass keeps the generic type
     * at run time, so Gson can target ActUserInfo.
     */
    public static final TypeToken<ActUserInfo> getTypeToken() {
        return new TypeToken<ActUserInfo>() {
        };
    }
}
