/*
 * Gson-mapped holder for a JSON "duration" array, each element read as a RelativeModeConfig.
 */
package com.iflytek.aichang.tv.voice.commad.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DurationList {
    @Expose
    @SerializedName(value = "duration")
    public List<RelativeModeConfig> duration;
}
