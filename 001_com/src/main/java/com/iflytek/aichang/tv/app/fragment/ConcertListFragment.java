/*
 * Shows one type of concert list as pages requested from ConcertListRequest. initViews runs once
 * the views are bound and asks for page 1; moving focus near the end of the list asks for the
 * following page. Each successful response appends to banners, which the adapter shares, and
 * recomputes hasMore against the server's total. The loading flag keeps only one request in
 * flight, and a failure shows a tip only when nothing has been loaded yet.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ConcertListAdapter2;
import com.iflytek.aichang.tv.app.ConcertPlayActivity;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertListRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * One tab of the concert list: the concerts of one list type (ConcertListRequest type), in pages of
 * 20 loaded as focus nears the end. The tab's title with the total goes to the host as a
 * GetMusicCountEvent; a concert opens in ConcertPlayActivity.
 */
@EFragment(R.layout.fragment_concert_list)
public class ConcertListFragment extends BaseFragment {
    @FragmentArg
    String title;
    @FragmentArg
    int type;
    /**
     * The tab index carried in the GetMusicCountEvent, so the host can tell which tab title to
     * update.
     */
    @FragmentArg
    int position;

    @ViewById(R.id.grv)
    public CellRecyclerView contentView;
    @ViewById(R.id.singer_li)
    public LoadingImage loadingView;
    @ViewById(R.id.empty_tip)
    public View emptyView;
    @ViewById(R.id.tip_text)
    TextView tipText;

    /**
     * The same list object is handed to the adapter, so appending here followed by
     * notifyDataSetChanged is enough to grow the grid.
     */
    private final List<ConcertBanner> banners = new ArrayList<>();
    ConcertListAdapter2 adapter;
    private ConcertListRequest request;
    private final int pageSize = 20;
    /**
     * The page to request next. It starts at 1 and advances only after a successful, non-empty
     * response.
     */
    private int page = 1;
    /**
     * Set for as long as a request is in flight. It stops the focus listener from asking for the
     * same page twice.
     */
    private boolean loading;
    private boolean hasMore = true;

    /** Binds the list to its views and asks for the first page. */
    final void initViews() {
        adapter = new ConcertListAdapter2(getActivity(), banners);
        contentView.setAdapter(adapter);
        contentView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // A null banner is ignored, so the click opens nothing.
                ConcertBanner banner = adapter.getBanner(index);
                if (banner != null) {
                    ConcertPlayActivity.startWithBanner(getActivity(), banner);
                }
            }
        });
        contentView.setItemFocusListener(new CellRecyclerView.ItemFocusListener() {
            @Override
            public void onItemFocus(int index) {
                // The next page is asked for while the focus is in the last row of five.
                if (index >= banners.size() - 5 && hasMore && !loading) {
                    // For example, with 20 banners loaded, focusing index 15 or higher loads page
                    // 2.
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // The spinner is shown only for the first page; later pages load behind the visible list.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        request = new ConcertListRequest(type, page, pageSize, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ConcertListResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<ConcertListResult> response, boolean hasBeenToasted) {
                        showFailure();
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<ConcertListResult> response) {
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        ConcertListResult result = response.Result;
                        List<ConcertBanner> list = result == null ? null : result.concertList;
                        if (list == null || list.isEmpty()) {
                            // An empty or missing list ends paging. The empty tip appears only if
                            // no earlier page added anything.
                            hasMore = false;
                            if (banners.isEmpty()) {
                                showEmpty("暂无演唱会");
                            }
                            return;
                        }
                        if (page == 1) {
                            // Posted only for the first page, because the total is the same for
                            // every page. With a total of 42 the title becomes "title (42)".
                            EventBus.getDefault().post(new GetMusicCountEvent(position, title + " (" + result.total + ")"));
                        }
                        banners.addAll(list);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        // With a total of 42: after page 1 there are 20 banners (more to come),
                        // after page 2 there are 40 (more), and after page 3 there are 42, which
                        // ends paging.
                        hasMore = banners.size() < result.total;
                        page++;
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        showFailure();
                    }
                }));
        request.postRequest();
    }

    private void showFailure() {
        // page is left unchanged here, so the next focus near the end asks for the same page
        // again.
        loading = false;
        loadingView.setVisibility(View.GONE);
        // Banners already shown stay visible; the error replaces the list only when it is empty.
        if (banners.isEmpty()) {
            showEmpty(getString(R.string.network_error));
        }
    }

    private void showEmpty(String tip) {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    @Override
    public void onDestroy() {
        // Only the most recent request is held, so only that one is cancelled.
        if (request != null) {
            request.cancelRequest();
        }
        super.onDestroy();
    }
}
