/*
 * Request body for a page of recommended songs, sending the caller's top-song list under "toplist"
 * alongside start and count.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongRecommendParam extends ReqBaseParam {
    public SongRecommendParam(List<String> topSongList, int start, int count) {
        super();
        this.toplist = topSongList;
        this.Count = count;
        this.Start = start;
    }

    /**
     * Keeps the caller's list rather than a copy, so edits made before serialization are sent.
     */
    @SerializedName("toplist")
    @Expose
    public List<String> toplist;

    // 请求条数
    @SerializedName("count")
    @Expose
    public int Count;

    // 起始位置
    @SerializedName("start")
    @Expose
    public int Start;

}
