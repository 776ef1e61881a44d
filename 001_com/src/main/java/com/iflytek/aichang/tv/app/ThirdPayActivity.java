/*
 * Shows a QR code for paying for one goods item and polls the server until the order is paid or
 * fails. Focusing a pay button runs onFocusChange, which either fetches a new code through
 * requestQrcode or reuses one cached for up to two minutes. showQrcode then draws the code, stores
 * its transactionId in orderId and starts the messageHandler poll, which reposts itself every 3 s.
 * On success the screen either returns result 1002 and finishes, or, when needRefreshUserInfo is
 * set, keeps the loading view up and retries quickLogin through refreshUserInfoTask. The views and
 * qrcodeTimestamps must be set up by ThirdPayActivity_.onViewChanged before any focus event
 * arrives.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayResult;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.CheckPayRequest;
import com.iflytek.aichang.tv.http.request.GetQrcodeRequest;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_third_pay")
@EActivity(R.layout.activity_third_pay)
public class ThirdPayActivity extends BaseActivity implements View.OnFocusChangeListener {
    @Extra
    boolean needRefreshUserInfo = false;

    /**
     * Age limit for a cached code: 2*60*1000 = 120000 ms. A code fetched at t is reused on refocus
     * at t+90 s but fetched again at t+150 s, since only a strictly greater difference triggers a
     * new request.
     */
    private static long QR_REFRESH_INTERVAL_MS = 2 * 60 * 1000;

    @ViewById(R.id.sdv_head)
    SimpleDraweeView headImage;
    @ViewById(R.id.tv_name)
    TextView nameView;
    @ViewById(R.id.tv_date)
    TextView dateView;
    @ViewById(R.id.tv_pay_name)
    TextView payNameView;
    @ViewById(R.id.bt_wechat)
    Button wechatButton;
    @ViewById(R.id.bt_alipay)
    Button alipayButton;

    @ViewById(R.id.tv_price)
    TextView priceView;
    @ViewById(R.id.iv_qr)
    ImageView qrImageView;
    @ViewById(R.id.tv_desc)
    TextView descView;
    @Extra
    MoneyServiceGoods goods;


    @ViewById(R.id.li_loading)
    LoadingImage loadingView;
    private JsonRequest checkPayRequest;
    JsonRequest qrcodeRequest;
    /**
     * Holds the time in ms of the last successful fetch for each payType key (1 or 2); a missing
     * key means no code has been fetched yet. It is created in the subclass's onViewChanged, so
     * onFocusChange must not run earlier.
     */
    SparseArrayCompat<Long> qrcodeTimestamps;
    private View focusedView;
    /**
     * Last codes returned for each type, reused by onFocusChange while their timestamp is fresh.
     */
    private GetQrcodeResult wechatQrcode;
    private GetQrcodeResult alipayQrcode;
    /**
     * Transaction id of the code now shown; the poll queries it and the phone confirmation screen
     * receives it. Switching buttons replaces it, so only the most recently shown code is polled.
     */
    String orderId;

    // payType: 2 = 微信, 其它 = 支付宝
    private void requestQrcode(final int payType) {
        loadingView.setVisibility(View.VISIBLE);
        final long startTime = System.currentTimeMillis();
        qrcodeRequest = new GetQrcodeRequest(LoginManager.getInstance().getCurrentUser().ucid, goods.uuid, payType, new DefaultResponseDelivery1<GetQrcodeResult>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object data) {
                ResponseEntity<GetQrcodeResult> result = (ResponseEntity<GetQrcodeResult>) data;
                final long time = System.currentTimeMillis() - startTime;
                Log.e("dev-test", "end----" + time);
                loadingView.setVisibility(View.GONE);
                GetQrcodeResult qrcodeResult = result.Result;
                if (payType == 2) {
                    wechatQrcode = qrcodeResult;
                    descView.setText("微信扫码二维码轻松支付");
                } else {
                    alipayQrcode = qrcodeResult;
                    descView.setText("支付宝扫码二维码轻松支付");
                }
                qrcodeTimestamps.put(payType, System.currentTimeMillis());
                showQrcode(qrcodeResult);

            }

            @Override
            public void onResponseFailed(Object data, boolean isCache) {
                loadingView.setVisibility(View.GONE);
                ResponseEntity<GetQrcodeResult> result = (ResponseEntity<GetQrcodeResult>) data;

                messageHandler.removeMessages(1001);
                if (!TextUtils.isEmpty(result.Message)) {
                    ToastUtils.logAndShow(result.Message);
                } else {
                    ToastUtils.logAndShow("二维码生成失败,请重试");
                }
                finish();
            }

            @Override
            public void onResponseError(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                ToastUtils.logAndShow("二维码生成失败,请重试");
                messageHandler.removeMessages(1001);
                finish();
            }
        }));
        qrcodeRequest.postRequest();
    }

    /**
     * Poll loop driven by message 1001. Each run posts one CheckPayRequest for orderId, clears
     * every pending message and schedules the next run 3 s later. At most one poll stays queued,
     * even when showQrcode sends an immediate 1001 while one is waiting. The loop stops only when
     * the success or failure branch, a failed code fetch, or onDestroy removes the messages.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    checkPayRequest = new CheckPayRequest(orderId, new DefaultResponseDelivery1<CheckPayResult>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseSuccess(Object data) {
                            ResponseEntity<CheckPayResult> result = (ResponseEntity<CheckPayResult>) data;
                            CheckPayResult checkResult = result.Result;
                            // Result codes other than 3 and 4 fall through, and the failed and
                            // error callbacks do nothing, so polling continues with the run
                            // already scheduled.
                            switch (checkResult.payType) {
                                // 支付失败
                                case 3:
                                    messageHandler.removeMessages(1001);
                                    ToastUtils.logAndShow("支付失败,请重试");
                                    finish();
                                    break;
                                // 支付成功
                                case 4:
                                    ToastUtils.logAndShow("支付成功");
                                    messageHandler.removeMessages(1001);
                                    // With needRefreshUserInfo set, the screen stays open behind
                                    // the loading view until refreshUserInfoTask finishes it;
                                    // otherwise it returns result 1002 to the caller.
                                    if (needRefreshUserInfo) {
                                        showLaunchView();
                                    } else {
                                        _setResult(1002);
                                        finish();
                                    }
                                    // When the mobile-data setting is active, the phone
                                    // confirmation screen is also opened with this order id in
                                    // both branches.
                                    if (SettingsManager.getInstance().isMobileDataActivity()) {
                                        Intent intent = new Intent();
                                        intent.setClass(ThirdPayActivity.this, PhoneNumberConfirmActivity_.class);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("payType", OrderParam.PAY_TYPE_MIGU_THIRD_PARTY);
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onResponseFailed(Object data, boolean isCache) {
                        }

                        @Override
                        public void onResponseError(VolleyError error) {

                        }
                    }));
                    checkPayRequest.postRequest();
                    // The next run is scheduled synchronously, before the check response arrives,
                    // so the success and failure branches stop the loop by removing this scheduled
                    // message.
                    messageHandler.removeCallbacksAndMessages(null);
                    messageHandler.sendEmptyMessageDelayed(1001, 3000);
                    break;
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Ignores repeated calls for the view handled last. The explicit onFocusChange calls in
        // the subclass become no-ops when a focus event already fired, and clicking the button
        // whose code is already shown does not fetch again.
        if (v == null || focusedView == v) return;
        focusedView = v;
        if (hasFocus) {
            final int id = v.getId();
            // Maps the button to the type sent to the server: alipayButton gives 1 and
            // wechatButton gives 2; any other view keeps -1 and is ignored.
            int payType = -1;
            switch (id) {
                case R.id.bt_alipay:
                    payType = 1;
                    break;
                case R.id.bt_wechat:
                    payType = 2;
                    break;
            }
            if (payType >= 0) {
                if (qrcodeTimestamps.get(payType) == null) {
                    requestQrcode(payType);
                } else {
                    long cTime = System.currentTimeMillis();
                    long lastTime = qrcodeTimestamps.get(payType);
                    long diff = cTime - lastTime;
                    if (diff > QR_REFRESH_INTERVAL_MS) {
                        requestQrcode(payType);
                    } else {
                        // The reuse path resets descView, draws the cached image and sends an
                        // immediate poll for the cached transactionId, so polling switches back to
                        // that order.
                        GetQrcodeResult qrcodeResult;
                        if (payType == 2) {
                            qrcodeResult = wechatQrcode;
                            descView.setText("微信扫码二维码轻松支付");
                        } else {
                            qrcodeResult = alipayQrcode;
                            descView.setText("支付宝扫码二维码轻松支付");
                        }
                        showQrcode(qrcodeResult);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While codes load or user info is refreshed, every key, back included, is consumed, so
        // focus cannot move to the other button mid-request.
        if (loadingView.getVisibility() == View.VISIBLE) {
            //加载中,拦截所有按键事件
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Counts failed quickLogin attempts. Each failure while the count is below 5 schedules a retry
     * 3 s later, so there are at most six attempts; the sixth failure, seen with the count at 5,
     * finishes the screen.
     */
    int refreshRetryCount;
    Runnable refreshUserInfoTask = new Runnable() {
        @Override
        public void run() {
            LoginManager.getInstance().quickLogin(new LoginManager.QuickLoginCallback() {

                @Override
                public final void onLoginSuccess() {
                    loadingView.setVisibility(View.GONE);
                    // Both outcomes post PaySuccessEvent; only success also cancels the pending
                    // task and requests rights.
                    EventBus.getDefault().post(new PaySuccessEvent());
                    ToastUtils.logAndShow("更新用户信息成功");
                    HandlerUtils.removeCallbacks(refreshUserInfoTask);
                    NewRightsManager.getInstance().requestRights();
                    finish();
                }

                @Override
                public final void onLoginFailed() {
                    if (refreshRetryCount >= 5) {
                        finish();
                        EventBus.getDefault().post(new PaySuccessEvent());
                        ToastUtils.logAndShow("更新用户信息失败,请重启应用重试");

                    } else {
                        showLaunchView();
                        refreshRetryCount++;
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued polls and cancels the last check request.
        messageHandler.removeCallbacksAndMessages(null);
        if (checkPayRequest != null) {
            checkPayRequest.cancelRequest();
        }
    }

    /**
     * Keeps the loading view, and with it key blocking, visible and schedules one quickLogin
     * attempt after 3 s. The hint text is set only when the view was hidden.
     */
    private void showLaunchView() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setHintText("正在更新用户信息，请稍后");
        }
        HandlerUtils.postDelayed(3000L, refreshUserInfoTask);
    }

    private void showQrcode(GetQrcodeResult result) {
        // A null result draws nothing, leaves orderId unchanged and starts no poll.
        if (result != null) {
            qrImageView.setBackgroundDrawable(new BitmapDrawable(decodeBase64Bitmap(result.qrCodeImage)));
            orderId = result.transactionId;
            // Sends an immediate poll; the handler then keeps one follow-up queued every 3 s.
            messageHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Returns null when Base64.decode throws or when BitmapFactory cannot decode the bytes into an
     * image.
     */
    private static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(base64Bitmap, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }
}
