/*
 * Shows paged song search results in a SongListRecyclerView, with loading, empty and network-error
 * states. setupViews builds the adapter, reads the keyword from SearchActivity and starts the
 * first search. Later pages are requested through the list's load-more callback, and a
 * SearchKeyChangeEvent on the EventBus restarts from page 1 with a new keyword. search posts a
 * SearchSongRequest whose SearchResponseListener updates pageIndex, hasMore, totalCount and
 * searching here. It then calls replaceResults for the first page or showResults for later ones.
 * EventBus registration lasts from onCreate to onDestroy.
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

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AudioSearchAdapter;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.app.events.SearchKeyChangeEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.request.SearchSongRequest;
import com.iflytek.aichang.tv.model.MusicBean;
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
public class AudioListFragment extends BaseFragment {

    @ViewById(R.id.loading)
    protected LoadingImage loadingImage;

    /**
     * 歌曲列表
     */
    @ViewById(R.id.songListview)
    protected SongListRecyclerView songListView;

    /**
     * 空歌单提示信息
     */
    @ViewById
    RelativeLayout emptyLayout;

    /**
     * 空歌单提示文字
     */
    @ViewById
    TextView emptyText;

    // 前往历史歌单点歌布局
    @ViewById
    LinearLayout historyLayout;

    // 前往历史歌单点歌按钮
    @ViewById
    Button historyButton;

    @ViewById
    TextView hintText;

    /**
     * Passed to the list as its max height in setupViews.
     */
    @FragmentArg
    int fragmentType;

    private AudioSearchAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String emptyMessage;

    @FragmentArg
    int sourceId = -2;

    private boolean hasLoaded = false;

    private boolean pendingRefresh = false;
    /**
     * List position and view id restored from saved state in onViewCreated and handed to the list
     * in onResume. A position of -1 means nothing to restore.
     */
    private int position = -1;
    private int viewId = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null) {
            position = savedInstanceState.getInt("position", -1);
            viewId = savedInstanceState.getInt("viewId", 0);
        }
    }

    /**
     * Returns true without moving focus while the empty tip or the loading image is showing.
     * Otherwise it focuses the list and returns false.
     */
    public final boolean requestContentFocus() {
        // 正在显示空提示或加载中时不把焦点交给列表
        if(emptyLayout.getVisibility() == View.VISIBLE || loadingImage.getVisibility() == View.VISIBLE) {
            return true;
        }
        songListView.requestFocus();
        return false;
    }

    /**
     * 搜索接口请求
     */
    private JsonRequest searchRequest;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * These paging fields are package-visible because SearchResponseListener updates them after
     * each reply.
     */
    int pageSize = 20;
    boolean hasMore = true;
    int pageIndex = 1;
    int totalCount;
    boolean searching;
    private boolean showingEmpty;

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
        // position is still -1 when there was no saved state.
        if(position != -1) {
            songListView.setRestoreInfo(position, viewId);
        }
        // Rebinding happens only when focus is inside the list; a list without focus is left as it
        // is.
        if(songListView.hasFocusWithin()) {
            adapter.notifyDataSetChanged();
            // 等列表重新布局后再设置焦点
            songListView.post(new Runnable() {
                @Override
                public void run() {
                    if(songListView != null) {
                        songListView.focusButton();
                    }
                }
            });
        }
    }

    @AfterViews
    protected final void setupViews() {
        // Default empty text, used only if no message was set before.
        if (StringUtils2.isBlank(emptyMessage)) {
            emptyMessage = "暂未搜到相关歌曲";
        }
        // On first setup, ensureAdapter creates the adapter and returns false, so the loading
        // image shows and the list stays hidden until results arrive. When the view is created
        // again, the existing adapter is reused with a new layout manager.
        if (!ensureAdapter()) {
            loadingImage.setVisibility(View.VISIBLE);
            songListView.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        songListView.setMaxHeight(fragmentType);
        songListView.setLayoutManager(this.layoutManager);
        songListView.setAdapter(adapter);

        // Measures items once, on the first layout that has children, then removes itself.
        songListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(songListView.getChildCount() > 0) {
                    songListView.measureItems();
                    songListView.removeOnLayoutChangeListener(this);
                }
            }
        });
        // A reused adapter that already holds songs is rebound to the new list.
        if(adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }

        songListView.post(new Runnable() {
            @Override
            public void run() {
                songListView.resetPosition();
            }
        });
        // Only SearchActivity supplies a starting keyword. Without one, no search runs until a
        // SearchKeyChangeEvent arrives.
        if(getActivity() instanceof SearchActivity) {
            keyword = ((SearchActivity) getActivity()).searchText;
        }
        if(!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }

        songListView.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Load-more is ignored while a request is out or after the last page, and always
                // returns false.
                if(!searching) {
                    if(hasMore) {
                        search(keyword);
                    }
                }
                return false;
            }
        });
        songListView.setUpListener(new SongListRecyclerView.OnTopEdgeListener() {
            @Override
            public boolean onTopEdge() {
                // At the top edge, SearchActivity shows its launch view and the event is consumed;
                // under any other activity it is not.
                if(getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).showLaunchView();
                    return true;
                }
                return false;
            }
        });
        songListView.setNextFocusUpId(R.id.rg_kind);
    }

    public void onEventMainThread(SearchKeyChangeEvent event) {
        // An empty keyword, or one equal to the current keyword, is ignored. A new keyword
        // restarts at page 1.
        if(!TextUtils.isEmpty(event.keyword) && !event.keyword.equals(keyword)) {
            pageIndex = 1;
            keyword = event.keyword;
            search(keyword);
        }
    }

    private void search(String keyword) {
        // Any earlier request is cancelled before the new one is posted.
        if (this.searchRequest != null) {
            this.searchRequest.cancelRequest();
        }
        this.searchRequest = new SearchSongRequest(keyword, pageIndex, pageSize, new DefaultResponseDelivery1<>(new SearchResponseListener(this)));
        // searching stays true until the listener's success, failure or error callback clears it.
        searching = true;
        this.searchRequest.postRequest();
    }

    /**
     * Appends a later page. If the adapter is still empty, the page is treated as the first. An
     * empty later page keeps the songs already shown.
     */
    public final void showResults(List<MusicBean> songs) {
        // Replies that arrive while the fragment is being removed, or after it is detached, are
        // dropped.
        if (isRemoving() || isDetached() || adapter == null) {
            return;
        }
        if (adapter.getItemCount() <= 0) {
            replaceResults(songs);
        } else {
            showList();
            if (songs != null && songs.size() > 0) {
                adapter.appendSongs(songs);
            }
        }
    }

    final void replaceResults(List<MusicBean> songs) {
        if (isRemoving() || isDetached() || adapter == null) {
            return;
        }
        ensureAdapter();
        showList();
        // A null list only switches to the list view; an empty list shows the empty tip instead.
        if (songs != null) {
            if (songs.size() <= 0) {
                showEmpty();
            } else {
                adapter.setSongs(songs);
            }
        }
    }

    /**
     * Returns false when it had to create the adapter and layout manager, and true when the
     * adapter already existed.
     */
    private boolean ensureAdapter() {
        if(adapter == null) {
            adapter = new AudioSearchAdapter(getActivity(), songListView);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            return false;
        }
        return true;
    }

    public final boolean isEmptyOrLoading() {
        return emptyLayout.getVisibility() == View.VISIBLE || loadingImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pageIndex = 1;
        EventBus.getDefault().unregister(this);
    }
    /**
     * 空显示空页面
     */
    public final void showEmpty() {
        showingEmpty = true;
        loadingImage.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // In WaitingAndHistoryActivity, the history button is shown and focused. The list is
        // hidden and made unfocusable so D-pad focus can't land on it.
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            historyLayout.setVisibility(View.VISIBLE);
            historyButton.requestFocus();
        }
        emptyText.setText(emptyMessage);
        songListView.setVisibility(View.GONE);
        songListView.setFocusable(false);
    }

    public final void showNetworkError() {
        if(loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        // With songs already on screen, a network error only hides the loading image and keeps the
        // list.
        if(adapter.getItemCount() <= 0) {
            showingEmpty = true;
            emptyLayout.setVisibility(View.VISIBLE);
            songListView.setFocusable(false);
            songListView.setVisibility(View.GONE);
            emptyText.setText("网络好像有点问题，请检查后重试！");
        }
    }

    private void showList() {
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        // Focusability is restored only when switching from a hidden list, which undoes showEmpty
        // and showNetworkError.
        if (songListView != null && songListView.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
            songListView.setVisibility(View.VISIBLE);
            songListView.setFocusable(true);
        }
    }
}
