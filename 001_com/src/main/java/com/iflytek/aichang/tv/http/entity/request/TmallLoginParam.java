/*
 * Login request body carrying the given summary as "openid", with "source" left at its default
 * "taobao" unless a caller reassigns the public field.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TmallLoginParam extends ReqBaseParam {

    public TmallLoginParam(String summary) {
        this.OpenId = summary;
    }

    @SerializedName("openid") @Expose
    public String OpenId = "";

    @SerializedName("source") @Expose
    public String Source = "taobao";
}
