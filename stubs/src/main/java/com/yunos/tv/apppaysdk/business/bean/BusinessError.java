/*
 * Stand-in for the TV app store pay SDK's error bean (com.yunos.tv.apppaysdk.business.bean.BusinessError),
 * which is not in the repository.
 */
package com.yunos.tv.apppaysdk.business.bean;

public class BusinessError {
    public final String errorCode;
    public final String errorMsg;

    public BusinessError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
