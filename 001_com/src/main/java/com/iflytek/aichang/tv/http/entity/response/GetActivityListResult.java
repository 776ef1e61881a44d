/*
 * Holds one page of activities, which is the ActInfo list with its total, start and count, and two
 * flags about joining, canjoin and isjoin, kept as strings.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ActInfo;

import java.util.List;

public class GetActivityListResult {

    public static final TypeToken<GetActivityListResult> getTypeToken() {
        return new TypeToken<GetActivityListResult>() {
        };
    }

    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("start")
    public int Start;

    @Expose
    @SerializedName("count")
    public int Count;

    /**
     * This is null, not empty, when the reply has no list key, so check it before iterating.
     */
    @Expose
    @SerializedName("list")
    public List<ActInfo> entities;

    /**
     * "1" when the user may still join an activity.
     */
    @Expose
    @SerializedName("canjoin")
    public String canJoin;

    /**
     * "1" when the user has joined one.
     */
    @Expose
    @SerializedName("isjoin")
    public String isJoin;
}
