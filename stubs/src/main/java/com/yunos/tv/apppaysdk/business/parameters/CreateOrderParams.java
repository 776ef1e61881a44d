/*
 * Stand-in for the TV app store pay SDK's new-order parameters
 * (com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams), which is not in the repository.
 */
package com.yunos.tv.apppaysdk.business.parameters;

/**
 * A chained builder whose setters return this; only orderNo and price can be read back, the two
 * fields AppPaySDK.createOrder checks before it takes an order.
 */
public final class CreateOrderParams extends BaseOrderParams {
    private String price;
    private String realPrice;

    public CreateOrderParams setBuyer(String buyer) {
        this.buyer = buyer;
        return this;
    }

    public CreateOrderParams setPrice(String price) {
        this.price = price;
        return this;
    }

    public CreateOrderParams setRealPrice(String realPrice) {
        this.realPrice = realPrice;
        return this;
    }

    public CreateOrderParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public CreateOrderParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public CreateOrderParams setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public CreateOrderParams setOrderType(OrderTypeEnum type) {
        this.orderType = type.orderType;
        return this;
    }

    public CreateOrderParams setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }
}
