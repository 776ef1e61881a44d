/*
 * Shows paged MV search results in a focusable list and switches between a loading image, that
 * list, and an empty or network-error tip. setupViews runs once the views are bound: it builds the
 * adapter and layout manager, wires the load-more and top-edge listeners, and searches for the
 * host SearchActivity's current text. Later keywords arrive as SearchKeyChangeEvent through
 * EventBus, registered in onCreate and unregistered in onDestroy. search posts a SearchMVRequest
 * for the current page, and its callback updates page, total and hasMore before handing page 1 to
 * replaceResults and later pages to showResults.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MVSearchAdapter;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.app.events.SearchKeyChangeEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SearchMV;
import com.iflytek.aichang.tv.http.request.SearchMVRequest;
import com.iflytek.aichang.tv.model.Page;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_list)
public class MVSearchListFragment extends BaseFragment {

    /**
     * Null until initAdapter first runs; a non-null adapter during setup means this instance has
     * already set up a view before and keeps the adapter it made then.
     */
    private MVSearchAdapter adapter;
    @ViewById(R.id.empty_tip)
    RelativeLayout emptyTip;
    @ViewById(R.id.llyt_choose)
    LinearLayout chooseLayout;
    @ViewById(R.id.act_action)
    Button actionButton;
    @ViewById(R.id.tv_choose)
    TextView chooseText;
    /**
     * Text shown by showEmptyTip; setupViews takes it from the "tip" argument and falls back to a
     * fixed message when the argument is missing or blank.
     */
    private String tip;
    /**
     * Set true once a request is built and false in each of the three callbacks; the load-more
     * listener only searches while it is false.
     */
    boolean requesting;
    @ViewById(R.id.loading)
    protected LoadingImage loadingView;
    @ViewById(R.id.songListview)
    protected SongListRecyclerView songList;
    @ViewById(R.id.tip_text)
    TextView tipText;
    private boolean emptyShown;
    @FragmentArg
    int itemId = -2;
    private boolean focusPending = false;
    private LinearLayoutManager layoutManager;
    @FragmentArg
    int maxHeight;
    private String keyword;
    private int mode;

    private boolean loadFailed = false;
    /**
     * Restored from saved state in onViewCreated and handed to songList.setRestoreInfo in
     * onResume; -1 means there is nothing to restore.
     */
    private int position = -1;
    private int viewId = 0;
    private JsonRequest request;
    /**
     * Paging state: page is the 1-based page the next request asks for, total comes from the first
     * page's response, and hasMore tells load-more whether another page exists.
     */
    int pageSize = 20;
    int total;
    boolean hasMore = true;
    int page = 1;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", -1);
            viewId = savedInstanceState.getInt("viewId", 0);
        }
    }

    /**
     * Returns true while the empty tip or the loading image is showing; otherwise it moves focus
     * into the list as a side effect and returns false.
     */
    public final boolean isContentVisible() {
        boolean visible = (emptyTip.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE);
        if (!visible) {
            songList.requestFocus();
        }
        return visible;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only runs when onViewCreated found a saved position.
        if (position != -1) {
            songList.setRestoreInfo(position, viewId);
        }
        // Refreshes and refocuses only when focus was already inside the list, so resuming does
        // not pull focus away from another view.
        if (songList.hasFocusWithin()) {
            adapter.notifyDataSetChanged();
            // Posted so songList.focusButton() runs after the pending layout. The field is checked again
            // because the runnable runs later.
            songList.post(new Runnable() {
                @Override
                public void run() {
                    if (null != songList) {
                        songList.focusButton();
                    }
                }
            });
        }
    }

    @AfterViews
    protected final void setupViews() {
        // mode is passed into the adapter by initAdapter, so it has to be read before that call
        // below.
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            tip = getArguments().getString("tip");
            if (StringUtils2.isBlank(tip)) {
                tip = "暂未搜到相关歌曲";
            }
        } else {
            tip = "暂未搜到相关歌曲";
        }
        // initAdapter returns false when it has just created the adapter, so on first setup the
        // loading image shows and the list stays hidden until showList runs for the first results.
        // When the adapter already existed, a new layout manager is made here so the re-created
        // list gets its own manager and not the one bound to the previous view.
        if (!initAdapter()) {
            loadingView.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        songList.setMaxHeight(maxHeight);
        // layoutManager is created above (with the adapter, or anew for a re-created view).
        songList.setLayoutManager(layoutManager);
        songList.setAdapter(adapter);
        // The listener removes itself after the first layout that has children, so songList.measureItems()
        // runs once per setup.
        songList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (songList.getChildCount() > 0) {
                    songList.measureItems();
                    songList.removeOnLayoutChangeListener(this);
                }
            }
        });
        // An adapter kept from an earlier view may already hold items; notifying rebinds them into
        // the new list.
        if (adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
        // Posted, so resetPosition runs later on the UI thread, after this setup has finished.
        songList.post(new Runnable() {
            @Override
            public void run() {
                songList.resetPosition();
            }
        });
        // The first keyword comes from the host SearchActivity; with no keyword, or another host,
        // no search starts here and the view waits for a SearchKeyChangeEvent.
        if (getActivity() instanceof SearchActivity) {
            keyword = ((SearchActivity) getActivity()).searchText;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // page is reset so the response takes the page-1 branch and replaces what the adapter
            // holds.
            page = 1;
            search(keyword);
        }
        songList.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Skipped while a request is out or after the last page; the listener returns
                // false either way.
                if (!requesting && hasMore) {
                    search(keyword);
                }

                return false;
            }
        });
        songList.setUpListener(new SongListRecyclerView.OnTopEdgeListener() {
            @Override
            public boolean onTopEdge() {
                // Inside SearchActivity, reaching the top edge shows the launch view and returns
                // true; other hosts get false.
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).showLaunchView();
                    return true;
                }
                return false;
            }
        });
        songList.setNextFocusUpId(R.id.rg_kind);
    }

    public void onEventMainThread(SearchKeyChangeEvent event) {
        // An empty keyword, or the one already being shown, is ignored, so repeated events with
        // the same text do not restart paging.
        if (!TextUtils.isEmpty(event.keyword) && !event.keyword.equals(keyword)) {
            page = 1;
            keyword = event.keyword;
            search(keyword);
        }
    }

    private void search(String keyword) {
        // Any earlier request is cancelled before the field is pointed at the new one.
        if (request != null) {
            request.cancelRequest();
        }
        // page and pageSize are passed by value now, so the callback's page++ only affects the
        // next request.
        request = new SearchMVRequest(keyword,
                page,
                pageSize,
                new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object r, boolean fromCache) {
                        showNetworkError();
                        requesting = false;
                    }

                    @Override
                    public void onResponseSuccess(Object response) {
                        ResponseEntity entity = (ResponseEntity) response;
                        requesting = false;
                        if (page == 1) {
                            // A first page counts as empty when the entity, its Result, the total
                            // or the list is null, zero or empty; then only the empty tip is shown
                            // and page stays 1.
                            if (entity == null || entity.Result == null || ((Page) entity.Result).getTotal() == 0 || ((Page) entity.Result).getList() == null || ((Page) entity.Result).getList().size() == 0) {
                                showEmptyTip();
                            } else {
                                total = ((Page) entity.Result).getTotal();
                                // Example with pageSize 20 and total 45: page 1 gives 20 < 45, so
                                // hasMore is true and page becomes 2; page 2 gives 40 < 45 and
                                // page becomes 3; page 3 gives 60 >= 45, so hasMore turns false
                                // and load-more stops.
                                if (page * pageSize < total) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                page++;
                                replaceResults(((Page) entity.Result).getList());
                            }
                        } else {
                            // For later pages a null entity or Result leaves page and hasMore as
                            // they were, so the next load-more asks for the same page again; total
                            // keeps the first page's value.
                            if (entity != null && entity.Result != null) {
                                if (page * pageSize < total) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                page++;
                                showResults(((Page) entity.Result).getList());
                            }
                        }

                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        showNetworkError();
                        requesting = false;
                    }

                })
        );

        requesting = true;
        request.postRequest();
    }

    /**
     * Appends a page to the existing list. If the adapter is empty, it replaces the list instead.
     * A null or empty page on a non-empty list keeps the MVs already shown.
     */
    public final void showResults(List<SearchMV> list) {
        // Calls that arrive while the fragment is being removed or is detached return without
        // touching the views.
        if (isRemoving() || isDetached()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // An empty adapter takes the replace path, which also shows the empty tip for an empty
        // page; a non-empty adapter only appends.
        if (adapter.getItemCount() <= 0) {
            replaceResults(list);
        } else {
            showList();
            if (null != list && list.size() > 0) {
                adapter.appendData(list);
            }
        }
    }

    /**
     * The parameter songList shadows the list view field; inside this method it is the page of
     * results. A null list only switches to the list view, and an empty one shows the empty tip
     * right after that switch.
     */
    final void replaceResults(List<SearchMV> songList) {
        if (isRemoving() || isDetached()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        initAdapter();
        showList();
        if (null != songList) {
            if (songList.size() <= 0) {
                showEmptyTip();
            } else {
                adapter.replaceData(songList);
            }
        }
    }

    /**
     * Returns false when it had to create the adapter and a vertical layout manager, true when the
     * adapter already existed; setupViews uses the result to tell first setup from a re-created
     * view.
     */
    private boolean initAdapter() {
        if (adapter == null) {
            adapter = new MVSearchAdapter(getActivity(), songList, mode);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        page=1;
        // Matches the register call in onCreate, so no SearchKeyChangeEvent reaches the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the loading image and the list and makes the list unfocusable so focus cannot move
     * onto it; in WaitingAndHistoryActivity the choose layout appears and its action button takes
     * focus.
     */
    public final void showEmptyTip() {
        emptyShown = true;
        loadingView.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            chooseLayout.setVisibility(View.VISIBLE);
            actionButton.requestFocus();
        }
        tipText.setText(tip);
        songList.setVisibility(View.GONE);
        songList.setFocusable(false);
    }

    public final void showNetworkError() {
        // The loading image is hidden in every case, but the list is swapped for the error tip
        // only when the adapter has no items, so results already shown stay on screen after a
        // failed later page.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (adapter.getItemCount() <= 0) {
            emptyShown = true;
            emptyTip.setVisibility(View.VISIBLE);
            songList.setFocusable(false);
            songList.setVisibility(View.GONE);
            tipText.setText("网络好像有点问题，请检查后重试！");
        }
    }

    /**
     * Null-checks the views; the empty tip is hidden only when the list was not yet visible, so
     * calling this while the list is up changes nothing beyond the loading image.
     */
    private void showList() {
        if (null != loadingView) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (null != songList) {
            if (songList.getVisibility() != View.VISIBLE) {
                emptyTip.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
                songList.setFocusable(true);
            }
        }
    }
}
