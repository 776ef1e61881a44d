/*
 * Wraps one MusicSinger read from the JSON key musicSingerListVo.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NativeSinger {
    @Expose
    @SerializedName("musicSingerListVo")
    public MusicSinger singer;
}
