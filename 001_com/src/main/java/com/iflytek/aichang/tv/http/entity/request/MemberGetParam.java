/*
 * Request body that queries membership after payment, with a user ID, a phone number and the paid
 * order number.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 访问会员接口
 * 订单号，手机号，会员id.
 */
public class MemberGetParam extends ReqBaseParam {
    /**
     * Here the user ID comes first and the phone second, and the empty phoneNo default is always
     * overwritten by the argument.
     */
    public MemberGetParam(String userId, String phoneNo, String orderNo) {
        this.userId = userId;
        this.phoneNo = phoneNo;
        this.orderNo = orderNo;
    }

    @Expose
    @SerializedName("userId")
    public String userId;// 用户登录id

    @Expose
    @SerializedName("phoneNo")
    public String phoneNo = "";// 用户手机号

    @Expose
    @SerializedName("orderNo")
    public String orderNo; // 支付成功的订单号
}
