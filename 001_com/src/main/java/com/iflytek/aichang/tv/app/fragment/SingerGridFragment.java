/*
 * Shows a five-column grid of singers of one kind and loads it from the server thirty at a time.
 * initViews builds the grid and adapter and asks for the first batch, and the adapter's load-more
 * callback asks for later batches through loadPage. loadPage cancels any earlier request before it
 * issues a new one. Responses update the shared listState, advance the page value and feed the
 * adapter, or swap the grid for the error text when nothing has loaded yet. consumeKey tells the
 * host whether key handling should stay put while the loading image or the error text is showing.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerFocusRecyclerViewAdapter3;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.SingerDetailActivity_;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SingerSearchResult;
import com.iflytek.aichang.tv.http.request.GetSingerListRequest;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is singer_grid; the SingerGridFragment_ subclass binds the views and then calls
 * initViews.
 */
@EFragment(R.layout.singer_grid)
public class SingerGridFragment extends BaseFragment implements IKeyConsumer {

    /**
     * 歌手界面带入的歌手类型.
     */
    @FragmentArg("singerKind")
    protected String singerKind;


    @ViewById(R.id.grv)
    GridRecyclerView gridView;
    private SingerFocusRecyclerViewAdapter3 adapter;
    /**
     * Passed to GetSingerListRequest as its page argument; it starts at 1 and grows by each
     * response's Count, so after a first batch of 30 it is 31.
     */
    private int page = 1;
    /**
     * Paging state shared by loadPage, its response callbacks and the adapter's load-more
     * callback.
     */
    private final ListViewExtra listState = new ListViewExtra();


    private class ListViewExtra {
        int start = 0;
        /**
         * Index of the last loaded item, computed as start + Count - 1; noMore is set when it
         * equals total.
         */
        int end;
        int total;
        boolean noMore = false;
        /**
         * True from the moment a request is posted until one of its callbacks runs; load-more
         * calls are ignored meanwhile.
         */
        boolean loading = false;
    }

    /**
     * The request in flight, or null; loadPage cancels it before issuing another, and onDestroy
     * cancels it.
     */
    private GetSingerListRequest request = null;
    @AfterViews
    protected final void initViews() {
        loadingImage.setVisibility(View.VISIBLE);
        // Five columns, matching the five-column GridSpacingDecoration added below.
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261), DeviceUtils.getDimensionPx(R.dimen.fhd_10));
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Waits until at least one child is laid out before computing the metrics, then
                // removes itself so this runs once.
                if (gridView.getChildCount() > 0) {
                    gridView.removeOnLayoutChangeListener(this);
                    gridReady = gridView.computeLayoutMetrics();
                }
            }
        });
        adapter = new SingerFocusRecyclerViewAdapter3(getActivity(), gridView);
        adapter.loadMoreCallback = new LoadMoreCallback() {
            @Override
            public final void loadMore() {
                if (!listState.loading) {
                    // Ignored while a request is running; loadPage itself does nothing once noMore
                    // is set.
                    loadPage(page);
                }
            }

            @Override
            public final boolean hasMore() {
                return !listState.loading && !listState.noMore;
            }
        };
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                // Opens the singer's detail screen, then stores the singer's number and name in
                // ReportParams before the stored singer_clicked event is reported.
                SingerEntity singerEntity = (SingerEntity) adapter.getItem(position);
                SingerDetailActivity_.intentBuilder(getActivity()).singerEntity(singerEntity).startForResult(-1);
                ReportParams.getInstance().putParam("id", singerEntity.singerno);
                ReportParams.getInstance().putParam("singer_name", singerEntity.singername);
                EventReporter.getInstance().reportStoredEvent("singer_clicked");
            }
        });
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new GridSpacingDecoration(5, DeviceUtils.getDimensionPx(R.dimen.fhd_29)));
        gridView.setNextFocusUpId(R.id.rg_kind);
        // Asks for the first batch while the loading image is showing.
        loadPage(page);

    }

    /**
     * 令焦点在界面上转布
     */
    @Override
    public final boolean consumeKey() {
        // Returns true without moving focus while the error text or the loading image is showing;
        // otherwise it moves focus into the grid and returns false.
        if (errorText.getVisibility() != View.VISIBLE) {
            if (loadingImage.getVisibility() != View.VISIBLE) {
                gridView.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @ViewById(R.id.error_tv)
    public TextView errorText;

    @ViewById(R.id.singer_li)
    public LoadingImage loadingImage;
    /**
     * Set once from computeLayoutMetrics after the grid's first layout that has children.
     */
    boolean gridReady;


    /**
     * 加载分页,每次30个
     */
    public final void loadPage(int page) {
        // Does nothing once the last item has been loaded.
        if (!listState.noMore) {
            if(request != null){
                request.cancel();
            }
            // Requests 30 singers of singerKind at the current page value; the callbacks run later
            // and update listState.
            request = new GetSingerListRequest(singerKind, "", page, 30, null, new DefaultResponseDelivery1<SingerSearchResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SingerSearchResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<SingerSearchResult> response) {
                    // The first success swaps the loading image and the error text for the grid.
                    if(gridView.getVisibility() != View.VISIBLE){
                        loadingImage.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    listState.loading = false;
                    // A body without a Result is handled as a failure, which shows the error text
                    // if nothing has loaded yet.
                    if(response.Result == null){
                        onResponseFailed(null,true);
                    }else{
                        request = null;
                        listState.total = response.Result.Total;
                        listState.start = response.Result.Start;
                        // Example: Start 31 and Count 30 give end 60; with Total 60, noMore is set
                        // and loading stops.
                        listState.end = listState.start + response.Result.Count - 1;
                        if (listState.total == listState.end) {
                            listState.noMore = true;
                        }
                        if (listState.total > 0) {
                            SingerSearchResult result = response.Result;
                            if (result != null) {
                                // Advances by the number of items received rather than by one, so
                                // the next request continues after them.
                                SingerGridFragment.this.page = SingerGridFragment.this.page + result.Count;
                                // Hands the adapter the new rows together with their start index
                                // and the top singers.
                                adapter.updateSingers(result.singerEntities, response.Result.Start,result.topSingerEntities);
                            }
                        } else {
                            // A Total of 0 means the kind has no singers, so the error text is
                            // shown.
                            request = null;
                            listState.loading = false;
                            if (listState.total <= 0) {
                                errorText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    loadingImage.setVisibility(View.GONE);
                    request = null;
                    listState.loading = false;
                    // The grid is replaced only when nothing has loaded yet; a failed later batch
                    // keeps the rows already shown.
                    if (listState.total <= 0) {
                        errorText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<SingerSearchResult> responseException, boolean isOtherError) {
                    loadingImage.setVisibility(View.GONE);
                    request = null;
                    listState.loading = false;
                    if (listState.total <= 0) {
                        errorText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }
            },false));
            // Set before posting so that load-more calls made meanwhile are ignored.
            listState.loading = true;
            request.postRequest();
        }
    }


    @Override
    public void onDestroy() {
        // Cancels any request still running and drops the reference before the fragment goes away.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }
}
