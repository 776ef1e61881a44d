/*
 * Gson-mapped holder for the JSON "play_mode" array, whose elements are read as NormItem objects.
 */
package com.iflytek.aichang.tv.voice.commad.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayModeList {

    @Expose
    @SerializedName(value = "play_mode")
    public List<NormItem> playMode;
}
