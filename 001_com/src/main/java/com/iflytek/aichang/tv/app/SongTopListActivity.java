/*
 * Shows a paged song list for the column number passed in the intent and lets the user add a song
 * to the play list by clicking it. loadSongs fetches 20 songs at a time into a HistoryListAdapter,
 * using pageNo as the 1-based start index and allowing only one request at a time through
 * songRequest. Selecting an item within 20 of the end of the loaded list asks for more songs until
 * allLoaded is set. Play list changes arrive as events on the EventBus, which the activity
 * registers with in onCreate and leaves in onDestroy, and each event redraws the adapter.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HistoryListAdapter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.util.CurrentSongInfo;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@PageName("page_song_top")
public class SongTopListActivity extends BaseActivity {


    /**
     * 当前节目单的songtoplist
     */
    private ArrayList<SongEntity> songs;

    ListView listView;

    View loadingView;

    ListFocusHelper focusHelper;

    GetSongProgramListRequest songRequest;
    HistoryListAdapter adapter;
    RelativeLayout noSongView;

    /**
     * 下一次请求的起始位置
     */
    int pageNo = 1;
    private int itemOffset = 0;
    /**
     * Set once the adapter holds at least the server's Total; after that, selections no longer
     * trigger loads.
     */
    boolean allLoaded = false;
    private Observer observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_toplist);
        // The title_name extra is used when present; without it a fixed default title is shown.
        if (getIntent().hasExtra("title_name")) {
            setTitle(getIntent().getStringExtra("title_name"));
        } else {
            setTitle("热门歌单");
        }
        // the play list tells its changes on the event bus (PlayListManager.PlayEvent)
        EventBus.getDefault().register(this);

        noSongView = (RelativeLayout) this.findViewById(R.id.no_song);
        loadingView = findViewById(R.id.ll_loading);
        listView = (ListView) this.findViewById(R.id.song_toplist_listview);
        FocusHighlightLayout layout = (FocusHighlightLayout) findViewById(R.id.focus_highlight_singer);
        focusHelper = new ListFocusHelper(listView, layout);

        songs = new ArrayList<>();
        adapter = new HistoryListAdapter(this);
        listView.setAdapter(adapter);

        focusHelper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click copies the item into a SongEntity, selects it on the account, records it
                // as the current song, and adds it to the play list.
                SongResourceEntity entity = (SongResourceEntity) adapter.getItem(position);
                SongEntity songEntity = new SongEntity(entity);

                AccountController.getInstance().selectSong(songEntity);
                CurrentSongInfo.getInstance().songNo = songEntity.resourceno;
                CurrentSongInfo.getInstance().songName = songEntity.resourcename;
                CurrentSongInfo.getInstance().singerName = songEntity.singername;
                PlayListManager.getInstance().addSong(songEntity);

            }
        });

        focusHelper.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 40 songs loaded, selecting position 25 gives 45 > 40 and triggers
                // a load; loadSongs itself ignores the call while a request is pending.
                if (!allLoaded && position + 20 > adapter.getCount()) {
                    loadSongs();
                }
                // The focus helper is told on every selection whether the end has been reached.
                focusHelper.setAllLoaded(allLoaded);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // columnNo must be read before the first loadSongs, because the request is built with it.
        if (getIntent() != null && getIntent().hasExtra("intentcolumnno")) {
            columnNo = getIntent().getStringExtra("intentcolumnno");
        }
        loadSongs();
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on resume shows play list changes made while another screen was in front.
        adapter.notifyDataSetChanged();
    }


    /**
     * EventBus delivers this on the main thread, so the adapter can be touched directly; only the
     * event's arrival matters, not its contents.
     */
    public void onEventMainThread(PlayListManager.PlayEvent event) {
        getSongObserver().update(null, event);
    }

    /**
     * The observer is created once and reused; its update ignores both arguments and just redraws
     * the list.
     */
    private Observer getSongObserver() {
        if (this.observer == null) {
            this.observer = new Observer() {

                @Override
                public void update(Observable observable, Object data) {
                    adapter.notifyDataSetChanged();
                }
            };
        }
        return this.observer;
    }

    private String columnNo;

    public final void loadSongs() {
        // A non-null songRequest means a load is pending, so the call does nothing; every callback
        // sets it back to null.
        if (songRequest == null) {
            songRequest = new GetSongProgramListRequest(columnNo, pageNo, 20, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
                @Override
                public void onResponseFailed(ResponseEntity<SongProgramResult> response, boolean toasted) {
                    ResponseEntity entity = (ResponseEntity) response;
                    songRequest = null;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showText(entity.Message);
                }

                @Override
                public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {

                    ResponseEntity entity = (ResponseEntity) response;
                    songRequest = null;

                    if (entity.Result != null) {
                        if (((SongProgramResult) entity.Result).Total > 0) {
                            noSongView.setVisibility(View.GONE);
                        } else {
                            noSongView.setVisibility(View.VISIBLE);
                        }


                        ArrayList<SongEntity> page = new ArrayList<>();
                        for (SongResourceEntity song : ((SongProgramResult) entity.Result).songResourceEntities) {
                            page.add(new SongEntity(song));
                        }
                        // The page is handed to the adapter together with pageNo, its 1-based
                        // start index.
                        adapter.setSongList(page, pageNo);
                        Logger.getInstance().debug("当前显示：" + adapter.getCount() + "  总数" + ((SongProgramResult) entity.Result).Total);

                        // allLoaded becomes true as soon as the adapter's count is at least Total,
                        // for example 45 of 45.
                        if (adapter.getCount() >= ((SongProgramResult) entity.Result).Total) {
                            allLoaded = true;
                        }
                        adapter.notifyDataSetChanged();

                        // Only the first page takes focus and selects the top row.
                        if (pageNo == 1) {
                            listView.requestFocus();
                            listView.setSelection(0);
                        }

                        // pageNo advances by the page size, giving 1, 21, 41 and so on. When
                        // Result is null it is not advanced, so the next load asks for the same
                        // page.
                        pageNo += 20;
                    }
                    // The loading view is hidden whether or not a result came back.
                    loadingView.setVisibility(View.GONE);

                }

                @Override
                public void onResponseError(VolleyError error) {
                    songRequest = null;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(R.string.request_error);
                }
            }));
            songRequest.postRequest();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
