/*
 * Searches albums one page at a time: searchAlbums starts a keyword from page 1, and loadNextPage
 * continues it. loadPage cancels any earlier request and posts a new one. Its callback either
 * replaces the grid (page 1) or appends to it, then sets hasMore from the total.
 * SearchKeyChangeEvent from the event bus drives new searches, and the two nested classes connect
 * the grid's layout and the adapter's load-more hook back to this fragment. The fragment registers
 * with the event bus in onCreate and unregisters in onDestroy.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AlbumSearchAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.events.SearchKeyChangeEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.SearchAlbumRequest;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.Page;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Album tab of the music search: pages tvSearchAlbum for the search text in pages of 20 and
 * starts over whenever SearchActivity posts a new keyword.
 */
@EFragment(R.layout.fragment_search_album)
public class SearchAlbumFragment extends BaseFragment {
    @ViewById(R.id.tip_text)
    TextView tipTextView;
    @ViewById(R.id.grv)
    GridRecyclerView gridView;
    @ViewById(R.id.singer_li)
    public LoadingImage loadingView;
    @ViewById(R.id.empty_tip)
    public View emptyTipView;

    AlbumSearchAdapter<GridRecyclerView> albumAdapter;
    String searchText;
    /**
     * Written by SearchAlbumLayoutChangeListener after the grid's first layout that has children.
     */
    boolean layoutMeasured;
    /**
     * loading and hasMore are read by SearchAlbumLoadMoreCallback, so the adapter only asks for
     * more when a request is possible. hasMore starts false, so nothing more is requested until a
     * first page comes back.
     */
    boolean loading;
    boolean hasMore;
    /**
     * The page that loadPage requests next. It is reset to 1 for each new keyword and advanced
     * only on success.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    private SearchAlbumRequest request;

    /** Searches keyword from its first page. */
    final void searchAlbums(String keyword) {
        searchText = keyword;
        // Earlier results are not cleared here; the first-page response replaces them starting at
        // index 0.
        pageNo = 1;
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    /** The next page of the current search, asked for by the adapter while scrolling. */
    final void loadNextPage() {
        // Does nothing while a request is running or after the last page.
        if (!loading && hasMore) {
            loadPage();
        }
    }

    private void loadPage() {
        if (request != null) {
            // Cancelling the previous request keeps a response for an older keyword or page from
            // arriving after the new one.
            request.cancelRequest();
        }
        loading = true;
        // The requested page is captured, so the callback works with the page it asked for even if
        // pageNo changes in the meantime.
        final int page = pageNo;
        request = new SearchAlbumRequest(searchText, page, pageSize, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<Page<MusicAlbum>>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<Page<MusicAlbum>> response, boolean hasBeenToasted) {
                        showFailure();
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<Page<MusicAlbum>> response) {
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        Page<MusicAlbum> result = response.Result;
                        // A response without a result is handled like a failure.
                        if (result == null) {
                            showFailure();
                            return;
                        }
                        List<MusicAlbum> albums = result.getList();
                        // Only an empty first page shows "no album found". An empty later page
                        // changes nothing and just recomputes hasMore.
                        if (page == 1 && (albums == null || albums.isEmpty())) {
                            albumAdapter.updateAlbums(null, 0);
                            gridView.setVisibility(View.GONE);
                            emptyTipView.setVisibility(View.VISIBLE);
                            tipTextView.setText("没有搜到相关专辑");
                            hasMore = false;
                            return;
                        }
                        if (page == 1) {
                            emptyTipView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                        if (albums != null) {
                            // Page 1 replaces the albums from index 0; later pages are placed
                            // after the albums already held.
                            albumAdapter.updateAlbums(albums, page == 1 ? 0 : albumAdapter.getItemCount());
                        }
                        // With a total of 45: page 2 gives 40 < 45, so there is more; page 3 gives
                        // 60, which is not below 45, so paging stops.
                        hasMore = page * pageSize < result.getTotal();
                        pageNo = page + 1;
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        showFailure();
                    }
                }));
        request.postRequest();
    }

    private void showFailure() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        // Albums already shown stay visible; the network error appears only when the grid is
        // empty.
        if (albumAdapter.getItemCount() <= 0) {
            tipTextView.setText(R.string.network_error);
            emptyTipView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /** True while the empty tip or the spinner shows. */
    public final boolean isEmptyOrLoading() {
        return emptyTipView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true without moving focus while the empty tip or the spinner shows; otherwise
     * focuses the grid and returns false.
     */
    public final boolean focusContentIfLoaded() {
        // True tells the caller there is nothing to focus, so it keeps the focus where it is.
        if (isEmptyOrLoading()) {
            return true;
        }
        gridView.requestFocus();
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so keyword events arrive for the whole
        // life of the fragment, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancelRequest();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A new non-empty keyword from SearchActivity starts a new search. */
    public void onEventMainThread(SearchKeyChangeEvent event) {
        // An empty keyword, or the one already being searched, is ignored and no request is sent.
        if (!TextUtils.isEmpty(event.keyword) && !event.keyword.equals(searchText)) {
            searchAlbums(event.keyword);
        }
    }

    /** Lets the grid measure its rows once, on the first layout that has children. */
    static final class SearchAlbumLayoutChangeListener implements View.OnLayoutChangeListener {
        private final SearchAlbumFragment fragment;

        SearchAlbumLayoutChangeListener(SearchAlbumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Layouts without children are skipped. The listener removes itself on the first
            // layout that has children, so the measurement runs only once.
            if (fragment.gridView.getChildCount() > 0) {
                fragment.gridView.removeOnLayoutChangeListener(this);
                // layoutMeasured is set from whatever computeLayoutMetrics returns.
                fragment.layoutMeasured = fragment.gridView.computeLayoutMetrics();
            }
        }
    }

    static final class SearchAlbumLoadMoreCallback implements LoadMoreCallback {
        private final SearchAlbumFragment fragment;

        SearchAlbumLoadMoreCallback(SearchAlbumFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void loadMore() {
            fragment.loadNextPage();
        }

        @Override
        public boolean hasMore() {
            // Reports no more while a request is in flight, so the adapter does not ask for the
            // same page twice.
            return !fragment.loading && fragment.hasMore;
        }
    }
}
