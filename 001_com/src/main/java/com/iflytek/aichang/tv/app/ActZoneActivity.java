/*
 * Shows a list of activities, or only the user's own when fromMine is set, as a horizontal
 * focus-driven list and opens the detail screen for the picked item. The subclass ActZoneActivity_
 * binds the views and the fromMine extra, then calls showLaunchView. That method sets up the
 * adapter, installs a one-shot layout listener for the initial focus and posts
 * GetActivityListRequest. The response either fills the adapter and the title count, shows an
 * empty tip with the server message, or closes the screen, and item clicks record report
 * parameters before navigating.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.response.GetActivityListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityListRequest;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_actzone)
@PageName("page_act_zone")
@ReportParam({"download_type", "actListId", "actListName"})
public class ActZoneActivity extends BaseActivity {
    // Key of the boolean extra read into fromMine; it must match the @Extra name and the key
    // checked in ActZoneActivity_.loadExtras.
    public static String MINE_EXTRA_KEY = "isStratForMine";
    @ViewById
    TextView titleText;
    @ViewById
    LoadingImage loadingView;
    @ViewById
    HorizontalFocusRecyclerView recyclerView;
    @ViewById
    RelativeLayout emptyTip;
    @ViewById
    TextView tipText;
    @Extra("isStratForMine")
    protected boolean fromMine;
    ActFocusRecyclerViewAdapter adapter;
    // Holds the list request while it is in flight; the callbacks reset it to null.
    GetActivityListRequest activityListRequest;
    // Visible range used once to tell the recycler view how many items fit on screen.
    private int firstVisible;
    private int lastVisible;

    @AfterViews
    final void showLaunchView() {
        adapter = new ActFocusRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemSpacing(DeviceUtils.getDimensionPx(R.dimen.fhd_30));

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Initial focus waits until items are laid out. With fewer than three children the
                // first item is focused at once; otherwise, for example with first visible 0 and
                // last visible 4, computeCenterLayout receives 5 before focusing. The listener
                // then removes itself, so this happens only once.
                if (recyclerView.getChildCount() > 0) {
                    if (recyclerView.getChildCount() < 3) {
                        recyclerView.getChildAt(0).requestFocus();
                        recyclerView.removeOnLayoutChangeListener(this);
                        recyclerView.setHasFocused(true);
                    } else {
                        firstVisible = layoutManager.findFirstVisibleItemPosition();
                        lastVisible = layoutManager.findLastVisibleItemPosition();
                        // A last visible position of 0 leaves the listener attached, and the next
                        // layout pass tries again.
                        if (lastVisible != 0) {
                            recyclerView.computeCenterLayout(lastVisible - firstVisible + 1);
                            recyclerView.getChildAt(0).requestFocus();
                            recyclerView.removeOnLayoutChangeListener(this);
                            recyclerView.setHasFocused(true);
                        }
                    }
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        if (null != activityListRequest) {
            activityListRequest.cancel();
            activityListRequest = null;
        }
        activityListRequest = new GetActivityListRequest(fromMine ? "1" : "0", 1, Integer.MAX_VALUE,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityListResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<GetActivityListResult> errorObj, boolean isNetError) {
                        activityListRequest = null;
                        loadingView.setVisibility(View.GONE);
                        // Only non-network failures toast here; in both cases the screen closes.
                        if (!isNetError) {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                        }
                        finish();
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<GetActivityListResult> entity) {
                        // Callbacks that arrive after the screen has started finishing are
                        // ignored, so no views are touched on a closing activity.
                        if (!isFinishing()) {
                            loadingView.setVisibility(View.GONE);
                            activityListRequest = null;
                            if (entity.Result == null) {
                                ToastUtils.logAndShowResource(R.string.response_failed);
                                finish();
                            } else if (entity.Result.Total > 0) {
                                if (fromMine) {
                                    titleText.setText("我的活动（" + entity.Result.Total + "）");
                                } else {
                                    titleText.setText("K歌挑战赛（" + entity.Result.Total + "）");
                                }
                                GetActivityListResult result = entity.Result;
                                if (null != result) {
                                    adapter.setActs(result.entities);
                                    // The adapter widens its last spacing only when the server
                                    // sets isJoin to "1".
                                    adapter.lastSpaceWide = "1".equals(result.isJoin);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyTip.setVisibility(View.GONE);
                                }
                            } else {
                                recyclerView.setVisibility(View.INVISIBLE);
                                emptyTip.setVisibility(View.VISIBLE);
                                tipText.setText(entity.Message);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        // Volley errors close the screen without a message.
                        activityListRequest = null;
                        if (!isFinishing()) {
                            loadingView.setVisibility(View.GONE);
                            finish();
                        }
                    }
                }));
        activityListRequest.postRequest();
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public final void onItemClick(View view, int position) {
            // Stores the download type, id and name as report parameters before reporting
            // "actlist", then opens the detail screen with a 1-based position, so list index 0 is
            // sent as 1.
            ActInfo info = adapter.getAct(position);
            if (info != null) {
                ReportParams.getInstance().putParam("download_type", ReportSongDownloadParam.DownloadType.activity.name());
                ReportParams.getInstance().putParam("actListId", info.uuid);
                ReportParams.getInstance().putParam("actListName", info.name);
                EventReporter.getInstance().reportStoredEvent("actlist");
                ActDetailActivity_.intentBuilder(ActZoneActivity.this).actInfo(info).position(position + 1).startForResult(-1);
            } else {
                Logger.getLogger().log("info is null");
            }
        }
    };
    private BaseRecyclerAdapter.PositionFocusListener selectionListener = new BaseRecyclerAdapter.PositionFocusListener() {
        @Override
        public final void onFocusChanged(int position, boolean isFocus) {
        }
    };

    @Override
    protected void onDestroy() {
        // Image memory caches are cleared when the screen is destroyed, before the base teardown
        // runs.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }
}
