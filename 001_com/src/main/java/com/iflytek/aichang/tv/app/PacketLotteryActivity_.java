/*
 * Screen subclass for the packet lottery that binds its widgets once the layout is set and starts
 * the data loads. onCreate installs this activity's OnViewChangedNotifier around super.onCreate,
 * then setContentView fires onViewChanged. That method shows the loading image, posts an
 * ActivityInfoRequest answered by LotteryInfoResponseListener and calls loadRemainingInfo. It also
 * attaches or reuses a LoginKeypadFragment and creates a request id. No intent extras are read
 * here.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.ActivityInfoRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;

import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_packet_lottery")
public final class PacketLotteryActivity_ extends PacketLotteryActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity. It is current only during super.onCreate and fires on each
     * setContentView.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previously current notifier is saved and restored after super.onCreate, so only
        // injections made while this activity is created report here.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // View binding and the first requests happen here, because setContentView triggers
        // onViewChanged.
        setContentView(R.layout.activity_packet_lottery);
    }

    /**
     * All three setContentView overloads notify. A later content change would therefore rebind
     * views, re-post the info request and make a new request id.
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

    /**
     * The builder is always made from a Context, so both fragment fields stay null and
     * startForResult takes the context branches.
     */
    public static IntentBuilder_ intentFor(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into onBackPressed only below platform level 5, and only for the first
        // press. The key still reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.tipView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_tip);
        this.openPacketView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_open_packet);
        this.strategyView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_strategy);
        this.notLoginText = (TextView) hasViews.findViewById(R.id.tv_not_login);
        this.bgView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg);
        this.countLayout = (LinearLayout) hasViews.findViewById(R.id.ll_count);
        this.vipView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_get_vip);
        this.mineView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_mine);
        this.noItemText = (TextView) hasViews.findViewById(R.id.tv_no_item);
        this.noChanceText = (TextView) hasViews.findViewById(R.id.tv_no_chance);
        this.winList = (ListView) hasViews.findViewById(R.id.lv_win);
        this.loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        this.packetView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_packet);
        this.countText = (TextView) hasViews.findViewById(R.id.tv_count);
        // The loading image is made visible before any request is sent.
        this.loadingImage.setVisibility(View.VISIBLE);
        // A fresh empty list of image URLs is created on every bind.
        this.imageUrls = new ArrayList<>();
        ActivityInfoRequest imagesRequest = new ActivityInfoRequest(new DefaultResponseDelivery1<>(new PacketLotteryActivity.LotteryInfoResponseListener(this)));
        // The same request object is posted first and then registered through addRequest.
        imagesRequest.postRequest();
        this.addRequest((Request) imagesRequest);
        this.loadRemainingInfo();
        // A keypad fragment already in keypad_container is reused. commit() only schedules the
        // transaction, so the showListener set next is in place before the keypad fragment runs
        // its lifecycle.
        this.keypadFragment = (LoginKeypadFragment) this.getSupportFragmentManager().findFragmentById(R.id.keypad_container);
        // When no keypad fragment is found in keypad_container, a new one is created and added.
        if (this.keypadFragment == null) {
            this.keypadFragment = LoginKeypadFragment.newInstance();
            this.getSupportFragmentManager().beginTransaction().add(R.id.keypad_container, this.keypadFragment).commit();
        }
        // Set on every bind, whether the fragment is new or reused, so a fragment restored after
        // recreation also reports to this activity.
        this.keypadFragment.showListener = new LotteryKeypadShowListener(this);
        // A new random UUID on every bind; a second setContentView would replace it.
        this.requestUuid = UUID.randomUUID().toString();
    }

    /**
     * Builds an Intent aimed at PacketLotteryActivity_ without any extras of its own.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PacketLotteryActivity_.class);
        }

        /**
         * Launch order is support fragment, platform fragment, Activity context, then any other
         * context. Only the first three carry requestCode.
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
                // Non-Activity context below level 16: neither requestCode nor options are used.
                this.context.startActivity(this.intent);
            }
        }
    }
}
