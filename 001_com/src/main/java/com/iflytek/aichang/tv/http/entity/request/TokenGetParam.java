/*
 * Requests a token, sending token, appid and appkey; appId and appKey are written under lowercase
 * keys through SerializedName.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取token
 */
public class TokenGetParam extends ReqBaseParam {

    @Expose
    public String token;

    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("appkey")
    public String appKey;

    public TokenGetParam(String token, String appId, String appkey) {
        this.token = token;
        this.appId = appId;
        this.appKey = appkey;
    }
}
