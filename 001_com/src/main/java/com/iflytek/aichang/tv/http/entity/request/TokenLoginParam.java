/*
 * Logs in with a token plus an app id and key, and uses istoken to say whether a token should be
 * returned.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * token登录参数
 * Token、AppId、AppKey
 */
public class TokenLoginParam extends ReqBaseParam {

    @Expose
    public String token;

    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("appkey")
    public String appKey;

    @Expose
    @SerializedName("istoken")
    public boolean needToken;

    /**
     * Arguments run token, needToken, appId, appkey, which differs from the field order.
     */
    public TokenLoginParam(String token, boolean needToken, String appId, String appkey) {
        this.token = token;
        this.needToken = needToken;
        this.appId = appId;
        this.appKey = appkey;
    }
}
