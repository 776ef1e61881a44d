/*
 * Sends one ring-tone operation on a phone number, chosen by the int codes below.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃管理
 */
public class RingManageParam extends ReqBaseParam {
    static public final int CANCEL = 0;     // 取消彩铃
    static public final int ADD = 1;        // 添加彩铃
    static public final int DELETE = 2;     // 删除彩铃

    @Expose
    public String phoneNo;          //绑定的手机号码
    @Expose
    public String toneId;           //铃音ID songId
    /**
     * Holds CANCEL, ADD or DELETE (0, 1, 2); VideoRingManageParam.ringType2VideoRingType converts
     * these codes to the video ring codes.
     */
    @Expose
    public int type;                //操作类型 - ADD、DELETE、CANCEL


    public RingManageParam(String phoneNo, String toneId, int type) {
        this.phoneNo = phoneNo;
        this.toneId = toneId;
        this.type = type;
    }
}
