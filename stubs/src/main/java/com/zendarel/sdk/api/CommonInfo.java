/*
 * Stand-in for the operator billing SDK's order header bean (com.zendarel.sdk.api.CommonInfo), which
 * is not in the repository.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class CommonInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String price;
    private String tel;
    private String platformCode;
    private String stbId;
    private String cType;
    private boolean monthly;
    private String operType;
    private boolean syn;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getStbId() {
        return stbId;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public boolean isSyn() {
        return syn;
    }

    public void setSyn(boolean syn) {
        this.syn = syn;
    }
}
