/*
 * Gson reads the tabs array into a list of ShowFragment entries and reads two long values, which
 * stay 0 when their keys are absent.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabSettings {

    @Expose
    @SerializedName("tabs")
    public ArrayList<ShowFragment> fragments;

    @Expose
    @SerializedName("timeInForce")
    public long timeInForce;

    @Expose
    @SerializedName("timeoverForce")
    public long timeoverForce;
}
