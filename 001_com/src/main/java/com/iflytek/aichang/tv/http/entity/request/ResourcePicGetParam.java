/*
 * Requests a page of pictures for one song, using a start offset and a count.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourcePicGetParam extends ReqBaseParam {

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("songId")
    public String songId;

    @Expose
    @SerializedName("start")
    public int Start;

    /**
     * Arguments come in the order songId, start, count, unlike the field order; swapping them
     * silently sends wrong paging values.
     */
    public ResourcePicGetParam(String songId, int start, int count) {
        this.songId = songId;
        this.Count = count;
        this.Start = start;
    }
}
