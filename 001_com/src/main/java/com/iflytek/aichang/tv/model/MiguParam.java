/*
 * Carries a valid code and a session id as a JSON body. validType starts as "MESSAGE" and the
 * constructor leaves it unchanged, while the other two fields default to empty strings.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * desc   : 通过咪咕APP获取到的参数
 */

public class MiguParam {
    @SerializedName("validCode")
    @Expose
    public String validCode = "";

    @SerializedName("sessionID")
    @Expose
    public String sessionID = "";

    @SerializedName("validType")
    @Expose
    public String validType = "MESSAGE";

    public MiguParam(String validCode, String sessionID) {
        this.sessionID = sessionID;
        this.validCode = validCode;
    }
}
