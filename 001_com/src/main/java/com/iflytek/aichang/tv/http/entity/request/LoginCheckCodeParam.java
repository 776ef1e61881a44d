/*
 * Login request that checks an SMS code for a phone, with the fields sent as phone, code and
 * serviceType, and serviceType fixed at 104.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCheckCodeParam extends ReqBaseParam {
    @Expose
    @SerializedName("phone")
    public String Phone = "";

    @Expose
    @SerializedName("code")
    public String Code = "";

    @Expose
    @SerializedName("serviceType")
    public String ServiceType = "104";

    public LoginCheckCodeParam(String phone, String code) {
        Phone = phone;
        Code = code;
    }
}
