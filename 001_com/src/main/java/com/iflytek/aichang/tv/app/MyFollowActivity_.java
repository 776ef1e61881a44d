/*
 * Attaches MyFollowActivity to the activity_myfriends layout at runtime and provides an intent
 * builder that opens it for a result. During onCreate, this instance's OnViewChangedNotifier is
 * made current and the activity is registered with it. After the parent's onCreate, the previous
 * notifier comes back and the layout is set. Any setContentView call then notifies, and
 * onViewChanged finds the six views by id before running initAfterViews.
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
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_my_follow")
@ReportParam(value = {"type"})
public final class MyFollowActivity_
        extends MyFollowActivity
        implements HasViews, OnViewChangedListener {

    // Per-instance notifier; firing it after any setContentView is what binds the views.
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap must come before registration, because registerOnViewChangedListener adds to
        // whichever notifier is current; the old one is restored right after the parent's
        // onCreate.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // The layout is set only after the parent's onCreate returns, so view binding and
        // initAfterViews follow the parent's setup.
        setContentView(R.layout.activity_myfriends);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int currentApiVersion = SdkVersionHelper.getSdkInt();
        // For API levels below 5, the first (non-repeated) back press calls onBackPressed
        // explicitly; the event still goes on to the parent.
        if (currentApiVersion <5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initAfterViews, so that method sees the complete set of
        // views.
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);
        emptyTipView = hasViews.findViewById(R.id.empty_tip);
        friendsList = (ListView) hasViews.findViewById(R.id.friends_lv);
        friendsLayout = (FocusHighlightLayout) hasViews.findViewById(R.id.friends_fl);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.loading_li);
        titleText = (TextView) hasViews.findViewById(R.id.songlist_tv_title);
        initAfterViews();
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MyFollowActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // The support fragment wins, then the platform fragment, then an Activity context;
            // only these can get a result back. A non-Activity context gets a plain startActivity,
            // with lastOptions from Jelly Bean on, and the request code is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

}
