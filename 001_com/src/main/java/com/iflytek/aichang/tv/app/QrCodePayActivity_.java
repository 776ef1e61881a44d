/*
 * Binds the pay screen's views, fills goodsId and payType from the launching Intent, and requests
 * the QR code that starts payment polling. onCreate reads the extras before super.onCreate and
 * then sets the layout. Each setContentView call notifies the registered listener, which is this
 * activity, so onViewChanged runs, binds the views and posts a GetQrcodeRequest. A successful
 * response shows the decoded QR image, stores transactionId and starts the parent's 1001 polling
 * loop; a failed or errored one shows a toast and finishes. IntentBuilder_ launches the activity
 * for a result from a support fragment, a framework fragment, an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetQrcodeRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QrCodePayActivity_
        extends QrCodePayActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current before registering puts this activity on its own
        // notifier; the previous notifier is restored once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras must be read before the layout is set, because setContentView triggers
        // onViewChanged, which uses payType and goodsId.
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.qrcode_pay_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs onViewChanged, so each call rebinds the views and
        // posts a fresh QR request.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5 is the first back press routed to onBackPressed here; the
        // key is passed to super in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        qrImage = (ImageView) hasViews.findViewById(R.id.iv_qr);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.li_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setHintText("正在生成二维码中，请稍候");
        // payType 1 selects the Alipay title; any other value, including 0 when no extra was
        // given, shows the WeChat title.
        if (payType == 1) {
            titleText.setText("请使用支付宝进行扫码支付");
        } else {
            titleText.setText("请使用微信进行扫码支付");
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // The request carries the current user's ucid, the goods id and the pay type; the time
        // captured above is used only to log how long the response took.
        qrCodeRequest = new GetQrcodeRequest(LoginManager
                .getInstance().getCurrentUser().ucid, goodsId,
                payType, new DefaultResponseDelivery1<GetQrcodeResult>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetQrcodeResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<GetQrcodeResult> response) {
                        ResponseEntity<GetQrcodeResult> result = response;
                        Log.e("dev-test", "end----" + (System.currentTimeMillis() - currentTimeMillis));
                        loadingView.setVisibility(View.GONE);
                        qrImage.setBackgroundDrawable(new BitmapDrawable(decodeBase64Bitmap(result.Result.qrCodeImage)));
                        // transactionId is stored before message 1001 is sent, because the first
                        // tick runs without delay and builds its check request from it.
                        transactionId = result.Result.transactionId;
                        pollHandler.sendEmptyMessage(1001);
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<GetQrcodeResult> response, boolean isTokenExpired) {
                        loadingView.setVisibility(View.GONE);
                        pollHandler.removeMessages(1001);
                        ToastUtils.logAndShow("二维码生成失败,请重试");
                        finish();
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                        pollHandler.removeMessages(1001);
                        ToastUtils.logAndShow("二维码生成失败,请重试");
                        finish();
                    }
                }));
        qrCodeRequest.postRequest();
    }

    /**
     * Reads goodsId under key "goodsId" and payType under key "type"; a missing key leaves that
     * field unchanged, and null extras leave both as they were.
     */
    private void showLaunchView() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("goodsId")) {
                goodsId = extras_.getString("goodsId");
            }
            if (extras_.containsKey("type")) {
                payType = extras_.getInt("type");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps goodsId and payType in step with the replacement Intent; the
        // views and the QR request are not refreshed here.
        showLaunchView();
    }

    public static class IntentBuilder_
            extends
            org.androidannotations.api.builder.ActivityIntentBuilder<QrCodePayActivity_.IntentBuilder_> {
        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QrCodePayActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then an Activity
            // context; lastOptions are passed only on paths that accept them, which for the
            // framework fragment and a non-Activity context means JELLY_BEAN or later.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
