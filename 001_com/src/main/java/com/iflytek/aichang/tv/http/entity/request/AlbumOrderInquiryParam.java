/*
 * Carries the order number that a payment-result inquiry polls on, added to the base request
 * fields.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 数字专辑 支付结果轮询请求参数
 */
public class AlbumOrderInquiryParam extends ReqBaseParam {
    /**
     * 订单号
     */
    @Expose
    public String orderNo;

    public AlbumOrderInquiryParam(String orderNo) {
        this.orderNo = orderNo;
    }
}
