/*
 * Subclass of SCPayActivity that binds its views and then starts it. onCreate installs its own
 * OnViewChangedNotifier while the superclass onCreate runs and then sets the activity_sc_pay
 * layout. Each setContentView variant notifies that helper, which calls onViewChanged to look up
 * every view field and then call init. IntentBuilder_ builds the intent that launches this class
 * and chooses how to start it for a result.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_pay_sc")
public final class SCPayActivity_
        extends SCPayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; onCreate registers this activity's onViewChanged on it.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener attach this activity to helper rather than
        // to whichever notifier was current, and the old notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout last means views are bound, and init runs, only after super.onCreate
        // has finished.
        setContentView(R.layout.activity_sc_pay);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends by notifying, so any later call rebinds the view
        // fields and runs init again.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is handled by hand: a first, non-repeated press calls
        // onBackPressed, and the key still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // All view fields are looked up here before init is called, because init and its request
        // callbacks use these views.
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        noVipView = hasViews.findViewById(R.id.ll_no_vip);
        backgroundImage = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_background);
        vipView = hasViews.findViewById(R.id.ll_vip);
        dateText = (TextView) hasViews.findViewById(R.id.tv_date);
        qrImage = (ImageView) hasViews.findViewById(R.id.iv_qr);
        refreshButton = (Button) hasViews.findViewById(R.id.bt_refresh);
        phoneLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_phone);
        freeImage = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_free);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SCPayActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, platform fragment, then the
            // context. On JELLY_BEAN and later, the platform-fragment and plain-context paths pass
            // lastOptions; older versions drop them.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                // Only an Activity context can receive a result; any other context starts the
                // activity without one, so requestCode is not used on that path.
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
