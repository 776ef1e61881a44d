/*
 * Holds a video ring order response parsed by Gson and converts it into an OrderInfo flagged with
 * isVideoRing set to true.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class VideoRingOrder {

    public static final TypeToken<VideoRingOrder> getTypeToken() {
        return new TypeToken<VideoRingOrder>() {
        };
    }

    @Expose
    public String cpId;
    @Expose
    public String productId;
    @Expose
    public String DID;
    @Expose
    public String order;
    @Expose
    public int price;
    @Expose
    public String desc;
    @Expose
    public String orderNo;

    @Expose
    public boolean isMonthly;
    @Expose
    public String SDKSeq;
    @Expose
    public String spId;
    @Expose
    public String retCode;
    @Expose
    public String FeeRequestSeq;
    @Expose
    public String orderStatus;
    @Expose
    public String hold2;

    /**
     * Copies only spId, price, productId, isMonthly, DID, order, cpId and hold2, and takes desc
     * from the name argument rather than from this.desc; orderNo, SDKSeq, retCode, FeeRequestSeq
     * and orderStatus are not carried over.
     */
    public OrderInfo toOrderInfo(String name) {
        OrderInfo info = new OrderInfo();
        info.isVideoRing = true;
        info.spId = spId;
        info.price = price;
        info.desc = name;
        info.productId = productId;
        info.isMonthly = isMonthly;
        info.DID = DID;
        info.order = order;
        info.cpId = cpId;
        info.hold2 = hold2;
        return info;
    }
}
