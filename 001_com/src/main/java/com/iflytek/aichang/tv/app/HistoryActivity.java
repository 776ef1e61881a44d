/*
 * Lists the play history kept by PlayListManager and lets the user play or queue a song from it.
 * refreshList points the adapter at playHistory.history and switches the empty view to match. It
 * runs at creation and again on every onRestart, so coming back to this screen shows the history
 * as it is then. A click copies the chosen song, stamps it with the signed-in account's details,
 * and then follows PlayListManager's autoNext flag.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HistoryListAdapter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;

import java.util.List;

/**
 * Lists the songs sung before (PlayListManager's play history). A tap either starts playback or only queues the song.
 */
@PageName("page_history")
public class HistoryActivity extends BaseActivity {

    private ListView listView;
    private View emptyView;
    private ListFocusHelper focusHelper;
    /**
     * Shows the history entries as SongEntity items.
     */
    HistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("历史点歌");
        listView = (ListView) findViewById(R.id.history_listview);
        emptyView =  findViewById(R.id.no_data_view);
        focusHelper = new ListFocusHelper(listView, (FocusHighlightLayout) findViewById(R.id.focus_highlight_song),false);
        focusHelper.init();
        adapter = new HistoryListAdapter(HistoryActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History items are SongEntity objects, and a position with no item does nothing.
                SongEntity songEntity = (SongEntity) adapter.getItem(position);
                if (songEntity != null) {
                    // Works on a copy so the history entry itself is not changed when the current
                    // account's ucid, head icon and nickname are written in.
                    SongEntity songEntity1 = new SongEntity(songEntity);
                    AccessUserInfo userInfo = new AccessUserInfo();
                    AccountController.getInstance().fillUserInfo(userInfo);
                    songEntity1.ucid = userInfo.getUcid();
                    songEntity1.headIcon = userInfo.getHeadIcon();
                    songEntity1.nickName = userInfo.getShowNickName();
                    // While the player runs (auto-next on) the song goes to the head of the queue, playback
                    // shows and this screen closes. Otherwise the song is just queued and the list stays open.
                    if (PlayListManager.getInstance().autoNext) {
                        PlayListManager.getInstance().playNow(songEntity1, false);
                        ActivityJump.playCurrent();
                        finish();
                    }
                    else {
                        PlayListManager.getInstance().addSong(songEntity1);
                    }

                }
            }
        });
        refreshList();
    }

    /**
     * Reads the history list on every call, so it reflects songs added since the last refresh.
     */
    private void refreshList() {
        List<SongEntity> datas = PlayListManager.getInstance().playHistory.history;
        // The adapter gets the history list itself as page 1.
        adapter.setSongList(datas, 1);
        adapter.notifyDataSetChanged();
        // The empty view follows the history list itself, not the adapter's count.
        if (datas.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshList();
    }



}
