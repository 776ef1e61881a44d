package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RollTitlesParam extends ReqBaseParam {

    @Expose
    @SerializedName("songid")
    public String songId;

    @Expose
    @SerializedName("lyricurl")
    public String lyricUrl;

    public RollTitlesParam(String songId, String lyricUrl) {
        this.songId = songId;
        this.lyricUrl = lyricUrl;
    }
}
