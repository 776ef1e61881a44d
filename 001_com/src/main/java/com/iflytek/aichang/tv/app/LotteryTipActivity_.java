/*
 * Shows one of two tip image sets, with a button that opens the lottery page. The flag extra is
 * copied from the intent before super.onCreate and again on each setIntent. onViewChanged uses
 * flag to pick image file names under CachePaths.tipsDir, and flag 1001, set by withLoginFlag,
 * picks the login set. A click on the button starts LotteryActivity_ and finishes this screen.
 * IntentBuilder_ adds the flag extra and launches from a fragment, an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_2017_lottery_tip")
public final class LotteryTipActivity_ extends LotteryTipActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // showLaunchView runs before super.onCreate, so flag already holds the intent's value when
        // setContentView triggers onViewChanged.
        this.showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The notifier is already restored, but the setContentView overrides notify
        // annotationHelper directly, so onViewChanged still runs.
        setContentView(R.layout.lottery_tip_activity);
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
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.buttonView = (SimpleDraweeView) hasViews.findViewById(R.id.lottery_tip_btn);
        this.photoView = (SimpleDraweeView) hasViews.findViewById(R.id.lottery_tip_photo);
        // The click listener is attached only when the layout contains the button.
        if (this.buttonView != null) {
            this.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LotteryTipActivity activity = LotteryTipActivity_.this;
                    // A plain Intent to LotteryActivity_ is used here; finish() then takes the tip
                    // screen off the back stack.
                    activity.startActivity(new Intent(activity, LotteryActivity_.class));
                    activity.finish();
                }
            });
        }
        String btnPath;
        String photoPath;
        // Example: flag 1001 gives lottery_login_tip_btn.png and lottery_login_tip_img.png. Any
        // other value, including 0 when no extra was sent, gives lottery_tip_btn.png and
        // lottery_tip_img.png.
        if (this.flag == 1001) {
            btnPath = "lottery_login_tip_btn";
            photoPath = "lottery_login_tip_img";
        } else {
            btnPath = "lottery_tip_btn";
            photoPath = "lottery_tip_img";
        }
        FrescoHelper.loadResized(this.buttonView, "file:///" + CachePaths.tipsDir + btnPath + ".png", DeviceUtils.getDimensionPx(R.dimen.fhd_424), DeviceUtils.getDimensionPx(R.dimen.fhd_104));
        FrescoHelper.loadResized(this.photoView, "file:///" + CachePaths.tipsDir + photoPath + ".png", DeviceUtils.getDimensionPx(R.dimen.fhd_529), DeviceUtils.getDimensionPx(R.dimen.fhd_420));
    }


    private void showLaunchView() {
        Bundle bundle_ = this.getIntent().getExtras();
        // flag changes only when the extras contain the key; otherwise it keeps its earlier value,
        // which is 0 on first creation.
        if (bundle_ != null && bundle_.containsKey("flag")) {
            this.flag = bundle_.getInt("flag");
        }

    }

    @Override
    public final void setIntent(Intent Intent_) {
        // setIntent reads flag again but does not reload the images; they change only when
        // onViewChanged runs again.
        super.setIntent(Intent_);
        this.showLaunchView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LotteryTipActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Uses the first launcher it finds, in this order: support fragment, framework
            // fragment (with lastOptions only from SDK 16), an Activity context, then a plain
            // context, which drops requestCode.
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

        /**
         * Same as flag(1001), the value that selects the login tip images.
         */
        public final IntentBuilder_ withLoginFlag() {
            return super.extra("flag", 1001);
        }

        public final IntentBuilder_ flag(int flag) {
            return super.extra("flag", flag);
        }
    }
}
