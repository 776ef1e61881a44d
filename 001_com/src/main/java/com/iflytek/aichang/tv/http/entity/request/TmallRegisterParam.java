/*
 * Registration request body built from two values: the summary fills both openid and nickname, and
 * the avatar URL fills poster.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TmallRegisterParam extends ReqBaseParam {

    public TmallRegisterParam(String bizsummary, String avatarurl) {
        this.OpenId = bizsummary;
        this.Nickname = bizsummary;
        this.Poster = avatarurl;
    }

    @SerializedName("openid") @Expose
    public String OpenId = "";

    /**
     * Source and gender are never set by the constructor, so they keep their defaults unless a
     * caller changes these public fields.
     */
    @SerializedName("source") @Expose
    public String Source = "taobao";

    @SerializedName("nickname") @Expose
    public String Nickname = "";

    @SerializedName("gender") @Expose
    public String Gender = "male";

    @SerializedName("poster") @Expose
    public String Poster = "";
}
