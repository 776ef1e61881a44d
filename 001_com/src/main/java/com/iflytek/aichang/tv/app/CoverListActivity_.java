/*
 * Subclass that reads the tag extras, binds the grid, sets up paging and item clicks, and starts
 * the first load. onCreate reads the extras before super.onCreate and runs it with helper as the
 * current notifier. It then sets the layout, which runs onViewChanged through the setContentView
 * overloads. onViewChanged picks the page size, resets the shared queue into cover-list mode and
 * calls showLaunchView. It then attaches the adapter, whose loadMoreCallback calls showLaunchView
 * again while more pages are allowed. Clicking an item reports it and plays the queue at that
 * position.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverListAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.HashMap;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_cover_list")
@ReportParam("coverListType")
public final class CoverListActivity_
    extends CoverListActivity
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read first, so tag and tagType are already set when super.onCreate runs and
        // when onViewChanged uses them.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        setContentView(R.layout.cover_list_activity);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The notification after the layout is set runs onViewChanged, which does all the setup; a
        // second call would repeat it.
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view,
                                     final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below SDK 5, the first back press is sent to onBackPressed; the event still reaches
        // super.
        if (SdkVersionHelper.getSdkInt() < 5&&keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.cover_loading));
        gridView = ((GridRecyclerView) hasViews.findViewById(R.id.cover_list_grid));
        titleView = ((TextView) hasViews.findViewById(R.id.cover_list_title));

        // Page size is 50 on the main channel and otherwise keeps the field default of 30; rank
        // lists override both below.
        if(ChannelChecker.getInstance().isMainChannel())pageSize = 50;
        loadingView.setVisibility(View.VISIBLE);

        // Five columns here, and the spacing decoration also uses five, so the two counts must
        // change together.
        layoutManager = new NextRowGridLayoutManager(this,5,DeviceUtils.getDimensionPx(R.dimen.fhd_332),0);

        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new GridSpacingDecoration(5,DeviceUtils.getDimensionPx(R.dimen.fhd_37)));
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Waits for the first layout that has children and gives focus to item 0 once. It
                // then unregisters so later layouts do not pull focus back. Item 0 is found by its
                // position: a focused item is brought to the front, so it need not be child 0.
                if(gridView.getChildCount()>0){
                    gridView.removeOnLayoutChangeListener(this);
                    gridView.computeLayoutMetrics();
                    layoutManager.findViewByPosition(0).requestFocus();
                }

            }
        });

        // Start a fresh shared queue for this list
        RandomListenQueue.getInstance();
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().coverListMode = true;
        // Rank lists use Integer.MAX_VALUE as the page size, so one request asks for the whole
        // list. This line comes after the channel choice, so it overrides both 50 and 30.
        if(tagType.equals("rank")) pageSize = Integer.MAX_VALUE;
        // showLaunchView only builds and posts the request. The adapter created next is first
        // touched in the success callback.
        super.showLaunchView();
        adapter = new CoverListAdapter(getApplicationContext(), gridView);
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // playAt receives the adapter position unchanged. This relies on the queue getting
                // each page in the same order as the adapter, as showLaunchView does. Entries with
                // an empty coverid are reported but not played.
                CoverEntity entity = (CoverEntity) adapter.getItem(position);
                // The coverListType value, the key named in @ReportParam, is stored before the
                // stored event is reported.
                ReportParams.getInstance().putParam("coverListType", tagType);
                EventReporter.getInstance().reportStoredEvent("coverlist");
                if(StringUtils2.isNotEmpty(entity.coverid))RandomListenQueue.getInstance().playAt(position);
            }
        });

        gridView.setAdapter(adapter);

        adapter.loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void loadMore() {
                showLaunchView();
            }

            @Override
            public boolean hasMore() {
                // On the main channel hasMore is always false, so paging stops after the first
                // request. Elsewhere it is true only while no request is pending and not all
                // covers are loaded.
                return !ChannelChecker.getInstance().isMainChannel() &&
                        !requesting && !allLoaded;
            }
        };

        // One cover_list event per onViewChanged, carrying the tag and tagType read from the
        // extras.
        HashMap<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("tagType", tagType);
        ReportAgent.onEvent(EventReporter.getInstance().context, "cover_list", params);
    }

    private void readIntentExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        // Without extras, tag and tagType keep their current values.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("tag")) {
            this.tag = extras_.getString("tag");
        }
        // The extra key is lowercase "tagtype", unlike the field name, so callers must use that
        // spelling.
        if (extras_.containsKey("tagtype")) {
            this.tagType = extras_.getString("tagtype");
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        // A new intent only refreshes the fields; the grid and the queue are not reloaded here.
        super.setIntent(intent);
        readIntentExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CoverListActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(final Context context) {
            super(context, CoverListActivity_.class);
        }

        @Override
        public final void startForResult(final int requestCode) {
            // Launcher order: support fragment, then platform fragment, then the context.
            // requestCode is lost when the context is not an Activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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
