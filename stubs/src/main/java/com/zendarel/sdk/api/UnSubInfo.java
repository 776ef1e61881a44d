/*
 * Stand-in for the operator billing SDK's unsubscribe bean (com.zendarel.sdk.api.UnSubInfo), which is
 * not in the repository.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class UnSubInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String tel;
    private String spCode;
    private String fee;
    private String servCode;
    private String channelCode;
    private String stbId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getServCode() {
        return servCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getStbId() {
        return stbId;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }
}
