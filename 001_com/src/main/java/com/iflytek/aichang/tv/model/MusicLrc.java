/*
 * Holds lyric data for one song as read from JSON, mapping the keys lry, voiceToneSign,
 * musicSongListVo and slideshowList onto lrcUrl, hasRing, music and imgs.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicLrc {
    @Expose
    @SerializedName("lry")
    public String lrcUrl;
    @Expose
    @SerializedName("voiceToneSign")
    public boolean hasRing;
    @Expose
    @SerializedName("musicSongListVo")
    public MusicBean music;
    @Expose
    public int free;
    @Expose
    @SerializedName("slideshowList")
    public List<String> imgs;
}
