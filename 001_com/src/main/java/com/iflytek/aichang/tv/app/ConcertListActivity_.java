/*
 * Hosts a two-page concert list in which a pager is paired with two radio-button tabs, and records
 * the launch "type" extra as the source. onCreate registers this activity with a view-change
 * notifier and then sets the layout. Each setContentView override fires that notifier, which calls
 * onViewChanged to bind the views, labels the tabs, builds the pager adapter and wires the
 * listeners. IntentBuilder_ starts the activity from a fragment, activity or plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ConcertPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_concert_list")
public final class ConcertListActivity_ extends ConcertListActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged on it is what triggers
     * onViewChanged once a layout exists.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    /**
     * Intent builder aimed at this activity; the fragment fields, when set, decide which component
     * launches it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ConcertListActivity_.class);
        }

        @Override
        public void startForResult(int activityRequestCode) {
            // The support fragment wins over the framework fragment, which wins over the context.
            // A non-Activity context cannot receive a result, so it starts without the request
            // code. Launch options are passed only on SDK 16 and above.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, activityRequestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, activityRequestCode, this.lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, activityRequestCode);
                    }
                } else {
                    if (this.context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) this.context), intent, activityRequestCode, this.lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            this.context.startActivity(intent, this.lastOptions);
                        } else {
                            this.context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before registering, so that this activity's listener lands in
        // annotationHelper rather than the global notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so that source is already set when the parent's onCreate
        // runs.
        this.showLaunchView();
        super.onCreate(savedInstanceState);
        // Restores the outer notifier before the layout is set; the local helper still holds this
        // listener.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so onViewChanged runs here and the views are bound.
        setContentView(R.layout.activity_concert);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is inflated is what lets findViewById in onViewChanged find
        // the views.
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ newIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5, and only for the first Back press of a repeat sequence, the key is
        // routed to onBackPressed by hand.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pager = ((ViewPager) hasViews.findViewById(R.id.vp_wah));
        this.secondTab = ((RadioButton) hasViews.findViewById(R.id.wah_rbtn_history));
        this.firstTab = ((RadioButton) hasViews.findViewById(R.id.wah_rbtn_waiting));
        EventBus.getDefault().register(this);
        // The tabs are listed in the same order as the pager pages, firstTab then secondTab.
        this.tabs = new ArrayList();
        this.tabs.add(this.firstTab);
        this.tabs.add(this.secondTab);
        this.pager.setOffscreenPageLimit(1);
        this.firstTab.setOnFocusChangeListener(new ConcertListActivity.TabChangListener());
        this.secondTab.setOnFocusChangeListener(new ConcertListActivity.TabChangListener());
        this.firstTab.requestFocus();
        // Each pair holds a tab label and a number that is passed to the adapter. The order of the
        // pairs fixes which page each tab shows, so the labels match the tabs set just below.
        List<Pair> tags = new ArrayList<Pair>();
        Pair<String,Integer> newconcert = new Pair<String, Integer>("最新上线", 6);
        Pair<String,Integer> all_concert = new Pair<String, Integer>("全部演唱会", 3);
        tags.add(newconcert);
        tags.add(all_concert);
        firstTab.setText(newconcert.first);
        secondTab.setText(all_concert.first);
        pagerAdapter = new ConcertPagerAdapter(getSupportFragmentManager(), tags);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(new ConcertListActivity.PagerChangeListener());
        this.firstTab.setOnCheckedChangeListener(new ConcertListActivity.FirstTabCheckedListener(this));
        this.secondTab.setOnCheckedChangeListener(new ConcertListActivity.SecondTabCheckedListener(this));
    }

    /**
     * Copies the "type" extra into source only when it is present; otherwise source keeps its
     * earlier value.
     */
    private void showLaunchView() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            this.source = bundle.getString("type");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that source follows the newest intent given to the activity.
        showLaunchView();
    }
}
