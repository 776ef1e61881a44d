/*
 * Holds one VIP service subscription as Gson maps it; the fields are package-private and read
 * through getters. A few checks derive state from raw values: canRenew combines isMonthly with
 * hasUnsubscribe, hasUnsubscribe and isThirdPay compare string codes, and unsubscribeAtMonth
 * compares prescripteDate with the clock. hasUnsubTV is the only field set at runtime, through
 * setHasUnsubTV.
 */
package com.iflytek.aichang.tv.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VipService implements Serializable {
    //包月服务
    @Expose
    long timeOver;

    @Expose
    String name;

    @Expose
    String description;

    //是否为包月会员
    @Expose
    boolean isMonthly;

    //提示前缀
    @Expose
    String show;

    //支付类型
    @Expose
    String payType;

    //服务ID
    @Expose
    String serviceId;

    //服务品类ID
    @Expose
    int moneyServiceType;

    //退订方式
    @Expose
    String cancelWay;

    /**
     * 满月用户退订
     */
    //下月退
    @Expose
    String unVipMonth;
    //全局全立退
    @Expose
    String unVipNow;

    //当前vip是否取消连续包月
    @Expose
    String isCancelUser;

    //付费方式（4：第三方平台）
    @Expose
    String paymentType;

    //包月到期时间（秒）
    @Expose
    long prescripteDate;

    //是否为白名单服务
    @Expose
    boolean whiteList;

    //订单号
    @Expose
    String orderId;

    @Expose
    String spCode;

    @Expose
    String servCode;

    @Expose
    int fee;

    //是否已经请求过TV接口查询包月
    boolean hasUnsubTV;

    @Expose
    boolean isTVOrder;

    /**
     * Sets only these three fields; every other field keeps its Java default (null, 0 or false)
     * until something else fills it.
     */
    public VipService(long timeOver, String name, boolean isMonthly) {
        this.timeOver = timeOver;
        this.name = name;
        this.isMonthly = isMonthly;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public long getPrescripteDate() {
        return prescripteDate;
    }

    public String getUnVipNow() {
        return unVipNow;
    }

    public String getUnVipMonth() {
        return unVipMonth;
    }

    public String getCancelWay() {
        return cancelWay;
    }

    public String getShow() {
        return show;
    }

    public long getTimeOver() {
        return timeOver;
    }

    public String getDescription() {
        return description;
    }

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public int getMoneyServiceType() {
        return moneyServiceType;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean canRenew() {
        // True only when the service is not monthly and isCancelUser is not "1". For example,
        // isMonthly false with isCancelUser "1" gives false.
        return !isMonthly && !hasUnsubscribe();
    }

    public boolean hasUnsubscribe() {
        // TextUtils.equals accepts null, so a missing isCancelUser counts as not cancelled.
        return TextUtils.equals("1", isCancelUser);
    }

    public boolean isThirdPay() {
        return TextUtils.equals(paymentType, "4");
    }

    public boolean unsubscribeAtMonth() {
        // Both sides are whole seconds since the epoch. An unset prescripteDate of 0 always counts
        // as past, while a value equal to the current second does not.
        return prescripteDate < System.currentTimeMillis() / 1000;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSpCode() {
        return spCode;
    }

    public String getServCode() {
        return servCode;
    }

    public int getFee() {
        return fee;
    }

    public boolean isTVOrder() {
        return isTVOrder;
    }

    public void setHasUnsubTV(boolean hasUnsubTV) {
        this.hasUnsubTV = hasUnsubTV;
    }

    public boolean hasUnsubTV() {
        return hasUnsubTV;
    }
}
