/*
 * Gson response model for one page of recommended apps: the JSON array under "list" is read into
 * apps, with paging numbers beside it.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.RecommendApp;

import java.util.List;

public class AppRecommendResult {
    @SerializedName("list")
    @Expose
    public List<RecommendApp> apps;
    @Expose
    public int count;
    @Expose
    public int start;
    @Expose
    public int total;

    /**
     * Returns a new anonymous TypeToken so Gson is given the exact result type to parse into.
     */
    public static final TypeToken<AppRecommendResult> getTypeToken() {
        return new TypeToken<AppRecommendResult>() {
        };
    }
}
