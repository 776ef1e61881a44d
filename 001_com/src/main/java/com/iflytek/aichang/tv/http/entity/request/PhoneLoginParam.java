package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 电话登录参数
 */
public class PhoneLoginParam extends ReqBaseParam {
    @Expose
    public String phone;

    /**
     * The phone is sent as given under key phone.
     */
    public PhoneLoginParam(String phone) {
        this.phone = phone;
    }
}
