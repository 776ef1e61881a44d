/*
 * Holds one page of singer search results: the total, and the start and count of the page, the
 * SingerEntity list under list, and a second list under toplist.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.SingerEntity;

import java.util.List;

public class SingerSearchResult {

    public static final TypeToken<SingerSearchResult> getTypeToken() {
        return new TypeToken<SingerSearchResult>() {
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
     * Either list is null when its key is missing, so callers must check both.
     */
    @Expose
    @SerializedName("list")
    public List<SingerEntity> singerEntities;

    /**
     * Singers pinned above the list.
     */
    @Expose
    @SerializedName("toplist")
    public List<SingerEntity> topSingerEntities;
}
