/*
 * Runs a lottery page with a spinning prize wheel. onCreate installs the notifier around
 * super.onCreate and inflates lottery_activity. onViewChanged then binds the views, sends the
 * activity-info and remaining-times requests, builds three chained rotation animators on the prize
 * image, attaches the login keypad fragment and wires the click listeners. The animators run
 * press, then steady spin, then landing, and each one is started from the listener of the one
 * before.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.anim.RotateAnimator;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.ActivityInfoRequest;
import com.iflytek.aichang.tv.http.request.GetRemainingActivityInfoRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;

import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_2017_lottery")
public final class LotteryActivity_ extends LotteryActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered during onCreate; each setContentView overload notifies
     * them through it.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The layout is set after the notifier is restored, and this setContentView call is what
        // first triggers onViewChanged.
        setContentView(R.layout.lottery_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5, a first, non-repeated back key is also sent to onBackPressed;
        // super always gets the key as well.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Everything below reruns on every setContentView call. Each rerun rebinds the views,
        // clears imageUrls, sends both requests again and builds new animators and listeners.
        this.mineButton = (SimpleDraweeView) hasViews.findViewById(R.id.lottery_mine_btn);
        this.beginButton = (ImageButton) hasViews.findViewById(R.id.lottery_begin_btn);
        this.methodButton = (SimpleDraweeView) hasViews.findViewById(R.id.lottery_act_method_btn);
        this.remainingText = (TextView) hasViews.findViewById(R.id.remaining_tv);
        this.prizeImage = (SimpleDraweeView) hasViews.findViewById(R.id.prize_content);
        this.loginButton = (SimpleDraweeView) hasViews.findViewById(R.id.lottery_act_login);
        this.noLogText = (TextView) hasViews.findViewById(R.id.no_log_tv);
        this.winningList = (ListView) hasViews.findViewById(R.id.winning_list);
        this.mainLayout = (RelativeLayout) hasViews.findViewById(R.id.lottery_main);
        this.mainImage = (SimpleDraweeView) hasViews.findViewById(R.id.main_sdv);
        this.loadingView = (LoadingImage) hasViews.findViewById(R.id.loading);
        // The loading image is made visible before either request is sent.
        this.loadingView.setVisibility(View.VISIBLE);
        this.imageUrls = new ArrayList();
        // LotteryInfoListener receives the activity-info response. This request is posted before
        // it is passed to addRequest, while the next one is added first and posted after.
        ActivityInfoRequest activityInfoRequest = new ActivityInfoRequest(new DefaultResponseDelivery1<>(new LotteryInfoListener(this)));
        activityInfoRequest.postRequest();
        this.addRequest(activityInfoRequest);
        // Sets remainingTimes and, once the images are cached, the remaining-count text.
        GetRemainingActivityInfoRequest request = new GetRemainingActivityInfoRequest(new DefaultResponseDelivery1<>(new RemainingTimesListener(this)));
        this.addRequest(request);
        request.postRequest();
        float bestScale = 1.3333334F;
        // Landing turn: two full turns plus the sector of the current prize, at 4/3 x 2, about
        // 2.67 ms per degree. Example: prizeCount 8 and currentPrizeIndex 3 give 360/8 = 45, and
        // 45 x 3 + 720 = 855 degrees, taking 855 x 1.3333334 x 2 = 2280 ms. LandAnimatorListener
        // sets the angle and duration again from the drawn prize before each landing; when the
        // landing ends, PrizeAnimatorListener shows the prize.
        this.landAnimator = new RotateAnimator(this.prizeImage, (long) (bestScale * ((float) (720 + 360 / prizeCount * currentPrizeIndex)) * 2.0F), 360 / prizeCount * currentPrizeIndex + 720, new DecelerateInterpolator(), 0, 0, new PrizeAnimatorListener(this));

        // Steady spin of one turn per 480 ms at constant speed, until the draw result cancels it
        // and LandAnimatorListener starts the landing.
        this.spinAnimator = new RotateAnimator(this.prizeImage, 480L, 360.0F, new LinearInterpolator(), -1, 1, new LandAnimatorListener(this));
        // Press phase of two turns over 1920 ms, speeding up. When it ends, SpinAnimatorListener
        // starts the steady spin.
        this.timeOffset = 1920L;
        this.pressAnimator = new RotateAnimator(this.prizeImage, this.timeOffset, 720.0F, new AccelerateInterpolator(), 0, 0, new SpinAnimatorListener(this));
        // A keypad fragment already in keypad_container is reused. commit() is asynchronous, so
        // the showListener assigned below is in place before the fragment is attached.
        this.keypadFragment = (LoginKeypadFragment) this.getSupportFragmentManager().findFragmentById(R.id.keypad_container);
        if (this.keypadFragment == null) {
            this.keypadFragment = LoginKeypadFragment.newInstance();
            android.support.v4.app.FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.keypad_container, this.keypadFragment);
            fragmentTransaction.commit();
        }
        // The show listener is set both on a reused fragment and on a newly added one.
        this.keypadFragment.showListener = new KeypadShowListener(this);
        // A new random requestUuid is made each time the views bind.
        this.requestUuid = UUID.randomUUID().toString();
        // From the begin button, both right and down directional focus go to the login button.
        this.beginButton.setNextFocusRightId(this.loginButton.getId());
        this.beginButton.setNextFocusDownId(this.loginButton.getId());
        // Each click listener is given this activity.
        this.mineButton.setOnClickListener(new MineClickListener(this));
        this.methodButton.setOnClickListener(new PrizeDialogClickListener(this));
        this.loginButton.setOnClickListener(new VipClickListener(this));
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LotteryActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Uses the first launcher it finds, in this order: support fragment, framework
            // fragment (with lastOptions only from SDK 16), an Activity context, then a plain
            // context, where requestCode is dropped.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
