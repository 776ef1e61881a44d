/*
 * Stand-in for the operator phone-bill billing SDK (com.zendarel.sdk.api.MiguSdk), which is not in the
 * repository. It loads no library and reaches no billing service: every call answers through its
 * callback, on the main thread, with a code other than 1 (not loaded, no policy, not sent, not paid).
 */
package com.zendarel.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class MiguSdk {

    /** Answer code for "failed"; the SDK's success code is 1. */
    public static final int FAILED = 0;
    /** The billing service is not available here. */
    public static final String NO_SERVICE = "CT0003";
    /** The call's own input was incomplete. */
    public static final String BAD_INPUT = "CT0002";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MiguSdk() {
    }

    /** Answers its init result: no billing library is loaded. */
    public static void loadLibary(Context context, final CallBack.IInitCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, "billing library not loaded");
            }
        });
    }

    public static void initializeApp(Activity activity, final CallBack.IInitCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, "billing service not available");
            }
        });
    }

    /**
     * Pay policy for an order: none is given. payInfos are the SDK's PayInfo beans.
     */
    public static void queryPolicy(Context context, CommonInfo commonInfo, Object[] payInfos,
                                   final CallBack.IPolicyCallback callBack) {
        final String code = commonInfo == null || TextUtils.isEmpty(commonInfo.getOrderId())
                || payInfos == null || payInfos.length == 0 ? BAD_INPUT : NO_SERVICE;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, code, "", false);
            }
        });
    }

    /** The pay SMS code: none is sent. */
    public static void querySmsCode(Activity activity, boolean debug, String phone, String sdkSeq,
                                    String feeRequestSeq, final CallBack.ISmsCallBack callBack) {
        final String message = TextUtils.isEmpty(phone) ? "phone number missing" : "SMS code not sent";
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, message, null);
            }
        });
    }

    /** Pays an order: never paid. */
    public static void setPayParams(Activity activity, String payType, boolean debug, String phone,
                                    VerifyInfo verifyInfo, String params, String extra,
                                    final CallBack.IPayCallback callBack) {
        final String code = TextUtils.isEmpty(phone) || verifyInfo == null ? BAD_INPUT : NO_SERVICE;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, code, "not paid");
            }
        });
    }

    /** Cancels monthly orders: not cancelled. */
    public static void unSubscribe(Activity activity, String type, boolean debug, UnSubInfo[] infos,
                                   final CallBack.IPayCallback callBack) {
        final String code = infos == null || infos.length == 0 ? BAD_INPUT : NO_SERVICE;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(FAILED, code, "not unsubscribed");
            }
        });
    }

    /** Nothing is held, so nothing is released. */
    public static void exitApp(Context context) {
    }

    private static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
