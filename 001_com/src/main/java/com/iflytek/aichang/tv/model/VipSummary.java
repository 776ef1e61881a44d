/*
 * Holds three VIP image paths as Gson maps them; getTypeToken hands callers the Gson type for
 * parsing.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class VipSummary {
    @Expose
    @SerializedName("vipTopImage")
    public String vipTopImage;

    @Expose
    @SerializedName("vipFootImage")
    public String vipFootImage;

    @Expose
    @SerializedName("vipBackgroundImg")
    public String vipBackgroundImg;

    public static final TypeToken<VipSummary> getTypeToken() {
        // Each call builds a fresh anonymous TypeToken subclass, the form Gson needs to capture
        // the type.
        return new TypeToken<VipSummary>() {
        };
    }
}
