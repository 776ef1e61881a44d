/*
 * Holds the parameters of a request to cancel a monthly order. Chained setters fill the buyer,
 * order number, product, callback URL and the original order number, and getters read them back.
 * The order type is fixed to the cancel-monthly value, both in the constructor and in
 * getOrderType.
 */
package com.yunos.tv.apppaysdk.business.parameters;

public final class CancelMonthlyOrderParams extends BaseOrderParams {

    /**
     * The order being cancelled. It is kept only in this class, separate from the order fields
     * shared through the base class.
     */
    private String originalOrderNo; // 原订单号

    public CancelMonthlyOrderParams() {
        // Sets the orderType field at construction, so code that reads the field rather than
        // calling getOrderType sees the cancel type without any setter being called.
        orderType = OrderTypeEnum.CANCEL_MONTHLY_ORDER.orderType;
    }

    public final CancelMonthlyOrderParams setBuyer(String buyer) {
        this.buyer = buyer;
        return this;
    }

    public final CancelMonthlyOrderParams setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public final CancelMonthlyOrderParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public final CancelMonthlyOrderParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public final CancelMonthlyOrderParams setCallbackUrl(String callBackUrl) {
        this.callbackUrl = callBackUrl;
        return this;
    }

    public final CancelMonthlyOrderParams setOriginalOrderNo(String originalOrderNo) {
        this.originalOrderNo = originalOrderNo;
        return this;
    }

    public final String getBuyer() {
        return buyer;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final String getProductId() {
        return productId;
    }

    public final String getProductName() {
        return productName;
    }

    public final String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Returns the enum constant directly, not the orderType field, so it reports the cancel type
     * even if the field is later changed.
     */
    public final int getOrderType() {
        return OrderTypeEnum.CANCEL_MONTHLY_ORDER.orderType;
    }

    public final String getOriginalOrderNo() {
        return originalOrderNo;
    }
}
