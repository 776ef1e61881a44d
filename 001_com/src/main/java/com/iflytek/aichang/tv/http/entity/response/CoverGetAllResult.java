/*
 * Holds one page of covers: the total number, where this page starts, how many it holds, and the
 * CoverEntity list.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.CoverEntity;

import java.util.List;

public class CoverGetAllResult {

    public static final TypeToken<CoverGetAllResult> getTypeToken() {
        return new TypeToken<CoverGetAllResult>() {
        };
    }

    /**
     * These ints stay 0 when the reply lacks their key, because Gson leaves absent fields at their
     * default.
     */
    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("start")
    public int Start;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("list")
    public List<CoverEntity> coverEntities;
}
