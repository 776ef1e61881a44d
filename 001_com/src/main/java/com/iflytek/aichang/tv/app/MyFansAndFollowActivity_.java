/*
 * Binds MyFansAndFollowActivity to its layout at runtime, sets up its tabs, pager and event
 * subscription, and supplies an intent builder for opening it. onCreate installs this instance's
 * OnViewChangedNotifier while the parent's onCreate runs, then restores the prior notifier and
 * sets the layout. Each setContentView overload notifies, and onViewChanged does all of the view
 * setup, including the EventBus registration that pairs with the unregister in the parent's
 * onDestroy.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.FansFollowPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName(value = "page_waiting_and_history")
@ReportParam(value = {"type", "song_name", "id", "song_type"})
public final class MyFansAndFollowActivity_
        extends MyFansAndFollowActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that registerOnViewChangedListener attaches to
        // it; the earlier notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // Setting the layout last fires the notifier, so onViewChanged runs only after the
        // parent's onCreate has completed.
        setContentView(R.layout.activity_user_fans);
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
        // Only before API 5 is the first back press routed to onBackPressed here; the parent still
        // receives every key, including D-pad left and right.
        if (currentApiVersion <5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.findViewById(R.id.vp_wah);
        historyTab = (RadioButton) hasViews.findViewById(R.id.wah_rbtn_history);
        waitingTab = (RadioButton) hasViews.findViewById(R.id.wah_rbtn_waiting);

        // The list order must stay waiting then history, because onPageSelected picks the tab by
        // position % 2.
        tabs = new ArrayList<>();
        tabs.add(waitingTab);
        tabs.add(historyTab);

        // Each tab gets its own listener, but both write the same tabFocused flag that gates D-pad
        // paging.
        waitingTab.setOnFocusChangeListener(new MyFansAndFollowActivity.TabChangListener());
        historyTab.setOnFocusChangeListener(new MyFansAndFollowActivity.TabChangListener());
        waitingTab.requestFocus();
        // Pages are built through the support fragment manager.
        pagerAdapter = new FansFollowPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached only after this call, so this initial move does not reach
        // onPageSelected; the waiting tab is focused directly above instead.
        viewPager.setCurrentItem(0, true);

        viewPager.setOnPageChangeListener(new PagerChangeListener());
        // Registered last, once the tabs are bound, because onEventMainThread writes their labels.
        EventBus.getDefault().register(this);
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MyFansAndFollowActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context through ActivityCompat; any other Context starts the activity without a
            // result. On the platform-fragment and plain-context paths, lastOptions is passed only
            // from Jelly Bean on.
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
