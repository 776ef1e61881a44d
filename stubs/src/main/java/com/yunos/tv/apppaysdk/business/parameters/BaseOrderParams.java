/*
 * Stand-in for the TV app store pay SDK's common order fields
 * (com.yunos.tv.apppaysdk.business.parameters.BaseOrderParams), which is not in the repository.
 */
package com.yunos.tv.apppaysdk.business.parameters;

public abstract class BaseOrderParams {
    protected String buyer;
    protected String orderNo;
    protected String productId;
    protected String productName;
    protected String callbackUrl;
    protected int orderType;
}
