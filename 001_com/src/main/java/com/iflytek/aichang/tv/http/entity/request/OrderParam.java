/*
 * Order request body with a uid, a goods UUID and a pay type, plus a phone that only the
 * four-argument constructor fills, and no constructor sets count, so it stays 0 unless assigned.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 申请订单请求参数
 */
public class OrderParam extends ReqBaseParam {
    /**
     * 天猫支付0
     * 手机支付1
     * 第三方支付
     * 新支付方式
     * 咪咕支付
     */
    public static int PAY_TYPE_TMALL = 0;
    public static int PAY_TYPE_PHONE = 1;
    public static int PAY_TYPE_THIRD_PARTY = 2;
    public static int PAY_TYPE_NEW_PHONE = 3;
    public static int PAY_TYPE_MIGU_THIRD_PARTY = 4;

    @Expose
    public int payType;
    @Expose
    public String phone;
    @Expose
    public int count;
    @Expose
    public String goodsUuid;
    @Expose
    public String uid = "";

    /**
     * The three-argument form leaves phone null.
     */
    public OrderParam(String uid, String goodsUuid, int payType) {
        this.uid = uid;
        this.goodsUuid = goodsUuid;
        this.payType = payType;
    }

    public OrderParam(String uid, String goodsUuid, int payType, String phone) {
        this.uid = uid;
        this.goodsUuid = goodsUuid;
        this.payType = payType;
        this.phone = phone;
    }
}
