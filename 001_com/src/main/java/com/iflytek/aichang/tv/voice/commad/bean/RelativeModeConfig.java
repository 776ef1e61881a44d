/*
 * Gson-mapped pair of integers read from the JSON keys "norm" and "relative_mode", used as the
 * element type of DurationList.
 */
package com.iflytek.aichang.tv.voice.commad.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RelativeModeConfig {
    @Expose
    @SerializedName(value = "norm")
    public int norm;

    @Expose
    @SerializedName(value = "relative_mode")
    public int relativeMode;


}
