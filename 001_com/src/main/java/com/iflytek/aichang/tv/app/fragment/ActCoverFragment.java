/*
 * Shows one activity's covers in a four-column focusable grid and loads them from the server 20 at
 * a time. The adapter's load-more callback and the initial call in onViewCreated both go through
 * loadCovers, and the in-flight request field keeps one page request at a time. Each loaded page
 * is appended both to coverEntities, which the adapter displays, and to the shared
 * RandomListenQueue, which plays a clicked grid position. The hotCover argument picks the server
 * list type and the view the grid moves focus up to.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActCoverFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityCoversRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActCoverFragment extends BaseFragment {

    private View loadingView;
    public GridRecyclerView gridView;
    private RelativeLayout emptyTip;
    private TextView tipText;

    private ActCoverFocusRecyclerViewAdapter adapter;
    private boolean firstShow = true;
    private int total;

    private String uuid;
    boolean gridAtStart;
    public List<CoverEntity> coverEntities = new ArrayList<>();
    private JsonRequest<CoverGetAllResult> request;
    private boolean hotCover;

    /**
     * Builds the fragment with the activity uuid; the hotCover flag it stores is always true here,
     * so the "1" list type and the other focus target need arguments built elsewhere.
     */
    public static ActCoverFragment newInstance(String uuid) {
        ActCoverFragment firstFragment = new ActCoverFragment();

        // Supply uuid input as an argument.
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        args.putBoolean("hotCover", true);
        firstFragment.setArguments(args);

        return firstFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uuid = arguments.getString("uuid");
            hotCover = arguments.getBoolean("hotCover");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_hot_cover_fragment, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // firstShow stays true until the first onResume, so only later re-shows refill an emptied
        // play queue, from the covers the adapter already holds.
        if (!hidden && !firstShow && RandomListenQueue.getInstance().getCount() == 0) {
            RandomListenQueue.getInstance().addCovers(adapter.covers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstShow = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.ll_loading);
        emptyTip = (RelativeLayout) view.findViewById(R.id.empty_tip);
        tipText = (TextView) view.findViewById(R.id.tip_text);
        gridView = (GridRecyclerView) view.findViewById(R.id.hot_cover_gridview);
        // The grid gets focus from the tab that matches its list type when the user moves up.
        gridView.setNextFocusUpId(hotCover ? R.id.act_hot_cover : R.id.act_newest_upload);

        // Four columns, matching spanCount in ItemDecoration, so row maths for spacing agrees with
        // the layout.
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 4, DeviceUtils.getDimensionPx(R.dimen.fhd_331), 0);
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Waits for the first layout that actually has children, then removes itself so
                // the metrics are computed once.
                if (gridView.getChildCount() > 0) {
                    gridView.removeOnLayoutChangeListener(this);
                    gridAtStart = gridView.computeLayoutMetrics();
                }
            }
        });
        gridView.addItemDecoration(new ItemDecoration());
        adapter = new ActCoverFocusRecyclerViewAdapter(getActivity(), coverEntities);
        adapter.loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void loadMore() {
                loadCovers();
            }

            @Override
            public boolean hasMore() {
                // No new page while one is in flight. More pages exist only while total is above
                // the loaded cover count; for example, total 41 with 40 covers allows another page.
                return request == null && total > coverEntities.size();
            }
        };
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                EventReporter.getInstance().reportStoredEvent("actDetailCoverlist");
                RandomListenQueue.getInstance().playAt(position);

            }
        });
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        loadCovers();
    }

    private void loadCovers() {
        // Runs only with no request in flight, and either before the first response (total still
        // 0) or while covers remain. For example, 20 loaded of 45 asks for start 21, since 21 <=
        // 45.
        if (request == null && (total == 0 || coverEntities.size() + 1 <= total)) {
            loadingView.setVisibility(View.VISIBLE);
            // The start index is 1-based, one past the covers already held, with a page size of
            // 20.
            request = new GetActivityCoversRequest(hotCover ? "0" : "1",
                    uuid, coverEntities.size()+1, 20, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object result) {
                    ResponseEntity<CoverGetAllResult> responseEntity = (ResponseEntity<CoverGetAllResult>) result;
                    // Clearing the request first lets loadCovers and hasMore accept the next page.
                    request = null;
                    loadingView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (responseEntity.Result != null && responseEntity.Result.coverEntities != null) {
                        total = responseEntity.Result.Total;
                        // A page starting at 1 is a fresh list, so earlier covers are dropped
                        // before appending.
                        if(responseEntity.Result.Start == 1) {
                            coverEntities.clear();
                        }
                        // A total of 0 shows the server's message in the empty tip instead of the
                        // grid contents.
                        if (total == 0) {
                            tipText.setText(responseEntity.Message);
                            emptyTip.setVisibility(View.VISIBLE);
                        } else {
                            emptyTip.setVisibility(View.GONE);
                            coverEntities.addAll(responseEntity.Result.coverEntities);
                            // The queue receives covers in the same order as coverEntities; the
                            // click listener passes the grid position to playAt.
                            RandomListenQueue.getInstance().addCovers(responseEntity.Result.coverEntities);
                            // The insert starts where the new batch begins: 20 held plus 20
                            // received gives size 40, so the range is 20 to 39.
                            adapter.notifyItemRangeInserted(coverEntities.size() - responseEntity.Result.coverEntities.size(),
                                    responseEntity.Result.coverEntities.size());
                        }
                    } else {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    // Each failure path also clears the request, so a later scroll can retry the
                    // same page.
                    request = null;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.logAndShowResource(R.string.net_error);
                }

                @Override
                public void onResponseFailed(Object failedResult, boolean isRetry) {
                    request = null;
                    loadingView.setVisibility(View.GONE);
                    // Only a final failure shows a toast; a failure that will be retried stays
                    // silent.
                    if(!isRetry) {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                    }
                }
            }));
            request.postRequest();
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gaps: itemSpacing on each item's left, edgeSpacing above the first row and below
         * the last.
         */
        private int edgeSpacing = 10;
        private int itemSpacing = 10;
        private int gapSpacing = 10;
        private int spanCount = 4;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int pos = parent.getChildAdapterPosition(view);
            // Example: 10 items over 4 columns give ceil(2.5) = 3 rows, so bottom spacing applies
            // to positions from (3 - 1) * 4 = 8 on.
            int rowCount = (int) Math.ceil(parent.getAdapter().getItemCount() * 1.0f / spanCount);
            // Positions 0 to 3 form the first row and get the top edge gap; right spacing is
            // always 0.
            outRect.set(itemSpacing, (pos / spanCount) == 0 ? edgeSpacing : 0, 0, pos >= (rowCount - 1) * spanCount ? edgeSpacing : 0);

        }

    }

}
