/*
 * Stand-in for the TV app store pay SDK's order states (com.yunos.tv.apppaysdk.business.bean.OrderPayStatus),
 * which is not in the repository. The stand-in SDK reports UNPAID only.
 */
package com.yunos.tv.apppaysdk.business.bean;

public enum OrderPayStatus {
    UNPAID(0), PAID(1), CLOSED(2);

    public final int orderStatus;

    OrderPayStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
