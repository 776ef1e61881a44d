/*
 * Serializable holder for an array of PayInfo objects with a plain getter and setter.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class PayInfoForVR implements Serializable{
    private PayInfo[] payInfos;

    public PayInfo[] getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(PayInfo[] payInfos) {
        this.payInfos = payInfos;
    }
}
