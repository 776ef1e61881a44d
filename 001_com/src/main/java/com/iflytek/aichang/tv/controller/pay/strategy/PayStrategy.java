/*
 * Runs one pay flow for a goods item: it creates the order, fetches a WX or ALI QR code, checks an
 * order's pay state, and polls for the final result. Each stage is reported through the inherited
 * notifyCallbackObject or notifyCallbackString under a PayStep value. A successful order chains
 * into queryPayPolicy. Check requests re-arm message 1001 on the inherited handler every three
 * seconds until the response carries pay type 3 or 4, or the request fails. schedulePoll queues a
 * task that registers a WeakPayListener with LoginManager, and release cuts that listener off from
 * this strategy.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.PhoneNumberConfirmActivity_;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayResult;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.CheckPayRequest;
import com.iflytek.aichang.tv.http.request.GetOrderRequest;
import com.iflytek.aichang.tv.http.request.GetQrcodeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 支付策略：下单、二维码支付及支付结果轮询
 */
public final class PayStrategy extends BasePayStrategy {
    /**
     * Created on the first startPolling and then reused. It holds this strategy only weakly, so
     * LoginManager keeping the listener registered does not keep the strategy alive.
     */
    private WeakPayListener callback2;

    public PayStrategy(Context context, AccessUserInfo accessUserInfo) {
        super(context, accessUserInfo, 0);
    }

    @Override
    protected Request createOrderRequest(final MoneyServiceGoods moneyServiceGoods) {
        // Posts the order at once and returns the posted request. The third argument is fixed at
        // 3, and the phone number comes from userInfo.
        return new GetOrderRequest(userInfo.getUserhashid(), moneyServiceGoods.uuid, 3,
                userInfo.phoneno, new DefaultResponseDelivery1<OrderInfo>(new DefaultResponseDelivery1.ResponseListener() {
            
            @Override
            public void onResponseSuccess(Object responseObj) {
                @SuppressWarnings("unchecked")
                ResponseEntity<OrderInfo> response = (ResponseEntity<OrderInfo>) responseObj;
                if (response != null) {
                    // Any non-null response counts as order success, even if its Result is null.
                    // The stage is reported before the policy query starts.
                    notifyCallbackObject(PayStep.PAY_ORDER, null);
                    // The last argument is 0 when StbManager has no STB id (null or empty) and 1
                    // otherwise.
                    queryPayPolicy(moneyServiceGoods, response.Result, TextUtils
                            .isEmpty(StbManager.getInstance().getStbId()) ? 0 : 1);
                } else {
                    // A null success body is reported the same way as a transport error: a
                    // PAY_ORDER string callback with no message.
                    notifyCallbackString(PayStep.PAY_ORDER, null);
                }
            }

            @Override
            public void onResponseFailed(Object responseObj, boolean status) {
                @SuppressWarnings("unchecked")
                ResponseEntity<OrderInfo> response = (ResponseEntity<OrderInfo>) responseObj;
                // Unlike the error path, the failure path forwards the server's Message text to
                // the callback.
                notifyCallbackString(PayStep.PAY_ORDER, response.Message);
            }

            @Override
            public void onResponseError(VolleyError error) {
                notifyCallbackString(PayStep.PAY_ORDER, null);
            }
        })).postRequest();
    }

