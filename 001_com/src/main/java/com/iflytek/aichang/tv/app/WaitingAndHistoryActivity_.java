/*
 * Subclass of WaitingAndHistoryActivity that binds the layout's views into the parent's fields and
 * sets up the waiting and history tabs. onCreate makes this instance's OnViewChangedNotifier
 * current while super.onCreate runs, restores the previous one, and then sets the layout. Each
 * setContentView overload calls notifyViewChanged, which leads to onViewChanged. That method binds
 * the tabs, the pager, their listeners and the initial history count. IntentBuilder_ builds the
 * intent that launches this class and chooses how to start it for a result.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListPagerAdapter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.starter.idle.IdleWorkerManager;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.iflytek.aichang.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The report keys listed here include "song_type", which onViewChanged seeds with "waiting".
 */
@PageName("page_waiting_and_history")
@ReportParam({"type", "song_name", "id", "song_type"})
public final class WaitingAndHistoryActivity_ extends WaitingAndHistoryActivity
    implements HasViews, OnViewChangedListener
{

    // Collects the listeners registered while super.onCreate runs; calling notifyViewChanged on it
    // is what reaches onViewChanged.
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public WaitingAndHistoryActivity_()
    {
    }

    public final void onCreate(Bundle bundle)
    {
        // Making annotationHelper the current notifier lets the registration below, and any made
        // inside super.onCreate, attach to it; the previous notifier is put back right after, so
        // other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but it still notifies annotationHelper through
        // the overridden setContentView, so the views are bound only once the parent's onCreate
        // has finished.
        setContentView(R.layout.activity_waiting_history);
    }

    public final void setContentView(int i)
    {
        super.setContentView(i);
        // Notification comes after the view tree exists; calling any setContentView overload again
        // repeats every step of onViewChanged, including the EventBus registration and adding
        // another idle worker.
        annotationHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    // intent and intentBuilder both return a new builder aimed at this class.
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Before API 5 the back key is not routed to onBackPressed by the framework
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    public final void onViewChanged(HasViews hasViews)
    {
        historyTab = (RadioButton)hasViews.findViewById(R.id.wah_rbtn_history);
        viewPager = (LazyViewPager)hasViews.findViewById(R.id.vp_wah);
        waitingTab = (RadioButton)hasViews.findViewById(R.id.wah_rbtn_waiting);
        // Index 0 is the waiting tab and index 1 is the history tab.
        tabButtons = new ArrayList();
        tabButtons.add(waitingTab);
        tabButtons.add(historyTab);
        waitingTab.setOnFocusChangeListener(new TabChangListener());
        historyTab.setOnFocusChangeListener(new TabChangListener());
        // Checked-change listeners are added only on devices that DeviceUtils reports as battery
        // devices; on other devices only the focus listeners above react.
        if (DeviceUtils.isBatteryDevice(this))
        {
            waitingTab.setOnCheckedChangeListener(this);
            historyTab.setOnCheckedChangeListener(this);
        }
        // The worker is handed to IdleWorkerManager, which decides when it runs; it is not run
        // here.
        IdleWorkerManager.getInstance().addWorker(new WaitingAndHistoryActivity.WaitingTabFocusWorker(this, this));
        pagerAdapter = new SongListPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // 0x7d0 is 2000 in decimal; what the two arguments control is defined by LazyViewPager.
        viewPager.setLazyLoad(0x7d0, true);
        viewPager.setOnPageChangeListener(new PagerChangeListener());
        // The history tab count starts from the current size of the shared play history held by
        // PlayListManager.
        setHistoryCount(PlayListManager.getInstance().playHistory.history.size());
        ReportParams.getInstance().putParam("song_type", "waiting");
        // Registering last means no event reaches this activity before the views and the adapter
        // are set up.
        EventBus.getDefault().register(this);
    }


    // startForResult tries a support fragment first, then a platform fragment, then an Activity
    // context, and otherwise just starts the activity.
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        public final void startForResult(int i)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, i);
                return;
            }
            if (fragment != null)
            {
                // The options bundle is passed only from API 16, the first level whose fragment
                // overload accepts it.
                if (android.os.Build.VERSION.SDK_INT >= 16)
                {
                    fragment.startActivityForResult(intent, i, lastOptions);
                    return;
                } else
                {
                    fragment.startActivityForResult(intent, i);
                    return;
                }
            }
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                return;
            }
            // A plain Context can't receive a result, so the request code is dropped here.
            if (android.os.Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, com.iflytek.aichang.tv.app.WaitingAndHistoryActivity_.class);
        }
    }

}
