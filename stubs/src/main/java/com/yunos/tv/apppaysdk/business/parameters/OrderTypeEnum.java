/*
 * Stand-in for the TV app store pay SDK's order kinds (com.yunos.tv.apppaysdk.business.parameters.OrderTypeEnum),
 * which is not in the repository. The server names the kind by its position (0 one-off, 1 monthly).
 */
package com.yunos.tv.apppaysdk.business.parameters;

public enum OrderTypeEnum {
    ONE_TIME_ORDER(0), MONTHLY_ORDER(1), CANCEL_MONTHLY_ORDER(2);

    public final int orderType;

    OrderTypeEnum(int orderType) {
        this.orderType = orderType;
    }
}
