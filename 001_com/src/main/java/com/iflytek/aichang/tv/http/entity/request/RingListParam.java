/*
 * Asks for the list of ring tones tied to one phone number.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃列表的请求
 */
public class RingListParam extends ReqBaseParam {

    @Expose
    public String phoneNo;


    public RingListParam(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
