/*
 * Groups a list of tab entries with a start and end time, read from JSON.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabSettings {
    /**
     * Package-private, unlike the other fields.
     */
    @Expose
    @SerializedName("tabs")
    ArrayList<ShowFragment> tabs;
    @Expose
    @SerializedName("timeInForce")
    public long startTime;
    @Expose
    @SerializedName("timeoverForce")
    public long endTime;
}
