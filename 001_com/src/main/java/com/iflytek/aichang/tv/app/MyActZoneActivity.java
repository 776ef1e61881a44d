/*
 * Shows the current user's activities as a horizontal, focusable row on a TV screen. Once the
 * views are bound, initViews builds the adapter and layout manager and then posts one
 * GetActivityListRequest. Its callbacks hide the spinner, then either fill the adapter, show the
 * empty tip with the server message, or close the screen on failure. A one-shot layout listener
 * moves focus to the first card after the first layout that has children. Item clicks store report
 * parameters before opening the detail screen for that activity.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_actzone)
@PageName("page_my_act_zone")
@ReportParam("type")
public class MyActZoneActivity extends BaseActivity {

    @ViewById(R.id.actzone_tv_title)
    TextView titleView;

    @ViewById(R.id.actzone_recycler_view)
    HorizontalFocusRecyclerView recyclerView;

    @ViewById(R.id.empty_tip)
    RelativeLayout emptyTip;

    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    @ViewById(R.id.tip_text)
    TextView tipText;

    /**
     * First and last visible adapter positions; only the layout listener writes them, to size the
     * centred layout.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;

    /**
     * Holds the activity list; built in initViews and read by the item click listener to map a
     * position to its ActInfo.
     */
    ActFocusRecyclerViewAdapter adapter;

    /**
     * The request in flight, or null once any of its callbacks has cleared it.
     */
    GetActivityListRequest activityRequest;

    private BaseRecyclerAdapter.PositionFocusListener scrollListener = new BaseRecyclerAdapter.PositionFocusListener() {

        @Override
        public void onFocusChanged(int position, boolean hasFocus) {
        }
    };

    @AfterViews
    protected void initViews() {
        adapter = new ActFocusRecyclerViewAdapter(this);

        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(itemClickListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemSpacing(DeviceUtils.getDimensionPx(R.dimen.fhd_30));

        // Waits for the first layout that produced children, gives focus to the first card, then
        // unregisters itself so later relayouts do not move focus again.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (recyclerView.getChildCount() > 0) {
                    // With one or two cards no centring is computed, and focus goes to the first
                    // child right away.
                    if (recyclerView.getChildCount() < 3) {
                        recyclerView.getChildAt(0).requestFocus();
                        recyclerView.removeOnLayoutChangeListener(this);
                        recyclerView.setHasFocused(true);
                    } else {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // A last visible position of 0 is treated as not settled yet, so the
                        // listener stays registered and tries again on the next layout.
                        if (lastVisiblePosition != 0) {
                            // The count is inclusive: with positions 0 to 3 visible this gives 3,
                            // and computeCenterLayout receives 4.
                            int visibleCount = lastVisiblePosition - firstVisiblePosition;
                            recyclerView.computeCenterLayout(visibleCount + 1);
                            recyclerView.getChildAt(0).requestFocus();
                            recyclerView.removeOnLayoutChangeListener(this);
                            recyclerView.setHasFocused(true);
                        }
                    }
                }

            }
        });

        loadingImage.setVisibility(View.VISIBLE);

        // Cancels any earlier request so that only one set of callbacks can update the views.
        if (activityRequest != null) {
            activityRequest.cancel();
            activityRequest = null;
        }
        activityRequest = new GetActivityListRequest("1", 1, Integer.MAX_VALUE, new DefaultResponseDelivery1<GetActivityListResult>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean isToast) {
                activityRequest = null;
                loadingImage.setVisibility(View.GONE);
                if (isToast) {
                    ToastUtils.logAndShowResource(R.string.response_failed);
                }

                // A failed response closes the screen, whether or not a toast was shown.
                finish();
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity entity = (ResponseEntity) response;
                // If the screen is already closing when the reply arrives, nothing is touched and
                // activityRequest is left as it is.
                if (isFinishing()) {
                    return;
                }
                loadingImage.setVisibility(View.GONE);
                activityRequest = null;
                // A reply without a Result body counts as a failure and closes the screen.
                if (entity.Result == null) {
                    ToastUtils.logAndShowResource(R.string.response_failed);
                    finish();
                    return;
                }

                // Total, not the size of entities, decides between the list and the empty tip; a
                // Total of 5 gives the title 我的活动（5）.
                if (((GetActivityListResult) entity.Result).Total > 0) {
                    titleView.setText("我的活动（" + ((GetActivityListResult) entity.Result).Total + "）");
                    GetActivityListResult result = (GetActivityListResult) entity.Result;
                    if (result != null) {
                        adapter.setActs(result.entities);
                        // An isJoin of "1" sets lastSpaceWide; any other value, including null,
                        // clears it.
                        if ("1".equals(result.isJoin)) {
                            adapter.lastSpaceWide = true;
                            adapter.lastSpaceWide = true;
                        } else {
                            adapter.lastSpaceWide = false;
                            adapter.lastSpaceWide = false;
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyTip.setVisibility(View.GONE);
                    }
                }else{
                    // INVISIBLE keeps the row's space in the layout while the empty tip shows the
                    // server's message.
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyTip.setVisibility(View.VISIBLE);
                    tipText.setText(entity.Message);
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                activityRequest = null;

                // A network error closes the screen unless it is already finishing.
                if (!isFinishing()) {
                    loadingImage.setVisibility(View.GONE);
                    finish();
                }
            }
        }));

        activityRequest.postRequest();

        addRequest(activityRequest);
    }

    /**
     * Looks up the clicked ActInfo and stores its uuid and name as report parameters before the
     * stored actlist event is reported. It then opens the detail screen, or logs an error if the
     * position has no entry.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ActInfo info = adapter.getAct(position);
            if (info != null) {
                ReportParams.getInstance().putParam("actListId", info.uuid);
                ReportParams.getInstance().putParam("actListName", info.name);
                EventReporter.getInstance().reportStoredEvent("actlist");
                // The position passed on is one-based, so the first card sends 1.
                ActDetailActivity_.intentBuilder(MyActZoneActivity.this)
                        .actInfo(info).position(position + 1).startForResult(-1);
            } else {
                Logger.getInstance().error("info is null");
            }
        }
    };

}
