/*
 * Fills the extras and views that ThirdPayActivity uses and populates the order summary. onCreate
 * reads goods and needRefreshUserInfo from the intent before super.onCreate. setContentView then
 * notifies annotationHelper, which calls onViewChanged to bind every view, create
 * qrcodeTimestamps, fill the user, price and expiry texts, and attach focus and click listeners
 * for the allowed pay types. After 100 ms the first visible button is focused, so the first code
 * is fetched without any key press. IntentBuilder_ builds the launch intent with the extra keys
 * that injectExtras reads.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.SparseArrayCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.DateUtil;

import java.util.Date;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// 实现打开此Activity的ThirdPayActivity_.intentBuilder.start()方法便于从其它页面启动
@PageName("page_third_pay")
public final class ThirdPayActivity_ extends ThirdPayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier for this instance; setContentView triggers it, and it calls back onViewChanged.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during super.onCreate; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
        // The layout is set after super.onCreate, and the overridden setContentView then binds the
        // views through onViewChanged.
        setContentView(R.layout.activity_third_pay);
    }

    /**
     * Fields change only for keys that are present; otherwise goods stays as it was and
     * needRefreshUserInfo keeps its false default. goods must be supplied, because onViewChanged
     * reads goods.price, goods.name and goods.time.
     */
    private void injectExtras() {

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("goods")) {
                goods = (MoneyServiceGoods) extras.getSerializable("goods");
            }
            if (extras.containsKey("needRefreshUserInfo")) {
                needRefreshUserInfo = extras.getBoolean("needRefreshUserInfo");
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static ThirdPayActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ThirdPayActivity_.IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is back routed to onBackPressed here; on newer systems it is left to
        // super.
        if ((SdkVersionHelper.getSdkInt() < 5))
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        wechatButton = ((Button) hasViews.findViewById(R.id.bt_wechat));
        priceView = ((TextView) hasViews.findViewById(R.id.tv_price));
        headImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_head));
        qrImageView = ((ImageView) hasViews.findViewById(R.id.iv_qr));
        payNameView = ((TextView) hasViews.findViewById(R.id.tv_pay_name));
        dateView = ((TextView) hasViews.findViewById(R.id.tv_date));
        descView = ((TextView) hasViews.findViewById(R.id.tv_desc));
        nameView = ((TextView) hasViews.findViewById(R.id.tv_name));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.li_loading));
        alipayButton = ((Button) hasViews.findViewById(R.id.bt_alipay));

        // Created here, before any listener is attached, because onFocusChange reads it.
        qrcodeTimestamps = new SparseArrayCompat<Long>();
        final AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
        //user
        FrescoHelper.load(headImage, user.headIcon);
        nameView.setText(user.nickname);
        // The price is divided by 100 in integer arithmetic: 2500 shows as 25 and 1990 as 19.
        priceView.setText(String.valueOf(goods.price / 100));

        payNameView.setText(goods.name);

        //dateView
        StringBuilder sb = new StringBuilder("使用期限");
        // The expiry date adds goods.time (seconds) to a base time. With an active VIP service the
        // base is its getTimeOver(), also treated as seconds; otherwise the base is now. Example:
        // goods.time 86400 gives a date one day after the base.
        boolean hasVip = LoginManager.getInstance().refreshVipService();
        if (hasVip) {
            Date payAt = new Date(LoginManager.getInstance().getFirstVipService().getTimeOver() * 1000L + goods.time * 1000L);
            sb.append(DateUtil.formatDate(payAt, "yyyy.MM.dd"));
        } else {
            sb.append(DateUtil.formatDate(new Date(System.currentTimeMillis() + goods.time * 1000L), "yyyy.MM.dd"));
        }
        dateView.setText(sb.toString());

        // payType: 0 = 微信和支付宝, 1 = 仅支付宝, 其它 = 仅微信
        if (goods.payType == 0) {
            alipayButton.setOnFocusChangeListener(this);
            wechatButton.setOnFocusChangeListener(this);
        } else if (goods.payType == 1) {
            alipayButton.setOnFocusChangeListener(this);
            // INVISIBLE keeps the button's layout space, and only the visible button gets the
            // focus listener.
            wechatButton.setVisibility(View.INVISIBLE);
        } else {
            wechatButton.setOnFocusChangeListener(this);
            alipayButton.setVisibility(View.INVISIBLE);
        }

        // Runs after 100 ms, and wechatButton is preferred when both buttons show. The explicit
        // onFocusChange covers a button that already held focus and so fires no focus event; if
        // requestFocus did fire one, the focusedView guard turns this call into a no-op.
        wechatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wechatButton.getVisibility() == View.VISIBLE) {
                    wechatButton.requestFocus();
                    onFocusChange(wechatButton, true);
                } else if (alipayButton.getVisibility() == View.VISIBLE) {
                    alipayButton.requestFocus();
                    onFocusChange(alipayButton, true);
                }
            }
        }, 100);

        // Clicks go through onFocusChange, so they fetch only when the button is not the view
        // handled last.
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocusChange(wechatButton, true);
            }
        });
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocusChange(alipayButton, true);
            }
        });
    }

    /**
     * Builds the intent for this screen; prepare and goods are aliases of the put methods.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ThirdPayActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ThirdPayActivity_.class);
        }

        /**
         * Can only set the flag to true; leaving it out gives false on the receiving side.
         */
        public ThirdPayActivity_.IntentBuilder_ putNeedRefreshUserInfo() {
            return super.extra("needRefreshUserInfo", true);
        }

        public ThirdPayActivity_.IntentBuilder_ putGoods(MoneyServiceGoods goods) {
            return super.extra("goods", goods);
        }

        /**
         * The names the pay dialog gives the same extras.
         */
        public ThirdPayActivity_.IntentBuilder_ prepare() {
            return putNeedRefreshUserInfo();
        }

        public ThirdPayActivity_.IntentBuilder_ goods(MoneyServiceGoods goods) {
            return putGoods(goods);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, platform fragment,
            // Activity context. Any other context starts the screen without a result, so
            // requestCode is not delivered. lastOptions is passed only from JELLY_BEAN on, except
            // through ActivityCompat.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
    }

    // 当Activity调用setIntent时，需要调用injectExtras()
    @Override
    public final void setIntent(Intent newIntent) {
        // Only the fields are updated; the texts already filled by onViewChanged keep their old
        // values.
        super.setIntent(newIntent);
        injectExtras();
    }
}
