/*
 * Carries an order id and its type for a request; orderType goes out under the JSON key type, not
 * under its field name.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPayOnTimeParam extends ReqBaseParam {

    @Expose
    @SerializedName("orderId")
    public String orderId;

    @Expose
    @SerializedName("type")
    public String orderType;

    public CheckPayOnTimeParam(String orderId, String orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
    }
}
