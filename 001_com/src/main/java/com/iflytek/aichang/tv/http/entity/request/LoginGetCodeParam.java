/*
 * Request for an SMS login code, where the phone goes out under emailOrPhone and serviceType stays
 * 104.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取短信请求参数
 */
public class LoginGetCodeParam extends ReqBaseParam {
    @Expose
    @SerializedName("emailOrPhone")
    public String PhoneOrEmail = "";

    @Expose
    @SerializedName("type")
    public String Type = "";

    @Expose
    @SerializedName("serviceType")
    public String ServiceType = "104";

    public LoginGetCodeParam(String phoneOrEmail) {
        PhoneOrEmail = phoneOrEmail;
        // The constructor always sets type to phone, even though the key it fills is emailOrPhone.
        Type = "phone";
    }
}
