/*
 * Shared engine for phone payment flows. Subclasses supply the order, QR-code and order-check
 * requests; this class tracks each in-flight request and cancels the previous one of the same kind
 * before starting a new one. Results reach the UI through the public callback, as message or
 * object notifications keyed by result codes. A main-looper handler turns message 1001 into
 * another order check for the stored orderId, which is how subclasses poll. release drops the
 * callback, the pending messages and all three requests.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.PhonePayActivity2_;
import com.iflytek.aichang.tv.app.PhonePayConfirmActivity_;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;

import java.util.HashMap;

public abstract class BasePayStrategy implements PayLifecycle {
    protected Context context;
    protected AccessUserInfo userInfo;
    protected int payType;
    /**
     * Set by PayStrategyProxy.setCallback; it is null after release, and the notify helpers then
     * drop every status.
     */
    public PayCallback2 callback;
    protected Handler handler;
    /**
     * Left for subclasses to count poll retries; it starts at zero.
     */
    protected int retryCount;
    private Request orderRequest;
    private Request qrCodeRequest;
    /**
     * Time in milliseconds at which each QR type was last cached, keyed by type; created on the
     * first cache.
     */
    private SparseArrayCompat<Long> qrCodeTimestamps;
    private GetQrcodeResult qrResultOne;
    private GetQrcodeResult qrResultTwo;
    private Request checkRequest;
    /**
     * Order being checked; the 1001 handler message re-polls this value.
     */
    String orderId;

    public BasePayStrategy(Context context, AccessUserInfo info, int payType) {
        // Runs on the main looper; returning false still lets the Handler's own handleMessage see
        // the message.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                if (msg.what == 1001) {
                    startCheckPolling(orderId);
                }
                return false;
            }
        });
        this.context = context;
        this.userInfo = info;
        this.payType = payType;
    }

    public final void startOrder(MoneyServiceGoods goods) {
        EventReporter reporter = EventReporter.getInstance();
        String uuid = goods.uuid;
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", uuid);
        ReportAgent.onEventWithParams(reporter.application, "Phone_Pay_Clicked", params);
        // Cancels any earlier order request so only the newest one reports back; in the subclass
        // shown, createOrderRequest both builds and posts the new request.
        if (orderRequest != null) {
            orderRequest.cancel();
        }
        orderRequest = createOrderRequest(goods);
    }

    /**
     * @param forceOntime 非0时带上机顶盒号
     */
    public final void queryPayPolicy(MoneyServiceGoods goods, OrderInfo info, int forceOntime) {
        // A non-zero forceOntime adds the set-top box id. The fixed platform code is added only
        // when that id is also non-empty, so forceOntime 1 with an empty id sets the id field but
        // no platform code.
        final CommonInfo commonInfo = new CommonInfo();
        commonInfo.setOrderId(info.order);
        // Price is cast to int before it becomes text, so a fractional price such as 9.9 would be
        // sent as "9".
        commonInfo.setPrice(String.valueOf((int) goods.price));
        commonInfo.setTel(userInfo.phoneno);
        if (!TextUtils.isEmpty(StbManager.getInstance().getStbId()) && forceOntime != 0){
            commonInfo.setPlatformCode("698043NLPT");
        }
        if (forceOntime != 0) {
            commonInfo.setStbId(StbManager.getInstance().getStbId());
        }
        commonInfo.setcType("1");
        commonInfo.setMonthly(info.isMonthly);
        commonInfo.setOperType("0");
        commonInfo.setSyn(true);

        final PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(info.order);
        payInfo.setPrice(String.valueOf((int) goods.price));
        payInfo.setChannelId(SettingsManager.getInstance().getMobChannelId());
        payInfo.setCpId(info.cpId);
        // Monthly orders identify the goods by productId, all others by contentId.
        if (info.isMonthly) {
            payInfo.setProductId(info.productId);
        } else {
            payInfo.setContentId(info.contentId);
        }
        payInfo.setVasType("1");
        payInfo.setSpCode(info.spId);


        MiguSdk.queryPolicy(context, commonInfo, new PayInfo[]{payInfo}, new CallBack.IPolicyCallback() {
            @Override
            public final void onResult(int resultCode, String strResult, String sysResult, boolean isOnline) {
                Log.e("PayPolicy", resultCode + "-----" + strResult + "-----" + sysResult + "-----" + isOnline);
                Log.i("PayPolicy", "订单号：" + commonInfo.getOrderId() + ";手机号：" + commonInfo.getTel() + ";渠道号：" + payInfo.getChannelId() + ";商品号：" + payInfo.getProductId() + ";价格：" + payInfo.getPrice() + ";contentID:" + payInfo.getContentId());
                // Result code 1 opens a screen with request code 2. If sysResult is "1" it opens
                // PhonePayConfirmActivity_, which also gets the goods name; any other value opens
                // PhonePayActivity2_. Both start from BaseActivity.currentActivity, not from the
                // stored context.
                if (resultCode == 1) {
                    if (TextUtils.equals(sysResult, "1")) {
                        PhonePayConfirmActivity_.intent(BaseActivity.currentActivity)
                                .payType(payType)
                                .orderInfo(info)
                                .goodsName(goods.name)
                                .price(goods.price)
                                .startForResult(2);
                    } else {
                        PhonePayActivity2_.intent(BaseActivity.currentActivity)
                                .payType(payType)
                                .orderInfo(info)
                                .price(goods.price)
                                .startForResult(2);
                    }
                    if (callback != null) {
                        callback.onStatusObject(PayResultCode.POLICY, null);
                    }
                } else {
                    // For any other result code, the fixed code "301005" reports DENIED and
                    // anything else reports POLICY as a message.
                    if ("301005".equals(strResult)) {
                        notifyCallbackString(PayResultCode.DENIED, null);
                    } else {
                        if (callback != null) {
                            callback.onStatusMessage(PayResultCode.POLICY, null);
                        }
                    }
                }
            }
        });

    }

    public final void startQrCode(MoneyServiceGoods goods, int type) {
        // A result cached for this type less than 2 * 60 * 1000 = 120000 ms ago is delivered again
        // without a request. For example, with a cache at 0 s, a call at 90 s reuses it and a call
        // at 130 s fetches anew.
        if (qrCodeTimestamps != null && qrCodeTimestamps.get(type) != null && System.currentTimeMillis() - qrCodeTimestamps.get(type) < 2 * 60 * 1000) {
            if (callback != null) {
                callback.onStatusObject(type == 1 ? PayResultCode.QR_CODE_TYPE_ONE : PayResultCode.QR_CODE_TYPE_TWO,
                        type == 2 ? qrResultTwo : qrResultOne);
            }
        } else {
            if (qrCodeRequest != null) {
                qrCodeRequest.cancel();
            }
            qrCodeRequest = createQrCodeRequest(goods, type);
        }
    }

    /**
     * Synchronized so the two result slots and the timestamp map change together; type 2 fills the
     * second slot and any other type fills the first.
     */
    protected final synchronized void cacheQrResult(int t, GetQrcodeResult result) {
        if (t == 2) {
            qrResultTwo = result;
        } else {
            qrResultOne = result;
        }
        if (qrCodeTimestamps == null) {
            qrCodeTimestamps = new SparseArrayCompat<>();
        }
        qrCodeTimestamps.put(t, System.currentTimeMillis());
    }

    public final void startCheckPolling(String orderId) {
        // Cancels the previous check and any queued 1001 re-poll, so only one poll chain runs per
        // strategy.
        if (checkRequest != null) {
            checkRequest.cancel();
            handler.removeMessages(1001);
        }
        this.orderId = orderId;
        checkRequest = createCheckRequest(orderId);
    }


    //------------------------------------------------------- helper methods
    protected final void notifyCallbackString(int payResultCode, String msg) {
        // Drops the status without notice when no callback is set.
        if (callback != null) {
            callback.onStatusMessage(payResultCode, msg);
        }
    }

    protected final void notifyCallbackObject(int payResultCode, Object data) {
        if (callback != null) {
            callback.onStatusObject(payResultCode, data);
        }
    }

    //------------------------------------------------------- interface methods
    protected abstract Request createOrderRequest(MoneyServiceGoods goods);

    protected abstract Request createQrCodeRequest(MoneyServiceGoods goods, int type);

    protected abstract Request createCheckRequest(String orderId);


    /**
     * Because callback is cleared first, nothing delivered afterwards reaches the caller; removing
     * all handler messages stops queued re-polls and delayed runnables.
     */
    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
        if (orderRequest != null) {
            orderRequest.cancel();
            orderRequest = null;
        }
        if (qrCodeRequest != null) {
            qrCodeRequest.cancel();
            qrCodeRequest = null;
        }
        if (checkRequest != null) {
            checkRequest.cancel();
            checkRequest = null;
        }
    }


}
