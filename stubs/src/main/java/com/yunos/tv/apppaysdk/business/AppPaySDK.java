/*
 * Stand-in for the TV app store's pay SDK (com.yunos.tv.apppaysdk.business.AppPaySDK), which is not in
 * the repository. There is no store service: init answers false and every order fails, so no order is
 * ever reported paid.
 */
package com.yunos.tv.apppaysdk.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

public final class AppPaySDK {
    /** The SDK is not initialised (no store service). */
    public static final String NOT_INITIALIZED = "NOT_INITIALIZED";
    /** The order lacks a field the store needs. */
    public static final String INVALID_PARAMS = "INVALID_PARAMS";

    private static final AppPaySDK INSTANCE = new AppPaySDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debuggable;

    private AppPaySDK() {
    }

    /** @return false: no store service to sign in to */
    public static boolean init(Application application, String appKey, String appSecret) {
        return false;
    }

    public static AppPaySDK getInstance() {
        return INSTANCE;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void createOrder(CreateOrderParams params, final CreateOrderCallBack callBack) {
        final BusinessError error = params == null || TextUtils.isEmpty(params.getOrderNo())
                || TextUtils.isEmpty(params.getPrice())
                ? new BusinessError(INVALID_PARAMS, "order number or price missing")
                : new BusinessError(NOT_INITIALIZED, "app store pay service not available");
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.createOrderFailed(error);
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}
