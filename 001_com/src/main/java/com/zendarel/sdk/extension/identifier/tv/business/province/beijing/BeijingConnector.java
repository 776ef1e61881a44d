/*
 * Binds to an external payment service over an AIDL interface and reads the user's id and default
 * id from it. It implements createIntent and createInterface for the ServiceConnector base;
 * createInterface wraps the binder and stores the proxy in service. queryProvinceInfo runs on a
 * new thread per call: it starts binding, waits for service and connected to be set, then reports
 * either an error or request parameters carrying the ids as JSON through the callback.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.beijing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.istv.IPayMentService;
import com.zendarel.sdk.extension.identifier.tv.base.core.InfoRequest;
import com.zendarel.sdk.extension.identifier.tv.base.core.RequestParams;
import com.zendarel.sdk.extension.identifier.tv.base.core.Result;
import com.zendarel.sdk.extension.identifier.tv.base.core.ResultCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.ResultData;
import com.zendarel.sdk.extension.identifier.tv.base.service.ServiceConnector;

import org.json.JSONObject;

public class BeijingConnector extends ServiceConnector {

    private static String secretKey = "";

    private static String appId = "";

    public BeijingConnector(Context context) {
        super(context);
    }

    @Override
    protected IInterface createInterface(ComponentName component, IBinder binder) {
        return asPaymentService(component, binder);
    }

    /**
     * Stores the proxy in the inherited service field as well as returning it, which is what the
     * polling in queryProvinceInfo waits to see.
     */
    protected IPayMentService asPaymentService(ComponentName component, IBinder binder) {
        service = IPayMentService.Stub.asInterface(binder);
        return (IPayMentService) service;
    }

    @Override
    protected Intent createIntent() {
        // setPackage limits the implicit action to one package, so only a service in that package
        // can match.
        Intent i = new Intent("com.zalritix.action.pay_order");
        i.setPackage("com.zalritix.order");
        return i;
    }

    /**
     * Does nothing when callback is null; otherwise the callback is called on the worker thread,
     * not the caller's.
     */
    public void queryProvinceInfo(final InfoRequest infoRequest, final ResultCallback callback) {
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until the service is bound
                    if (connect()) {
                        // Polls every 200 ms for at most 10 s. An interrupt also ends the polling,
                        // so the callback gets a result even when binding never completes.
                        int polls = 0;
                        // && short-circuits before polls++, so a service that is already bound and
                        // connected costs no sleep at all.
                        while ((service == null || !connected) && polls++ < 50) {
                            try {
                                Thread.currentThread();
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    }

                    // result starts with an empty ResultData so the success path can set
                    // requestParams on result.data directly.
                    Result<ResultData> result = new Result<>(new ResultData());
                    final RequestParams params = RequestParams.fromInfoRequest(infoRequest);

                    // Reached when connect() returned false, or when the wait above timed out
                    // or was interrupted before service was set.
                    if (service == null) {
                        // -1 marks failure and 0 success in the results built here; the message
                        // names the province id so logs show which plugin failed.
                        result.resultCode = -1;
                        result.message = "aidl cannot connect! [ProvinceID:" + BeijingConstants.PROVINCE_ID + "]";
                        callback.onResult(result);
                    } else {
                        try {
                            final UserInfo2 userInfo = new UserInfo2();
                            // Both ids are read with the same appId and secretKey; if either call
                            // throws, the catch below reports the exception message and no
                            // parameters are sent.
                            userInfo.userId = ((IPayMentService) service).getUserId(appId, secretKey);
                            userInfo.defaultUid = ((IPayMentService) service).getDefaultUid(appId, secretKey);
                            JSONObject json = new JSONObject();
                            userInfo.fillJson(json);
                            // The ids travel as a JSON string in jsonParams, shaped like
                            // {"UserId":…,"DefaultUid":…} after UserInfo2 encodes each value.
                            params.jsonParams = json.toString();
                            result.resultCode = 0;
                            result.message = "success";
                            result.data.requestParams = params;
                            callback.onResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.resultCode = -1;
                            result.message = "信息获取异常:" + e.getMessage() + " [PROVINCEID:" + BeijingConstants.PROVINCE_ID + "]";
                            callback.onResult(result);
                        }
                    }
                }
            }).start();
        }
    }
}
