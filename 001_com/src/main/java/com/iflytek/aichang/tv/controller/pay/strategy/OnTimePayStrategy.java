/*
 * Pay-on-time variant of the phone pay flow, created with pay type 2. When its order request
 * succeeds, it marks the order as pay-on-time and passes it to queryPayPolicy. Its QR request
 * fetches code type 1 or 2. Its check request polls the order status every 3 s through handler
 * message 1001 until it gets status 3 or 4 or an error. Separately, schedulePoll starts a delayed
 * check of the user's VIP time whose listener retries a bounded number of times, and release also
 * detaches that listener through its weak reference.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.PhoneNumberConfirmActivity_;
import com.iflytek.aichang.tv.app.events.PayFinishEvent;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.KSongTimeListener;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayOnTimeResult;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.CheckPayOnTimeRequest;
import com.iflytek.aichang.tv.http.request.GetPayOnTimeOrderRequest;
import com.iflytek.aichang.tv.http.request.GetPayOnTimeQrCodeRequest;
import com.iflytek.aichang.tv.http.request.KSongTimeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public final class OnTimePayStrategy extends BasePayStrategy {

    public OnTimePayStrategy(Context context, AccessUserInfo info) {
        super(context, info, 2);
    }

    @Override
    protected final Request createOrderRequest(final MoneyServiceGoods goods) {
        // Builds and posts the request at once and returns it, so BasePayStrategy can cancel it
        // later.
        return new GetPayOnTimeOrderRequest(userInfo.ucid, userInfo.phoneno, goods.uuid, "20", new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public final void onResponseFailed(final Object object, final boolean used) {
                        // Passes the server's Message text through to the ORDER status.
                        ResponseEntity<OrderInfo> response = (ResponseEntity<OrderInfo>) object;
                        notifyCallbackString(PayResultCode.ORDER, response.Message);
                    }

                    @Override
                    public final void onResponseSuccess(final Object object) {
                        ResponseEntity<OrderInfo> response = (ResponseEntity<OrderInfo>) object;
                        // A raw return code equal to DENIED takes precedence over any result;
                        // otherwise a present Result is reported, flagged and passed on to the
                        // policy query.
                        if (response != null && JsonRequest.getRetCode(response.RawData) == PayResultCode.DENIED) {
                            notifyCallbackString(PayResultCode.DENIED, null);
                        } else if (response != null && response.Result != null) {
                            notifyCallbackObject(PayResultCode.ORDER, null);
                            response.Result.isPayOnTime = true;
                            // forceOntime is 1 only when a set-top box id exists, so the policy
                            // query gets the id and the platform code together or neither.
                            queryPayPolicy(goods, response.Result, TextUtils.isEmpty(StbManager.getInstance().getStbId()) ? 0 : 1);
                        } else {
                            notifyCallbackString(PayResultCode.ORDER, null);
                        }
                    }

                    @Override
                    public final void onResponseError(final VolleyError error) {
                        notifyCallbackString(PayResultCode.ORDER, null);
                    }
                }
        )).postRequest();

    }

    @Override
    protected final Request createQrCodeRequest(MoneyServiceGoods goods, final int type) {
        // Type 1 sends "11"; every other type sends "12".
        return new GetPayOnTimeQrCodeRequest(userInfo.ucid, userInfo.phoneno, goods.uuid,
                type == 1 ? "11" : "12",
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public final void onResponseFailed(final Object object, final boolean used) {
                        ResponseEntity<GetQrcodeResult> response = (ResponseEntity<GetQrcodeResult>) object;
                        notifyCallbackString(type == 1 ? PayResultCode.QR_CODE_TYPE_ONE : PayResultCode.QR_CODE_TYPE_TWO, response.Message);
                    }

                    @Override
                    public final void onResponseSuccess(final Object object) {
                        ResponseEntity<GetQrcodeResult> response = (ResponseEntity<GetQrcodeResult>) object;
                        // A result counts only if it has a non-empty transactionId; only then is
                        // it cached for the two-minute reuse window and delivered.
                        if (response.Result != null && !TextUtils.isEmpty(response.Result.transactionId)) {
                            cacheQrResult(type, response.Result);
                            notifyCallbackObject(type == 1 ? PayResultCode.QR_CODE_TYPE_ONE : PayResultCode.QR_CODE_TYPE_TWO, response.Result);
                        } else {
                            notifyCallbackString(type == 1 ? PayResultCode.QR_CODE_TYPE_ONE : PayResultCode.QR_CODE_TYPE_TWO, null);
                        }
                    }

                    @Override
                    public final void onResponseError(final VolleyError error) {
                        notifyCallbackString(type == 1 ? PayResultCode.QR_CODE_TYPE_ONE : PayResultCode.QR_CODE_TYPE_TWO, null);
                    }
                })).postRequest();

    }

    @Override
    protected final Request createCheckRequest(final String orderId) {
        return new CheckPayOnTimeRequest(userInfo.phoneno, orderId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseFailed(final Object object, final boolean used) {
                // Every failure path removes the queued 1001, so polling stops, and then reports
                // CHECK_ORDER as a message.
                handler.removeMessages(1001);
                notifyCallbackString(PayResultCode.CHECK_ORDER, null);
            }

            @Override
            public final void onResponseSuccess(final Object object) {
                ResponseEntity<CheckPayOnTimeResult> response = (ResponseEntity<CheckPayOnTimeResult>) object;
                if (response == null || response.Result == null) {
                    handler.removeMessages(1001);
                    notifyCallbackString(PayResultCode.CHECK_ORDER, null);
                    return;
                }
                int orderStatus = response.Result.orderStatus;
                // Status 3 ends polling with a message notification and status 4 with an object
                // notification; any other status schedules another check.
                switch (orderStatus) {
                    case 3:
                        handler.removeMessages(1001);
                        notifyCallbackString(PayResultCode.CHECK_ORDER, null);
                        break;
                    case 4:
                        handler.removeMessages(1001);
                        notifyCallbackObject(PayResultCode.CHECK_ORDER, null);
                        // When the mobile-data setting is on, status 4 also opens
                        // PhoneNumberConfirmActivity_ with the order id, started from
                        // BaseActivity.currentActivity.
                        if (SettingsManager.getInstance().isMobileDataActivity()) {
                            Intent intent = new Intent();
                            intent.setClass(context, PhoneNumberConfirmActivity_.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("payType", OrderParam.PAY_TYPE_MIGU_THIRD_PARTY);
                            BaseActivity.currentActivity.startActivity(intent);
                        }
                        break;
                    default:
                        // Clears every pending message and runnable on this handler, including a
                        // pollRunnable queued by schedulePoll, and then queues a single 1001 in
                        // 3000 ms. For example, status 1 at 0 s leads to re-checks at 3 s, 6 s and
                        // so on.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(1001, 3000);
                        break;
                }
            }

            @Override
            public final void onResponseError(final VolleyError error) {
                handler.removeMessages(1001);
                notifyCallbackString(PayResultCode.CHECK_ORDER, null);
            }
        })).postRequest();
    }

    /**
     * Runs startKSongTimeCheck 3000 ms later; onDenied calls this again to retry.
     */
    @Override
    public final void schedulePoll() {
        handler.postDelayed(pollRunnable, 3000);
    }

    Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            startKSongTimeCheck();
        }
    };

    /**
     * Latest listener, kept so release can clear its weak reference.
     */
    private OnTimePayListener listener;

    /**
     * KSongTimeRequest 结果回调
     */
    private static final class OnTimePayListener implements VipTimeManager.VipTimeCallback {

        /**
         * The reference is weak and the class is static, so a pending VIP time request does not
         * keep the strategy alive; once the reference is cleared or collected, both callbacks do
         * nothing.
         */
        WeakReference<OnTimePayStrategy> listenerRef;

        OnTimePayListener(OnTimePayStrategy strategy) {

            this.listenerRef = new WeakReference<>(strategy);
        }

        /**
         * Posts PaySuccessEvent and PayFinishEvent, reports VIP_TIME as an object, calls
         * NewRightsManager.requestRights and cancels any queued re-check.
         */
        @Override
        public final void onAllowed() {
            OnTimePayStrategy strategy = listenerRef.get();
            if (strategy != null) {
                EventBus.getDefault().post(new PaySuccessEvent());
                EventBus.getDefault().post(new PayFinishEvent());
                strategy.notifyCallbackObject(PayResultCode.VIP_TIME, null);
                NewRightsManager.getInstance().requestRights();
                strategy.handler.removeCallbacks(strategy.pollRunnable);
            }
        }

        @Override
        public final void onDenied() {
            OnTimePayStrategy strategy = listenerRef.get();
            if (strategy != null) {
                // With retryCount starting at 0, denials one through five each schedule another
                // check and increase the count, and the sixth gives up. Giving up posts only
                // PaySuccessEvent, not PayFinishEvent, and reports VIP_TIME as a message.
                if (strategy.retryCount >= 5) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    strategy.notifyCallbackString(PayResultCode.VIP_TIME, null);
                    strategy.handler.removeCallbacks(strategy.pollRunnable);
                } else {
                    strategy.schedulePoll();
                    strategy.retryCount++;
                }
            }
        }
    }

    /**
     * Synchronized; each call replaces listener with a new one. The request uses a local
     * AccessUserInfo filled by restoreLocalUser, not the userInfo field. It is posted only when
     * that restore returns true, so with no stored user nothing is sent and no callback arrives.
     */
    public final synchronized void startKSongTimeCheck() {
        listener = new OnTimePayListener(this);
        VipTimeManager pointKSong = VipTimeManager.getInstance();
        OnTimePayListener kSongTimeListener = listener;
        AccessUserInfo userInfo = new AccessUserInfo();
        if (LoginManager.getInstance().restoreLocalUser(userInfo))
            new KSongTimeRequest(userInfo.phoneno,
                    new DefaultResponseDelivery1<>(
                            new KSongTimeListener(pointKSong, kSongTimeListener)

                    )
            ).postRequest();

    }

    /**
     * After the base cleanup, clearing the weak reference makes any VIP time response that still
     * arrives do nothing.
     */
    @Override
    public final void release() {
        super.release();
        if (listener != null) {
            listener.listenerRef.clear();
        }
    }
}
