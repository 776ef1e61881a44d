/*
 * Request parameters with a price and an order type, both strings, written by Gson as "price" and
 * "ordertype".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AliOrderParam extends ReqBaseParam {

    @Expose
    @SerializedName("price")
    public String price;

    @Expose
    @SerializedName("ordertype")
    public String orderType;

    public AliOrderParam(String price, String orderType) {
        this.price = price;
        this.orderType = orderType;
    }
}
