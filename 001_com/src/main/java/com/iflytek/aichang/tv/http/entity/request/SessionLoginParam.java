/*
 * Logs in with an existing session id, sent as sessionid, and asks through istoken whether a token
 * should come back.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * SessionId方式登录
 */
public class SessionLoginParam extends ReqBaseParam {
    @Expose
    @SerializedName("sessionid")
    public String sessionId;

    @Expose
    @SerializedName("istoken")
    public boolean needToken;

    public SessionLoginParam(String sessionId, boolean needToken) {
        this.sessionId = sessionId;
        this.needToken = needToken;
    }
}