    @Override
    protected Request createQrCodeRequest(final MoneyServiceGoods moneyServiceGoods, final int payType) {
        // Taken when the request is built, so the log line below measures milliseconds from
        // creation to a successful response.
        final long startTime = System.currentTimeMillis();
        // Requires a logged-in user, because getCurrentUser() is dereferenced for its ucid.
        return new GetQrcodeRequest(LoginManager.getInstance().getCurrentUser().ucid, moneyServiceGoods.uuid, payType,
                new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object result) {
                        ResponseEntity<GetQrcodeResult> resp = (ResponseEntity<GetQrcodeResult>) result;
                        Log.e("hyc-test", "end----" + (System.currentTimeMillis() - startTime));
                        // The result is cached before notifying, so the cache is written before
                        // any listener runs.
                        cacheQrResult(payType, resp.Result);
                        // payType 1 maps to PAY_ORDER_WX; any other value maps to PAY_ORDER_ALI.
                        notifyCallbackObject(payType == 1 ? PayStep.PAY_ORDER_WX : PayStep.PAY_ORDER_ALI,
                                resp.Result);
                    }

                    @Override
                    public void onResponseFailed(Object result, boolean status) {
                        ResponseEntity<GetQrcodeResult> resp = (ResponseEntity<GetQrcodeResult>) result;
                        notifyCallbackString(payType == 1 ? PayStep.PAY_ORDER_WX : PayStep.PAY_ORDER_ALI,
                                resp.Message);
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        notifyCallbackString(payType == 1 ? PayStep.PAY_ORDER_WX : PayStep.PAY_ORDER_ALI,
                                null);
                    }
                }));
    }

    @Override
    protected Request createCheckRequest(final String orderId) {
        return new CheckPayRequest(orderId, new DefaultResponseDelivery1<CheckPayResult>(
                new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object result) {
                        ResponseEntity<CheckPayResult> resp = (ResponseEntity<CheckPayResult>) result;
                        // Pay types 3 and 4 end the check cycle. Any other value re-arms it.
                        switch (resp.Result.payType) {
                            case 3:
                                // Removes a queued 1001 so it is not delivered again after this
                                // result.
                                handler.removeMessages(1001);
                                notifyCallbackString(PayStep.PAY_ORDER_PHONE_CHECK, null);
                                break;
                            case 4:
                                handler.removeMessages(1001);
                                notifyCallbackObject(PayStep.PAY_ORDER_PHONE_CHECK, null);
                                // The confirmation screen opens only when the mobile-data setting
                                // is on. The orderId and OrderParam.PAY_TYPE_MIGU_THIRD_PARTY
                                // travel as extras.
                                if (SettingsManager.getInstance().isMobileDataActivity()) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, PhoneNumberConfirmActivity_.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("payType", OrderParam.PAY_TYPE_MIGU_THIRD_PARTY);
                                    context.startActivity(intent);
                                }
                                break;
                            default:
                                // Clears every pending message and callback on the handler,
                                // including a queued pollTask, so only the new 1001 is pending
                                // afterward; it fires 3000 ms later.
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessageDelayed(1001, 3000);
                                break;
                        }
                    }

                    @Override
                    public void onResponseFailed(Object result, boolean status) {
                        // Failure and error both stop the 1001 cycle and report
                        // PAY_ORDER_PHONE_CHECK as a string callback with no message.
                        handler.removeMessages(1001);
                        notifyCallbackString(PayStep.PAY_ORDER_PHONE_CHECK, null);
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        handler.removeMessages(1001);
                        notifyCallbackString(PayStep.PAY_ORDER_PHONE_CHECK, null);
                    }
                })).postRequest();
    }

    @Override
    public void schedulePoll() {
        // Each call queues pollTask again after 3000 ms. Copies queued earlier are not removed
        // here.
        handler.postDelayed(pollTask, 3000);
    }

    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            startPolling();
        }
    };

    /**
     * synchronized so two concurrent runs cannot each create a wrapper. The same callback2 is
     * passed to addListener on every run.
     */
    synchronized void startPolling() {
        if (callback2 == null) {
            callback2 = new WeakPayListener(this);
        }
        LoginManager.getInstance().addListener(callback2);
    }

    @Override
    public void release() {
        super.release();
        // Clearing the weak reference makes every later callback on callback2 do nothing, even
        // while it stays registered. callback2 is null if polling never started.
        if (callback2 != null) {
            callback2.ref.clear();
        }
    }

    /**
     * Bridges LoginManager callbacks to a strategy. Each method first reads the weak reference and
     * does nothing once it is cleared or collected.
     */
    private static final class WeakPayListener implements LoginManager.QuickLoginCallback {
        WeakReference<PayStrategy> ref;

        WeakPayListener(PayStrategy strategy) {
            ref = new WeakReference<>(strategy);
        }

        @Override
        public void onPollTick() {
            PayStrategy strategy = ref.get();
            if (strategy != null) {
                // At most five retries. With retryCount at 4, a tick schedules another poll and
                // raises the count to 5. The next tick reports PAY_ORDER_WAIT as a string and
                // removes any queued pollTask.
                if (strategy.retryCount < 5) {
                    strategy.schedulePoll();
                    ++strategy.retryCount;
                } else {
                    strategy.notifyCallbackString(PayStep.PAY_ORDER_WAIT,
                            null);
                    strategy.handler.removeCallbacks(strategy.pollTask);
                }
            }
        }

        @Override
        public void onPaySuccess() {
            PayStrategy strategy = ref.get();
            if (strategy != null) {
                // Posts PaySuccessEvent on the default EventBus before reporting PAY_ORDER_WAIT as
                // an object callback.
                EventBus.getDefault().post(new PaySuccessEvent());
                strategy.notifyCallbackObject(PayStep.PAY_ORDER_WAIT, null);
                // 请求会员数据并更新储存的时间
                NewRightsManager.getInstance().requestRights();
                // 支付成功后移除轮询，轮询最多5次
                strategy.handler.removeCallbacks(strategy.pollTask);
            }
        }
    }
}
