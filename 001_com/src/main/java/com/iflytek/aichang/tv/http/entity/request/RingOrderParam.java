/*
 * Places or follows a ring tone order, carrying the tone id, phone number, operation type and
 * order number as strings.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃订购
 */
public class RingOrderParam extends ReqBaseParam {

    @Expose
    public String toneId;           //铃音ID songId
    /**
     * Defaults to an empty string, but the constructor overwrites it with whatever is passed, null
     * included.
     */
    @Expose
    public String phoneNo = "";     //绑定的手机号码
    @Expose
    public String operateType;      //操作类型
    @Expose
    public String orderNo;          //订单号


    public RingOrderParam(String toneId, String phoneNo, String operateType, String orderNo) {
        this.toneId = toneId;
        this.phoneNo = phoneNo;
        this.operateType = operateType;
        this.orderNo = orderNo;
    }
}
