/*
 * Asks for a user's information, naming the target account and whether a token should be returned.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils2;

/**
 * 获取用户信息
 */
public class RequestUserInfoParam extends ReqBaseParam {

    @Expose
    @SerializedName("targetaccountid")
    public String targetaccountid;

    @Expose
    @SerializedName("istoken")
    public boolean needToken;

    public RequestUserInfoParam(String accountid,
                                String targetaccountid,
                                boolean needToken) {
        // A blank accountid keeps the value inherited from the manager instead of overwriting it;
        // a blank targetaccountid leaves that field null.
        if (StringUtils2.isNotBlank(accountid)) {
            this.accountid = accountid;
        }
        if (StringUtils2.isNotBlank(targetaccountid)) {
            this.targetaccountid = targetaccountid;
        }
        this.needToken = needToken;
    }
}
