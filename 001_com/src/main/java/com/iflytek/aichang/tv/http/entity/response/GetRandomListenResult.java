/*
 * Gson model for a page of cover entries under "list", with start, count and total paging values.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.CoverEntity;

import java.util.List;

public class GetRandomListenResult {
    @SerializedName("list")
    @Expose
    public List<CoverEntity> coverEntities;
    @SerializedName("start")
    @Expose
    public int start;
    @SerializedName("count")
    @Expose
    public int Count;
    @SerializedName("total")
    @Expose
    public int Total;

    public static final TypeToken<GetRandomListenResult> getTypeToken() {
        return new TypeToken<GetRandomListenResult>() {
        };
    }
}
