/*
 * Gson model of a ringtone order reply whose toOrderInfo maps the payment fields onto an OrderInfo
 * marked as a ring before payment starts.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class RingOrder {

    @Expose
    public String hold2;
    @Expose
    public boolean isMonthly;
    @Expose
    public String FeeRequestSeq;
    @Expose
    public String order;
    @Expose
    public String DID;
    @Expose
    public String SDKSeq;
    @Expose
    public String contentId;
    @Expose
    public String cpId;
    @Expose
    public String spId;
    @Expose
    public int price;
    @Expose
    public String orderNo;
    @Expose
    public String orderStatus;
    @Expose
    public String retCode;

    public static final TypeToken<RingOrder> getTypeToken(){
        return new TypeToken<RingOrder>() {
        };
    }

    /**
     * 转换为OrderInfo去发起支付
     */
    public OrderInfo toOrderInfo(String name) {
        // Only spId, price, contentId, isMonthly, DID, order, cpId and hold2 are copied;
        // FeeRequestSeq, SDKSeq, orderNo, orderStatus, retCode and the desc field are not, and
        // desc is rebuilt from a fixed prefix plus the given name.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.isRing = true;
        orderInfo.spId = spId;
        orderInfo.price = price;
        orderInfo.desc = "音频彩铃 " + name;
        orderInfo.contentId = contentId;
        orderInfo.isMonthly = isMonthly;
        orderInfo.DID = DID;
        orderInfo.order = order;
        orderInfo.cpId = cpId;
        orderInfo.hold2 = hold2;
        return orderInfo;
    }

    @Expose
    public String desc;
}
