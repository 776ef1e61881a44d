/*
 * Supplies the two pages of a looping pager. Even positions show the queued songs collected by
 * PlayListComponent, and odd positions show the play history from its phis list. Each getItem call
 * rebuilds the list and reports its size to the hosting WaitingAndHistoryActivity. It then passes
 * the list, a mode flag and an empty-list tip as the arguments of a new SongListFragment_.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.componet.PlayListComponent;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.widget.LoopAdapter;

import java.util.ArrayList;

public class WaitingAndHistoryAdapter extends LoopAdapter {
    private Context context;
    private WaitingAndHistoryActivity activity;
    private ArrayList<SongEntity> data;

    public WaitingAndHistoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // The cast means the context must be a WaitingAndHistoryActivity, or construction throws
        // ClassCastException.
        activity = (WaitingAndHistoryActivity) context;
        data = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own data list, so a fresh one is created and filled on each call.
        data = new ArrayList<>();
        SongListFragment_ fragment;
        Bundle bundle = new Bundle();

        // getRealCount is 2, so parity picks the page: position 3 is odd and gets the history list
        // with mode false.
        if (position % 2 == 0) {
            data.addAll(PlayListComponent.getInstance().collectAllEntities());
            activity.setWaitingCount(data.size());
            bundle.putBoolean("mode", true);
            bundle.putString("tip", "您还没有点播任何歌曲！");
        } else {
            data.addAll(PlayListComponent.getInstance().phis.getPlayList());
            activity.setHistoryCount(data.size());
            bundle.putBoolean("mode", false);
            bundle.putString("tip", "您还没有演唱任何歌曲！");
        }
        bundle.putSerializable("data", data);
        fragment = (SongListFragment_) SongListFragment_.instantiate(context, SongListFragment_.class.getName(), bundle);
        return fragment;
    }

    @Override
    public int getRealCount() {
        return 2;
    }
}
