/*
 * Asks, for one bound phone number, whether the user is on the basic video ring plan.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃托管信息(查看是否为基础版用户)
 */
public class VideoRingBasicsParam extends ReqBaseParam {

    @Expose
    public String phoneNo;          //绑定的手机号码

    public VideoRingBasicsParam(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
