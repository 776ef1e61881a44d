/*
 * Request body that reports a payment result, with the uid, the order number sent as
 * partner_order_no, a result code and the pay type, plus phone and validCode from the six-argument
 * constructor.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求支付结果参数
 */
public class PayResultParam extends ReqBaseParam {
    @Expose
    public int resultCode;
    @Expose
    public int payType;
    @Expose
    public String validCode;
    @Expose
    public String phone;
    @Expose
    @SerializedName("partner_order_no")
    public String order;
    @Expose
    public String uid = "";

    /**
     * The four-argument form leaves phone and validCode null, and the empty uid default is always
     * overwritten.
     */
    public PayResultParam(String uid, String order, int resultCode, int payType) {
        this.uid = uid;
        this.order = order;
        this.resultCode = resultCode;
        this.payType = payType;
    }

    public PayResultParam(String uid, String order, int resultCode, int payType, String phone, String validCode) {
        this.uid = uid;
        this.order = order;
        this.resultCode = resultCode;
        this.payType = payType;
        this.phone = phone;
        this.validCode = validCode;
    }
}
