/*
 * Shows a horizontally scrolling list of song lists fetched from the server page by page, and
 * opens a detail screen for the clicked entry. Once the views are bound, initData wires an adapter
 * over the entities list, sets focus after the first usable layout, and issues the first request.
 * The adapter's load-more listener then pulls further pages through requestSongList.
 * songListRequest is non-null while a page is pending and is cleared in each callback, which keeps
 * page requests one at a time. total, taken from each successful response, limits how many items
 * are requested.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportRecorder;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongList2FocusRecyclerView;
import com.iflytek.aichang.tv.adapter.common.FocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetColumnProgramListRequest;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_song_list)
@ReportParam({"download_type","songListId","songListName"})
@PageName("page_song_list")
public class SongListActivity extends BaseActivity {

    // Page size: each request asks for up to 20 entries, starting at entities.size() + 1, so the
    // second page starts at 21.
    private static final int REQUEST_COUNT = 20;
    @ViewById
    HorizontalFocusRecyclerView songlist_recycler_view;
    @ViewById
    LoadingImage loading;
    @ViewById
    TextView songlist_tv_title;
    @ViewById
    TextView tip_text;
    @ViewById
    RelativeLayout empty_tip;
    private GetColumnProgramListRequest songListRequest;
    // Item count reported by the server. It stays 0 until the first successful response, which
    // lets the first request through the guard in requestSongList.
    private int total;
    private SongList2FocusRecyclerView SongListHolder2;
    // Set only inside the layout listener, to count the visible items for computeCenterLayout.
    private int firstVisable;
    private int lastVisable;

    // Passed to the adapter; the success callback clears it or appends to it, then tells the
    // adapter what changed.
    private List<ColumnEntity> entities = new ArrayList<>();

    private FocusRecyclerViewAdapter.OnItemClickListener mItemClick = new FocusRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The item can be null, so the null case is logged instead of starting the detail
            // screen.
            ColumnEntity info = SongListHolder2.getItem(position);
            if (info != null) {
                // The report values are recorded before the detail activity starts.
                ReportRecorder.getInstance().put("download_type", ReportSongDownloadParam.DownloadType.songList.name());
                ReportRecorder.getInstance().put("songListId", info.columnno);
                ReportRecorder.getInstance().put("songListName", info.columnname);
                ThirdPartyLog.getInstance().reportDetailPlay("songlist");
                SongListDetailActivity_.intent(SongListActivity.this).columnno(info.columnno).start();
            } else {
                Logger.log().e("info is null");
            }
        }
    };

    @AfterViews
    void initData() {
        SongListHolder2 = new SongList2FocusRecyclerView(SongListActivity.this, 1.2f, entities);
        songlist_recycler_view.setAdapter(SongListHolder2);
        SongListHolder2.setOnItemClickListener(mItemClick);
        SongListHolder2.setLoadMoreListener(loadMoreListener);

        LinearLayoutManager manager = new LinearLayoutManager(SongListActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        songlist_recycler_view.setLayoutManager(manager);

        songlist_recycler_view.setItemSpacing(AppUtil.getDimen(R.dimen.fhd_60));
        // The listener stays registered until a layout produces children, then removes itself once
        // focus is placed, so focus is set only once.
        songlist_recycler_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (songlist_recycler_view.getChildCount() > 0) {
                    // With fewer than 3 children, the first item takes focus without computing the centre layout.
                    if(songlist_recycler_view.getChildCount()<3){
                        songlist_recycler_view.getChildAt(0).requestFocus();
                        songlist_recycler_view.removeOnLayoutChangeListener(this);
                        songlist_recycler_view.setHasFocused(true);
                    }else {
                        firstVisable = manager.findFirstVisibleItemPosition();
                        lastVisable = manager.findLastVisibleItemPosition();
                        // A last-visible position of 0 keeps the listener for a later layout.
                        // Otherwise computeCenterLayout gets the visible count, e.g. first 0 and last 4 give 5.
                        if (lastVisable != 0) {
                            songlist_recycler_view.computeCenterLayout(lastVisable - firstVisable + 1);
                            songlist_recycler_view.removeOnLayoutChangeListener(this);
                            songlist_recycler_view.getChildAt(0).requestFocus();
                            songlist_recycler_view.setHasFocused(true);
                        }
                    }
                }
            }
        });
        // The spinner stays visible until any callback of the first request hides it.
        loading.setVisibility(View.VISIBLE);
        requestSongList();
    }

    public void requestSongList() {
        // A request goes out only when none is pending and either the total is still unknown (0)
        // or the next start index is within it. For example, 40 loaded of 45 gives 41 <= 45 and a
        // request; 45 loaded gives 46 > 45, so nothing is sent.
        if (songListRequest == null && (total == 0 || entities.size() + 1 <= total)) {
            songListRequest = new GetColumnProgramListRequest("0", entities.size() + 1, REQUEST_COUNT,
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ColumnProgramResult>>() {
                        @Override
                        public void onResponseSuccess(ResponseEntity<ColumnProgramResult> response) {
                            // The success path runs only while the activity is not finishing, so
                            // views are not touched after it closes.
                            if (!isFinishing()) {
                                loading.setVisibility(View.GONE);
                                // Clearing the pending request here lets the next load-more go
                                // through.
                                songListRequest = null;
                                if (response.Result == null) {
                                    ToastUtil.toastOnTV(R.string.response_failed);
                                } else {
                                    total = response.Result.Total;
                                    int start = response.Result.Start;
                                    // A start of 1 marks the first page: the list is cleared and
                                    // later fully refreshed, instead of pages being appended onto
                                    // old data.
                                    if (start == 1) {
                                        entities.clear();
                                    }
                                    // A total of 0 or less hides the list and shows the empty tip
                                    // with the server's message.
                                    if(total>0){
                                        songlist_tv_title.setText(getString(R.string.songlist_str_title, response.Result.Total));
                                        int oldSize = entities.size();
                                        entities.addAll(response.Result.songResourceEntities);
                                        if (start == 1) {
                                            SongListHolder2.notifyDataSetChanged();
                                        } else {
                                            // Only the new range is announced. For example, 20 old
                                            // items plus 20 new gives an insert at 20 with a count
                                            // of 20.
                                            SongListHolder2.notifyItemRangeInserted(oldSize, entities.size() - oldSize);
                                        }
                                        songlist_recycler_view.setVisibility(View.VISIBLE);
                                        empty_tip.setVisibility(View.GONE);
                                    } else{
                                        songlist_recycler_view.setVisibility(View.INVISIBLE);
                                        empty_tip.setVisibility(View.VISIBLE);
                                        tip_text.setText(response.Message);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponseFailed(ResponseEntity<ColumnProgramResult> response, boolean hasToasted) {
                            // Failure clears the pending request and hides the spinner but keeps
                            // the loaded items, so a later load-more can retry.
                            songListRequest = null;
                            loading.setVisibility(View.GONE);
                            ToastUtil.toastFailedOnTV(hasToasted);
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            // The guard is cleared even when finishing, and the screen closes on a
                            // network error.
                            songListRequest = null;
                            if (!isFinishing()) {
                                loading.setVisibility(View.GONE);
                                finish();
                            }
                        }
                    }));
            songListRequest.postRequest();
        }
    }

    private FocusRecyclerViewAdapter.OnLoadMoreListener loadMoreListener = new FocusRecyclerViewAdapter.OnLoadMoreListener() {

        @Override
        public boolean hasMore() {
            // Reports more only while no request is pending and fewer items are loaded than the
            // server's total.
            return songListRequest == null && total > entities.size();
        }

        @Override
        public void  onLoadMore() {
            requestSongList();
        }
    };

    @Override
    protected void onDestroy() {
        // The image pipeline's memory caches are cleared before the activity is torn down.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }
}
