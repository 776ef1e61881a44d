/*
 * Gson model for an order's state: an integer orderStatus checked against the constants below,
 * plus a VIP service list read from "moneyServiceList".
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.VipService;

import java.util.List;

public class PayResult {
    public static final int create_success = 0;
    public static final int waiting_pay = 1;
    public static final int cancel = 2;
    public static final int fail = 3;
    public static final int pay_success = 4;
    public static final int goods_sending = 5;//物品发送中
    public static final int goods_received = 6;//物品已收到
    @Expose
    public int orderStatus;

    @SerializedName("moneyServiceList")
    @Expose
    public List<VipService> vipServices;

    /**
     * Only status 4 (pay_success) and 6 (goods_received) count as success. For example, 5
     * (goods_sending) returns false, and a missing orderStatus stays 0, which equals
     * create_success and also returns false.
     */
    public boolean isSuccess() {
        return orderStatus == pay_success || orderStatus == goods_received;
    }

    public static final TypeToken<PayResult> getTypeToken() {
        return new TypeToken<PayResult>() {
        };
    }
}
