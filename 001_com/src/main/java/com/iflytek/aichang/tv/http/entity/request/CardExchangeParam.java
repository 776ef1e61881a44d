/*
 * Request parameters with a code, a user id and a password, written by Gson as "code", "uid" and
 * "pwd".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardExchangeParam extends ReqBaseParam {

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("uid")
    public String userId;

    @Expose
    @SerializedName("pwd")
    public String password;

    /**
     * Parameters run code, user id, then password; all are strings, so a mix-up still compiles.
     */
    public CardExchangeParam(String code, String userId, String password) {
        this.code = code;
        this.userId = userId;
        this.password = password;
    }
}
