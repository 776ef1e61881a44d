/*
 * Lets a logged-in user redeem a typed card code, and shows a QR code with a short scan-bar
 * animation. The QR code is built off the main thread from the user's phone number, ucid and app
 * id, saved to a cache file, and handed back to the main thread through qrHandler. The same
 * handler also runs a refresh poll when the user is not in the monthly state. Every three seconds
 * refreshRunnable re-fetches user info. When the QuickLoginCallback reports success, it calls
 * _setResult(101) and finishes. onDestroy sets destroyed, clears qrHandler and cancels a pending
 * exchange request.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.request.CardExchangeRequest;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.utils.common.BackgroundTasks;
import com.iflytek.utils.common.QrCodeEncoder;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class CardExchangeActivity extends BaseActivity implements View.OnClickListener {

    ImageView scanBar;

    private AccessUserInfo userInfo;

    JsonRequest exchangeRequest;

    private TextView phoneText, exchangeButton;

    private EditText cardInput;

    SimpleDraweeView qrImage;

    private TextView loadingQrText;

    View loadingView;

    /**
     * Set once in onCreate. When true, no refresh poll is scheduled, and only then does exchange
     * success close the screen.
     */
    boolean monthly;

    /**
     * Read by the poll's failure callback, so that a user-info reply arriving after onDestroy does
     * not post refreshRunnable again.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_exchange);

        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        cardInput = (EditText) findViewById(R.id.tv_card_input);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange_button);
        exchangeButton.setOnClickListener(this);
        qrImage = (SimpleDraweeView) findViewById(R.id.tv_qr_image);
        scanBar = (ImageView) findViewById(R.id.tv_scan_bar);

        loadingQrText = (TextView) findViewById(R.id.loading_qr);
        loadingView = findViewById(R.id.loading);

        // Kept in a field because onClick and RingQrRunnable read its phoneno and ucid. The next
        // line needs a current user to exist.
        userInfo = LoginManager.getInstance().getCurrentUser();
        phoneText.setText(userInfo.phoneno);

        // The first service that is monthly or not yet expired decides the monthly state
        LoginManager loginManager = LoginManager.getInstance();
        boolean isMonthly = false;
        if (loginManager.isLoggedIn((AccessUserInfo) null) && loginManager.getCurrentUser().vipServices != null
                && loginManager.getCurrentUser().vipServices.size() > 0) {
            for (VipService service : loginManager.getCurrentUser().vipServices) {
                // Expiry is compared in seconds, because serverTime milliseconds are divided by
                // 1000. For example, 5,000 ms gives 5, so a service whose getTimeOver() is 6 still
                // matches. A matching service that is not monthly also ends the loop, and in that
                // case monthly stays false.
                if (service.isMonthly() || service.getTimeOver() > RequestController.serverTime.getTime() / 1000L) {
                    isMonthly = service.isMonthly();
                    break;
                }
            }
        }
        monthly = isMonthly;

        // scheduleRefresh runs after monthly is assigned because it reads that flag to decide
        // whether to poll at all.
        BackgroundTasks.execute(new RingQrRunnable(this));
        scheduleRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_button:
                Editable exchangeCode = cardInput.getText();
                // Null or empty input only shows a toast; no request is sent and the loading view
                // stays hidden.
                if (exchangeCode != null && !TextUtils.isEmpty(exchangeCode.toString())) {
                    String code = exchangeCode.toString();
                    loadingView.setVisibility(View.VISIBLE);
                    // Stored in a field so that onDestroy can cancel it if the activity closes
                    // while the request is pending.
                    exchangeRequest = new CardExchangeRequest(userInfo.ucid, code, userInfo.phoneno, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseSuccess(Object response) {
                            // When not monthly, a successful reply does nothing here: the loading
                            // view stays visible and closing the screen is left to the refresh
                            // poll.
                            if (monthly) {
                                loadingView.setVisibility(View.GONE);
                                ToastUtils.showMessage("兑换成功");
                                CardExchangeActivity.this.finish();
                            }
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.showMessage("兑换失败");
                        }

                        @Override
                        public void onResponseFailed(Object errorCode, boolean isLogin) {
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.showMessage("兑换失败");
                        }
                    }));
                    exchangeRequest.postRequest();
                } else {
                    ToastUtils.showMessage("请输入正确的兑换码");
                }
                break;
        }
    }

    /**
     * Static with a WeakReference, so the background task does not hold the activity. Every access
     * re-checks get() because the activity may be destroyed while the task runs.
     */
    public static class RingQrRunnable implements Runnable {

        private WeakReference<CardExchangeActivity> activityRef;

        public RingQrRunnable(CardExchangeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef.get() != null) {
                CardExchangeActivity activity = activityRef.get();
                // The file name is fixed, so each run overwrites the previous QR image.
                String path = CachePaths.rootDir + File.separator + "al_card_exchange_qr.png";
                AccessUserInfo parentsForm = activityRef.get().userInfo;
                // getDimension returns pixels as a float, and the cast truncates it. The same
                // value is used for both the width and the height of the QR bitmap.
                int dimension = (int) activityRef.get().getResources().getDimension(R.dimen.fhd_468);
                // The encoded text is a URL with the phone number, ucid and app id filled in as
                // query parameters, in that order.
                Bitmap bitmapQrcode = QrCodeEncoder.encode(String.format("http://acstatic.example/mobile/huanqi/index.html?userPhone=%s&ucid=%s&channel=%s",
                        parentsForm.phoneno, parentsForm.getUcid(), ReqBaseParamManager.getInstanceAndUpdate().AppId), dimension, dimension);
                // The file is written only for a usable bitmap. A failure to open the file is
                // printed and the bitmap is still delivered below.
                if (bitmapQrcode != null && !bitmapQrcode.isRecycled() && path != null) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(path);
                        bitmapQrcode.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Checked again because encoding and writing the file can outlast the activity.
                // The bitmap is sent even when saving failed, and a null bitmap is ignored by the
                // handler.
                if (activityRef.get() != null) {
                    Handler qrHandler = activityRef.get().qrHandler;
                    Message msg = qrHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = bitmapQrcode;
                    qrHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread's looper. It receives
     * the QR bitmap as message 1 and also carries the delayed refreshRunnable.
     */
    private Handler qrHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj != null) {
                Bitmap qr = (Bitmap) msg.obj;
                qrImage.setImageBitmap(qr);
                // The nested posts wait for layout. The first lets qrImage lay out with the
                // bitmap. The second lets the now-visible scanBar measure, so that getHeight() is
                // not zero.
                qrImage.post(new Runnable() {
                    @Override
                    public void run() {
                        scanBar.setVisibility(View.VISIBLE);
                        scanBar.post(new Runnable() {
                            @Override
                            public void run() {
                                int barHeight = scanBar.getHeight();
                                // Slides the bar down by qrImage.getBottom() minus its height. For
                                // example, a bottom of 600 and a bar height of 20 give 580 px. A
                                // repeat count of 2 means three passes of 2.5 s each, after which
                                // onAnimationEnd hides the bar.
                                TranslateAnimation ta = new TranslateAnimation(
                                        0,
                                        0,
                                        0,
                                        qrImage.getBottom() - barHeight);
                                ta.setDuration(2500);
                                ta.setRepeatCount(2);
                                ta.setRepeatMode(Animation.RESTART);
                                ta.setFillBefore(true);
                                ta.setInterpolator(new LinearInterpolator());
                                ta.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        scanBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                scanBar.startAnimation(ta);
                            }
                        });
                    }
                });
            }
            // Returning false lets Handler.handleMessage also run, which does nothing for this
            // plain Handler.
            return false;
        }
    });

    /**
     * Called from onCreate and again from each failure callback, so at most one delayed run is
     * chained at a time. In the monthly state it never posts.
     */
    final void scheduleRefresh() {
        if (!monthly) {
            qrHandler.postDelayed(refreshRunnable, 3000);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            LoginManager loginManager = LoginManager.getInstance();
            LoginManager.QuickLoginCallback callback = new LoginManager.QuickLoginCallback() {
                @Override
                public void onSuccess() {
                    // 兑换成功
                    CardExchangeActivity.this._setResult(101);
                    ToastUtils.showMessage("兑换成功");
                    CardExchangeActivity.this.finish();
                }

                @Override
                public void onFailure() {
                    if (!destroyed) {
                        scheduleRefresh();
                    }
                }
            };
            // The VIP state is captured before the request goes out and is passed to the listener
            // together with the callback and the user info.
            AccessUserInfo info = LoginManager.getInstance().getCurrentUser();
            boolean isVip = LoginManager.isVip(info);
            long vipTimeOver = LoginManager.getVipTimeOver(info);
            // When the user is not logged in, no request is sent and neither callback runs, so the
            // poll ends here.
            if (LoginManager.getInstance().isLoggedIn(info)) {
                new GetUserInfoRequest(info.ucid, "", true,
                        new DefaultResponseDelivery1<GetUserInfoResult>(new LoginManager.QuickLoginResponseListener(loginManager, isVip, vipTimeOver, callback, info))).postRequest();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        qrHandler.removeCallbacksAndMessages(null);
        if (exchangeRequest != null) {
            exchangeRequest.cancelRequest();
        }
    }
}
