/*
 * Shows the current contest's song list page by page and plays the song the user picks. onCreate
 * sets up the list, its focus helper and the click and selection listeners. If
 * ActivityManager2.dialogVisible is false it closes right away. Otherwise it creates a
 * PagedSongList whose listener refreshes the adapter, the loading view and the empty view, and it
 * asks loadSongs for the first page. loadSongs fetches 16 songs at a time after lastIndex and
 * records start, lastIndex, total and the pending request on that shared PagedSongList. Those
 * fields stop a page from being requested or applied twice, and selecting a row near the end asks
 * for the next page.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HistoryListAdapter;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.ListLoadListener;
import com.iflytek.aichang.tv.componet.PagedSongList;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.iflytek.utils.common.ToastUtils;

/**
 * Shows, page by page, the song list of the contest being entered (ActivityManager2). Tapping a song plays it and
 * closes this screen.
 */
@PageName("page_act_song_list")
public class ActSongListActivity extends BaseActivity {

    /**
     * Gets the whole accumulated song list from the load listener each time a page arrives.
     */
    HistoryListAdapter adapter;
    ListView listView;
    View emptyView;
    ListFocusHelper focusHelper;
    /**
     * Stays null when the screen closes because no contest dialog is showing.
     */
    PagedSongList pagedSongList;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("返回");
        listView =  (ListView) findViewById(R.id.history_listview);
        emptyView = findViewById(R.id.no_data_view);
        loadingView = findViewById(R.id.loading_song);
        focusHelper = new ListFocusHelper(listView, (FocusHighlightLayout) findViewById(R.id.focus_highlight_song),false);
        adapter = new HistoryListAdapter(ActSongListActivity.this);
        listView.setAdapter(adapter);
        focusHelper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter holds SongResourceEntity items, and a position without an item does
                // nothing.
                SongResourceEntity songEntity = (SongResourceEntity) adapter.getItem(position);
                if (songEntity != null) {

                    // Copies the resource into a SongEntity and stamps it with the signed-in
                    // account's ucid, head icon and display nickname, which fillUserInfo writes
                    // into a fresh AccessUserInfo.
                    SongEntity songEntity1 = new SongEntity(songEntity);
                    AccessUserInfo userInfo = new AccessUserInfo();
                    AccountController.getInstance().fillUserInfo(userInfo);
                    songEntity1.ucid = userInfo.getUcid();
                    songEntity1.headIcon = userInfo.getHeadIcon();
                    songEntity1.nickName = userInfo.getShowNickName();
                    PlayListManager.getInstance().playNow(songEntity1, false);
                    // Switches to the playback screen and then closes this list.
                    ActivityJump.playCurrent();
                    finish();

                }
            }
        });
        focusHelper.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // load the next page before the selection reaches the end of the loaded items
                if (position + 16 > pagedSongList.lastIndex + 8) {
                    // The check above is true once position > lastIndex - 8; with lastIndex 16,
                    // selecting position 9 or later asks for the next page. Calling it again on
                    // every later selection adds no extra request, because loadSongs skips while
                    // one is pending.
                    loadSongs(ActivityManager2.getInstance().activityInfo.songlistid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        focusHelper.init();

        // Outside a contest's flow the screen closes right away and pagedSongList stays null.
        // loadSongs checks for that null.
        if (!ActivityManager2.dialogVisible) {
            finish();
        } else {
            pagedSongList = new PagedSongList();
            pagedSongList.listener = new ListLoadListener() {
                @Override
                public void onLoaded(PagedSongList list) {
                    // Hands over the full list collected so far as page 1, not just the new page,
                    // so the adapter always shows every loaded song.
                    adapter.setSongList(list.songs, 1);
                    adapter.notifyDataSetChanged();

                    loadingView.setVisibility(View.GONE);
                    // The empty view is decided only after a load, from what the adapter now
                    // holds.
                    if (adapter.isEmpty())
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(String message) {
                    // Covers both server failures and network errors; on a network error the
                    // message is null.
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(message);
                }

                @Override
                public void onLoadingStarted(boolean isInLoading) {
                    // Only the first page (isInLoading is nextStart == 1) shows the loading view;
                    // later pages load behind the list.
                    if(isInLoading) loadingView.setVisibility(View.VISIBLE);
                }
            };
            loadSongs(ActivityManager2.getInstance().activityInfo.songlistid);//首次加载歌单
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through ActivityJump.back() and not the default finish.
        ActivityJump.back();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }



    /**
     * Does nothing when pagedSongList is null or everything is loaded. A request goes out only if
     * none is pending and the next page is not the one last applied. The contest's song list id
     * comes from the caller.
     */
    public final void loadSongs(String songlistid) {
        final PagedSongList songList=this.pagedSongList;
        if (songList != null && !songList.isAllLoaded()) {
            // Pages run on from the last index already loaded; for example, after a first page
            // covering 1 to 16 the next request starts at 17.
            final int nextStart = songList.lastIndex + 1;
            if (songList.request == null && songList.start != nextStart) {
                songList.request = new GetSongProgramListRequest(songlistid, nextStart, 16,
                        new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
                            @Override
                            public void onResponseFailed(ResponseEntity<SongProgramResult> responseEntity, boolean toasted) {
                                ResponseEntity entity = (ResponseEntity) responseEntity;
                                // Clearing the pending request lets a later selection try the same
                                // page again.
                                songList.request = null;
                                songList.errorMessage = entity.Message;
                                if (songList.listener != null) {
                                    songList.listener.onLoadFailed(entity.Message);
                                }
                            }

                            @Override
                            public void onResponseSuccess(ResponseEntity<SongProgramResult> responseEntity) {
                                ResponseEntity entity = (ResponseEntity) responseEntity;
                                songList.request = null;
                                // A response whose Start equals the page already applied is
                                // dropped, so the same page is never appended twice.
                                if (songList.start != ((SongProgramResult) entity.Result).Start) {
                                    songList.start = ((SongProgramResult) entity.Result).Start;
                                    // The last index comes from the returned page, for example
                                    // Start 17 and Count 16 give lastIndex 32.
                                    songList.lastIndex = ((SongProgramResult) entity.Result).Count + songList.start - 1;
                                    songList.total = ((SongProgramResult) entity.Result).Total;
                                    // A total of zero counts as a failure and passes on the
                                    // server's message, so the empty view is not shown from this
                                    // path.
                                    if (songList.total > 0) {
                                        SongProgramResult result = (SongProgramResult) entity.Result;
                                        if (result != null) {
                                            songList.appendSongs(result.songResourceEntities, nextStart);
                                            if (songList.listener != null) {
                                                songList.listener.onLoaded(songList);
                                            }
                                            // After the first page, selects and focuses row 0 so
                                            // the D-pad starts at the top of the list.
                                            if (nextStart == 1) {
                                                listView.setSelection(0);
                                                focusHelper.focusItem(0, false);
                                            }
                                        }
                                    } else {
                                        songList.errorMessage = entity.Message;
                                        if (songList.listener != null) {
                                            songList.listener.onLoadFailed(entity.Message);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                // Network errors clear the pending request and report failure with
                                // an empty errorMessage and a null message.
                                songList.request = null;
                                songList.errorMessage = "";
                                if (songList.listener != null) {
                                    songList.listener.onLoadFailed(null);
                                }
                            }
                        }));
                if (songList.listener != null) {
                    // Listeners hear that loading started before the request is posted; the flag
                    // is true only for the first page.
                    songList.listener.onLoadingStarted(nextStart == 1);
                }
                songList.request.postRequest();
            }
        }
    }

}
