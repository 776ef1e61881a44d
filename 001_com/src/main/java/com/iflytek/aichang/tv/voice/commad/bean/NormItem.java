/*
 * Gson-mapped single-field object holding the string under the JSON key "norm".
 */
package com.iflytek.aichang.tv.voice.commad.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NormItem {

    @Expose
    @SerializedName(value = "norm")
    public String norm;
}
