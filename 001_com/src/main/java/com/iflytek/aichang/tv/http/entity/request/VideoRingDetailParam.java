/*
 * Requests the details of one video ring tone by tone id, for a bound phone number that defaults
 * to an empty string.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 视频彩铃信息
 */
public class VideoRingDetailParam extends ReqBaseParam {

    @Expose
    public String toneId;           //铃音ID songId
    @Expose
    public String phoneNo = "";     //绑定的手机号码


    public VideoRingDetailParam(String toneId, String phoneNo) {
        this.toneId = toneId;
        this.phoneNo = phoneNo;
    }
}
