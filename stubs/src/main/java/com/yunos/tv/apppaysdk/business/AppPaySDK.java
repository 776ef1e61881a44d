/*
 * Stand-in for the TV app store's pay SDK (com.yunos.tv.apppaysdk.business.AppPaySDK), which is not in
 * the repository. There is no store and no one to pay: an order with its number and price is taken
 * (createOrderSuccess) and reported not paid (orderPayStatus UNPAID); none is ever reported paid.
 */
package com.yunos.tv.apppaysdk.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

public final class AppPaySDK {
    /** createOrder came before init(). */
    public static final String NOT_INITIALIZED = "NOT_INITIALIZED";
    /** The order lacks a field the store needs. */
    public static final String INVALID_PARAMS = "INVALID_PARAMS";

    private static final AppPaySDK INSTANCE = new AppPaySDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debuggable;
    private boolean initialized;

    private AppPaySDK() {
    }

    /** @return true: the SDK is set up (it signs in to no store, so it checks no key) */
    public static boolean init(Application application, String appKey, String appSecret) {
        INSTANCE.initialized = application != null;
        return INSTANCE.initialized;
    }

    public static AppPaySDK getInstance() {
        return INSTANCE;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void createOrder(final CreateOrderParams params, final CreateOrderCallBack callBack) {
        final BusinessError error = !initialized ? new BusinessError(NOT_INITIALIZED, "init was not called")
                : params == null || TextUtils.isEmpty(params.getOrderNo()) || TextUtils.isEmpty(params.getPrice())
                ? new BusinessError(INVALID_PARAMS, "order number or price missing") : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callBack.createOrderFailed(error);
                    return;
                }
                callBack.createOrderSuccess(params.getOrderNo());
                callBack.orderPayStatus(OrderPayStatus.UNPAID); // nobody pays it
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}
