/*
 * Carries an order record that Gson reads from JSON: order and product identifiers, the product
 * name, price and real price as strings, a status string, an int order type, app key values, a
 * callback URL and a buyer. It implements Serializable, so Java serialization can store or pass it
 * as a whole object. getTypeToken supplies the type Gson builds.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class AliOrderInfo implements Serializable {
    @Expose
    public String orderNo;
    @Expose
    public String productId;
    @Expose
    public String productName;
    @Expose
    public String price;
    @Expose
    public String realPrice;
    @Expose
    public String status;
    @Expose
    public int orderType;
    @Expose
    public String appSecret;
    @Expose
    public String els_time;
    @Expose
    public String appKey;
    @Expose
    public String callbackUrl;
    @Expose
    public String buyer;

    public static final TypeToken<AliOrderInfo> getTypeToken() {
        return new TypeToken<AliOrderInfo>() {
        };
    }
}
