/*
 * Holds splash and background image URLs, each with its own start and end time, filled from the
 * JSON keys named by SerializedName, with every field marked Expose for Gson.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BgImage {
    @Expose
    @SerializedName("sTimeInForce")
    public long splashStartTime;

    @Expose
    @SerializedName("sTimeoverForce")
    public long splashEndTime;

    @Expose
    @SerializedName("bgTimeInForce")
    public long bgStartTime;

    @Expose
    @SerializedName("bgTimeoverForce")
    public long bgEndTime;

    @Expose
    @SerializedName("splashUrl")
    public String splashUrl;

    @Expose
    @SerializedName("backgroundUrl")
    public String backgroundUrl;

}
