/*
 * Contract for a pay backend. Each request method takes a JSONObject of inputs and a PayCallback
 * and returns nothing, so results come back only through the callback. pay also takes a
 * PhonePayBean and a SunEnum code.
 */
package com.cmcc.migupaysdk.unionpay;

import com.cmcc.migupaysdk.interfaces.PayCallback;
import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;

import org.json.JSONObject;

public interface MiguUnionPayApi {
    /**
     * 支付
     */
    public void pay(JSONObject intent, PhonePayBean phonePayBean, SunEnum sunEnum, PayCallback callback);

    /**
     * 查询用户状态
     */
    public void queryUserState(JSONObject intent, PayCallback callback);
    /**
     * 获取二维码
     */
    public void getQRCode(JSONObject intent, PayCallback callback);

    /**
     * Takes no input and no callback, so the caller gets no result from it.
     */
    void exitSunPlan();

    /**
     * 获取支付回调接口
     */
    public PayCallback getPayCallback();

    /**
     * 无手机支付
     */
    void noPhonePay(JSONObject intent, PayCallback callback);


}
