/*
 * Describes a recommended app read from JSON. The keys packName and url fill packageName and
 * downloadUrl, and type is compared against TYPE_PHONE or TYPE_TV.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendApp {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_TV = 1;

    @Expose
    public String name;
    @Expose
    @SerializedName("packName")
    public String packageName;
    @Expose
    @SerializedName("url")
    public String downloadUrl;
    @Expose
    public String poster;
    @Expose
    public int type;
}
