/*
 * Opens the VIP purchase screen. The caller may pass loginForm, resource and isVip extras, which
 * refreshUserInfo copies into fields before the base onCreate. Once the layout is set,
 * onViewChanged binds the widgets and then takes one of three paths. With no restorable local user
 * it requests a VIP login and finishes. When the pay strategy supplies its own Intent, it starts
 * that and finishes. Otherwise it builds the horizontal goods list, wires the listeners, registers
 * on EventBus and posts a VipSummaryRequest answered by VipSummaryResponseListener.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SpeedLinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VipCardAdapter;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.VipSummaryRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.widget.LoadingImage;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_pay")
public final class PayActivity_ extends PayActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity. It is current only during super.onCreate and fires on each
     * setContentView.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are read before super.onCreate, so loggedIn, source and vipResource hold the
        // caller's values from the start.
        this.refreshUserInfo();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // setContentView fires onViewChanged, so the login and strategy checks run only after the
        // layout is inflated.
        setContentView(R.layout.pay_activity);
    }

    /**
     * Each overload re-runs onViewChanged. A later call would repeat the login check, the strategy
     * check and the summary request.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intentFor(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Back is mapped to onBackPressed only below platform level 5 and only for the first press.
     * The event is passed to super.onKeyDown either way.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.tvCardExchange = (TextView) hasViews.findViewById(R.id.tv_card_exchange);
        this.loadingView = (LoadingImage) hasViews.findViewById(R.id.loading);
        this.stepLayout = (LinearLayout) hasViews.findViewById(R.id.ll_step);
        this.btRenew = (TextView) hasViews.findViewById(R.id.bt_renew);
        this.tvRemind = (TextView) hasViews.findViewById(R.id.tv_remind);
        this.tvStep1 = (TextView) hasViews.findViewById(R.id.tv_step1);
        this.sdvRemind = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_remind);
        this.btEnter = hasViews.findViewById(R.id.bt_enter);
        this.goodsLoading = (LoadingImage) hasViews.findViewById(R.id.li_goods);
        this.tvStep3 = (TextView) hasViews.findViewById(R.id.tv_step3);
        this.tvStep2 = (TextView) hasViews.findViewById(R.id.tv_step2);
        this.payList = (RecyclerView) hasViews.findViewById(R.id.pay_layout);
        this.payRecommend = (SimpleDraweeView) hasViews.findViewById(R.id.pay_recommend);
        this.sdvBg = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg);
        this.btUnsub = (Button) hasViews.findViewById(R.id.bt_unsub);
        this.payNoneText = (TextView) hasViews.findViewById(R.id.pay_none_text);
        // The strategy is ensured before the login check and again just before
        // payInstance.strategy is read.
        JumpPayManager.getInstance().ensureStrategy();
        // When restoreLocalUser(null) fails, a VIP login is requested and this screen finishes,
        // without sending any request or registering on EventBus.
        if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
            LoginManager.getInstance().requestVipLogin(this, false, null);
            this.finish();
        } else {
            JumpPayManager payInstance = JumpPayManager.getInstance();
            payInstance.ensureStrategy();
            // A non-null Intent from the strategy replaces this screen entirely; null keeps the
            // built-in goods list.
            Intent wrapperIntent = payInstance.strategy.getIntent();
            if (wrapperIntent != null) {
                startActivity(wrapperIntent);
                this.finish();
            } else {
                SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(this);
                layoutManager.millisecondsPerInch = 75.0F;
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                this.payList.setFocusable(false);
                this.payList.setLayoutManager(layoutManager);
                this.goodsAdapter = new VipCardAdapter();
                this.payList.setAdapter(this.goodsAdapter);
                // layoutChangeListener and goodsClickListener are inherited fields. They are
                // handed over here, not created.
                this.payList.addOnLayoutChangeListener(this.layoutChangeListener);
                this.payList.addItemDecoration(new GoodsItemDecoration(this));
                this.goodsAdapter.clickListener = this.goodsClickListener;
                this.goodsAdapter.focusListener = new GoodsFocusListener(this);
                this.tvRemind.setOnClickListener(new OpenVipInfoClickListener(this));
                this.tvCardExchange.setOnClickListener(new CardExchangeClickListener(this));
                // loggedIn, first set from the isVip extra, is overwritten here by
                // refreshVipService. The extra's value therefore survives only on the two
                // finishing paths.
                this.loggedIn = LoginManager.getInstance().refreshVipService();
                // Registration happens only on this path; the finishing paths leave the activity
                // unregistered.
                EventBus.getDefault().register(this);
                this.phoneNo = LoginManager.getInstance().getCurrentUser().phoneno;
                this.loadingView.setVisibility(View.VISIBLE);
                this.tvStep1.setSelected(true);
                // goodsType is 0 when the set-top box id is null or empty and 1 otherwise; an id
                // of "" gives 0. The value is sent with the VipSummaryRequest below.
                this.goodsType = TextUtils.isEmpty(StbManager.getInstance().getStbId()) ? 0 : 1;
                Log.e("dev-pay", "stbflag==" + this.goodsType);
                VipSummaryRequest summaryRequest = new VipSummaryRequest(this.goodsType, new DefaultResponseDelivery1<>(new VipSummaryResponseListener(this)));
                // addRequest tracks the value that postRequest returns.
                this.addRequest((Request) summaryRequest.postRequest());
                this.showLaunchView();
            }
        }
    }

    /**
     * Only keys present in the extras overwrite a field; with no extras the fields keep their
     * defaults. The builder below writes loginForm and resource but not isVip, so isVip comes only
     * from intents that set it directly.
     */
    private void refreshUserInfo() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isVip")) {
                this.loggedIn = extras.getBoolean("isVip");
            }
            if (extras.containsKey("loginForm")) {
                this.source = extras.getString("loginForm");
            }
            if (extras.containsKey("resource")) {
                // The extra is read as a Serializable and cast, so it must have been stored as an
                // IVipResource.
                this.vipResource = (IVipResource) extras.getSerializable("resource");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only the fields are refreshed; the views, listeners and requests are set up only through
        // setContentView.
        this.refreshUserInfo();
    }

    /**
     * Builds an Intent aimed at PayActivity_. loginForm and resource each write one extra and
     * return the builder for chaining.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PayActivity_.class);
        }

        public final IntentBuilder_ loginForm(String _loginForm) {
            return super.extra("loginForm", _loginForm);
        }

        public final IntentBuilder_ resource(IVipResource _resource) {
            return super.extra("resource", _resource);
        }

        /**
         * Launch order is support fragment, platform fragment, Activity context, then any other
         * context. Only the first three carry requestCode, and the last starts the activity
         * without one.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.nativeFragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.nativeFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.nativeFragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                // An Activity context goes through ActivityCompat, which also passes lastOptions.
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
