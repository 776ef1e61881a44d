/*
 * Order request body with ucid, phone, goods UUID and an order type string, where the ORDER_TYPE_
 * constants give 20 for phone, 11 for Alipay and 12 for WeChat.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class PayOnTimeOrderParam extends ReqBaseParam {
    public static final String ORDER_TYPE_PHONE = "20";
    public static final String ORDER_TYPE_ALIPAY = "11";
    public static final String ORDER_TYPE_WECHAT = "12";
    @Expose
    public String ucid;
    @Expose
    public String phone;
    @Expose
    public String goodsUuid;
    @Expose
    public String orderType;

    /**
     * orderType is not checked against the constants.
     */
    public PayOnTimeOrderParam(String ucid, String phone, String goodsUuid, String orderType) {
        this.ucid = ucid;
        this.phone = phone;
        this.goodsUuid = goodsUuid;
        this.orderType = orderType;
    }
}
