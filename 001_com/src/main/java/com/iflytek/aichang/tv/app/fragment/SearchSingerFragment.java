/*
 * Searches for singers by keyword and shows the results page by page in a grid, switching between
 * a loading indicator, an empty/error tip and the grid. A SearchKeyChangeEvent arriving through
 * EventBus resets the paging state and calls loadPage. Each successful response either replaces
 * the grid contents (first page) or appends to them, then advances pageNo. Failures show the
 * network-error tip only while no results have been shown yet. The fragment registers with
 * EventBus in onCreate, and onDestroy cancels pending requests before unregistering.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerSearchAdapter;
import com.iflytek.aichang.tv.app.events.SearchKeyChangeEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSingerListRequest;
import com.iflytek.aichang.tv.http.request.SearchMusicSingerRequest;
import com.iflytek.aichang.tv.model.Page;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_album)
public class SearchSingerFragment extends BaseFragment {
    @ViewById(R.id.grv)
    GridRecyclerView gridView;
    @ViewById(R.id.empty_tip)
    View emptyView;

    @ViewById(R.id.singer_li)
    LoadingImage loadingView;
    @ViewById(R.id.tip_text)
    TextView tipText;

    SingerSearchAdapter adapter;
    String keyword;
    /**
     * The search request in flight; loadPage keeps only one at a time.
     */
    private SearchMusicSingerRequest searchRequest;
    boolean hasScrolled;
    private GetSingerListRequest listRequest = null;
    /**
     * One-based number of the next page to request; it is reset to 1 for a new keyword and
     * incremented after each successful page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    boolean loading;
    /**
     * Total result count taken from the first page; it stays 0 until a first page with results
     * arrives, and that decides whether a failure replaces the grid with the error tip.
     */
    private int total;
    boolean hasMore;

    /**
     * Cancels any earlier search first, so a late response for an old keyword or page cannot
     * overwrite the new results.
     */
    final void loadPage(String keyword) {
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
        searchRequest = new SearchMusicSingerRequest(keyword, pageNo, pageSize,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {

                    @Override
                    public void onResponseFailed(Object response, boolean hasBeenToasted) {
                        loadingView.setVisibility(View.GONE);
                        listRequest = null;
                        loading = false;
                        // Results already on screen are left visible when a later page fails; the
                        // error tip only replaces an empty grid.
                        if (total <= 0) {
                            tipText.setText(R.string.network_error);
                            emptyView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponseSuccess(Object o) {
                        ResponseEntity responseEntity = (ResponseEntity) o;
                        Page page = (Page) responseEntity.Result;
                        // A response without a Page is handled exactly like a failed request.
                        if (page == null) {
                            loadingView.setVisibility(View.GONE);
                            listRequest = null;
                            loading = false;
                            if (total <= 0) {
                                tipText.setText(R.string.network_error);
                                emptyView.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // The first page replaces the adapter contents from position 0, while
                        // later pages are appended after the existing items.
                        if (pageNo == 1) {
                            if (page.getTotal() == 0) {
                                loadingView.setVisibility(View.GONE);
                                listRequest = null;
                                loading = false;
                                gridView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                tipText.setText("没有搜到相关歌手");
                                return;
                            }

                            List list = page.getList();
                            if (gridView.getVisibility() != View.VISIBLE) {
                                loadingView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            }
                            adapter.refreshData(list, 0);
                            total = page.getTotal();
                            // The check uses pageNo before it is incremented, so it counts every
                            // item up to the page just received: with pageSize 20 and total 45,
                            // page 1 gives 20 < 45 (more), and page 3 gives 60 ≥ 45 (no more).
                            if (pageNo * pageSize < total) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            pageNo++;
                        } else {
                            // Later pages compare against the total stored from the first page,
                            // not the total in this response.
                            if (pageNo * pageSize < total) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            List list = page.getList();
                            // Passing the current item count as the offset places the new singers
                            // after those already shown.
                            adapter.refreshData(list, adapter.singers.size());
                            pageNo++;
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        loadingView.setVisibility(View.GONE);
                        listRequest = null;
                        loading = false;
                        if (total <= 0) {
                            tipText.setText(R.string.network_error);
                            emptyView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                    }
                }));
        searchRequest.postRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventMainThread receive keyword changes.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true while the empty tip or the loading indicator is showing, so the caller knows
     * the grid cannot take focus. Otherwise it moves focus into the grid and returns false.
     */
    public final boolean focusGridIfLoaded() {
        if (emptyView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            gridView.requestFocus();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (searchRequest != null) {
            searchRequest.cancelRequest();
            searchRequest = null;
        }
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty keyword or a repeat of the current one is ignored, so repeated events do not
     * reload. A new keyword resets pageNo and total so the first-page branch runs again.
     */
    public void onEventMainThread(final SearchKeyChangeEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            if (!event.keyword.equals(keyword)) {
                pageNo = 1;
                total = 0;
                keyword = event.keyword;
                loadPage(keyword);
            }
        }
    }
}
