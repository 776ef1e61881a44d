package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HistoryAdapterMode;
import com.iflytek.aichang.tv.adapter.SongListAdapter;
import com.iflytek.aichang.tv.componet.HistoryManager;
import com.iflytek.aichang.tv.componet.SessionState;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;

import java.util.List;

/**
 * Lists the songs kept by HistoryManager. A tap either starts playback or only records the song.
 */
@PageName("page_history")
public class HistoryActivity extends BaseActivity {

    private ListView listView;
    private View emptyView;
    private ListFocusHelper focusHelper;
    SongListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("历史点歌");
        listView = (ListView) findViewById(R.id.history_listview);
        emptyView =  findViewById(R.id.no_data_view);
        focusHelper = new ListFocusHelper(listView, (FocusHighlightLayout) findViewById(R.id.focus_highlight_song),false);
        focusHelper.init();
        adapter = new SongListAdapter(HistoryActivity.this, HistoryAdapterMode.HISTORY);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In history mode the adapter's entries are taken to be SongEntity.
                SongEntity songEntity = (SongEntity) adapter.getSong(position);
                if (songEntity != null) {
                    SongEntity songEntity1 = new SongEntity(songEntity);
                    AccessUserInfo userInfo = new AccessUserInfo();
                    LoginManager.getInstance().restoreLocalUser(userInfo);
                    songEntity1.ucid = userInfo.getUcid();
                    songEntity1.headIcon = userInfo.getHeadIcon();
                    songEntity1.nickName = userInfo.getShowNickName();
                    // Only with an active session is the song selected, playback opened and this
                    // screen closed. Otherwise the song is just added to history and the list
                    // stays open.
                    if (SessionState.active) {
                        HistoryManager.getInstance().selectSong(songEntity1);
                        ActivityJump.toPlayback();
                        finish();
                    }
                    else {
                        HistoryManager.getInstance().addSong(songEntity1);
                    }

                }
            }
        });
        refreshList();
    }

    private void refreshList() {
        List<SongEntity> datas = HistoryManager.getInstance().history.songs;
        // The adapter gets HistoryManager's list itself as page 1.
        adapter.setSongs(datas, 1, null);
        adapter.notifyDataSetChanged();
        if (datas.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return so songs added elsewhere appear.
        refreshList();
    }



}
