/*
 * Carries payment order details read from JSON, plus four boolean flags that are not mapped from
 * JSON. It implements Serializable, so the order can be written and restored as a whole.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    @Expose public String contentId;
    @Expose public String DID;
    @Expose public boolean isMonthly;
    @Expose public String cpId;
    @Expose public String productId;
    @Expose public int price;
    @Expose public String spId;
    @Expose public String sign;
    @Expose public String partner_order_no;
    @Expose public String desc;
    @Expose public String hold2;
    @Expose public String order;
    /**
     * These four flags lack Expose. With a Gson that excludes unannotated fields, they stay false
     * after parsing.
     */
    public boolean isVideoRing;
    public boolean isRing;
    public boolean isPayOnTime;
    public boolean isDigitalAlbum;

    public static final TypeToken<OrderInfo> getTypeToken() {

        return new TypeToken<OrderInfo>() {
        };
    }

    /**
     * Builds a sample order with fixed values, such as price 100 and isRing true; other fields,
     * such as productId, stay null.
     */
    public static OrderInfo test(){
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.order = "1111111111";
        orderInfo.DID = "233";
        orderInfo.contentId = "22222222";
        orderInfo.desc = "test test";
        orderInfo.price = 100;
        orderInfo.spId = "123";
        orderInfo.isRing = true;
        return orderInfo;
    }
}
