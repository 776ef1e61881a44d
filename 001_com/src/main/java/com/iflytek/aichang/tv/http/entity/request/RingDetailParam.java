/*
 * Asks for the details of one ring tone by song id, for the given bound phone number.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 单个彩铃信息的请求
 */
public class RingDetailParam extends ReqBaseParam {

    @Expose
    public String songId;           //歌曲ID
    @Expose
    public String phoneNo = "";     //绑定的手机号码


    public RingDetailParam(String songId, String phoneNo) {
        this.songId = songId;
        this.phoneNo = phoneNo;
    }
}
