/*
 * Holds one page of song search results: the total, start and count, the SongResourceEntity list
 * under list, and the pinned songs under toplist.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.util.List;

public class SongSearchResult {

    public static final TypeToken<SongSearchResult> getTypeToken() {
        return new TypeToken<SongSearchResult>() {
        };
    }

    /**
     * Total, Start and Count are plain ints from the reply, and they stay 0 when a key is missing.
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
    public List<SongResourceEntity> songResourceEntities;

    /**
     * Songs pinned above the list (a recommendation's own picks).
     */
    @Expose
    @SerializedName("toplist")
    public List<SongResourceEntity> topSongResourceEntities;
}
