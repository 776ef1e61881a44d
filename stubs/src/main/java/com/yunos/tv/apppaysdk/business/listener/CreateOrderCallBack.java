/*
 * Stand-in for the TV app store pay SDK's order callback
 * (com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack), which is not in the repository.
 */
package com.yunos.tv.apppaysdk.business.listener;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;

public interface CreateOrderCallBack {
    void orderPayStatus(OrderPayStatus status);

    void createOrderSuccess(String orderNo);

    void createOrderFailed(BusinessError businessError);

    void requestFailure(String message, Exception e);
}
