/*
 * Gson model whose snake_case field names are the JSON keys themselves, since it has no
 * @SerializedName and no getTypeToken helper.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

public class WeChatWebResult {
    @Expose
    public String access_token;
    @Expose
    public int expires_in;
    @Expose
    public String refresh_token;
    @Expose
    public String openid;
    @Expose
    public String scope;
    @Expose
    public String unionid;
}
