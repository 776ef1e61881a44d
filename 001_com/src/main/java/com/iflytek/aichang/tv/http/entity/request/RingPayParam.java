/*
 * Pays for a single ring tone setting, with the business subtype and its price.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃单设置
 */
public class RingPayParam extends ReqBaseParam {
    static public final int RING = 1;   // 单彩铃
    static public final int BASIC = 2;  // 单彩铃（基础版）

    @Expose
    public String phoneNo;          //绑定的手机号码
    @Expose
    public String toneId;           //铃音ID - songId
    /**
     * Either RING (1) or BASIC (2); the constructor accepts any int, so the code is not checked
     * here.
     */
    @Expose
    public int subtype;             //业务类型 - RING、BASIC
    @Expose
    public int price;               //业务价格


    public RingPayParam(String phoneNo, String toneId, int subtype, int price) {
        this.phoneNo = phoneNo;
        this.toneId = toneId;
        this.subtype = subtype;
        this.price = price;
    }
}
