/*
 * Carries a user's identifiers as Gson maps them from JSON, each starting as "". toString joins
 * all five into one "key=value;" line.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class TaoBaoUser {
    @Expose
    @SerializedName("userID")
    public String userID = "";
    @Expose
    @SerializedName("selfDefine")
    public String selfDefine = "";
    @Expose
    @SerializedName("zalritixID")
    public String zalritixID = "";
    @Expose
    @SerializedName("identityID")
    public String identityID = "";
    @Expose
    @SerializedName("taobaoID")
    public String taobaoID = "";

    @Override
    public String toString() {
        // The positional specifiers %1$s to %5$s fix the order, and a null field prints as "null".
        return String.format(Locale.getDefault(), "userID=%1$s; selfdefine=%2$s; zalritixID=%3$s; identityID=%4$s; taobaoID=%5$s", userID, selfDefine, zalritixID, identityID, taobaoID);
    }
}
