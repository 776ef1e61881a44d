/*
 * Stand-in for the operator billing SDK's SMS verification bean (com.zendarel.sdk.api.VerifyInfo),
 * which is not in the repository.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class VerifyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sdkSeq;
    private String feeRequestSeq;
    private String smsCode;
    private String smsToken;

    public String getSdkSeq() {
        return sdkSeq;
    }

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public String getFeeRequestSeq() {
        return feeRequestSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }
}
