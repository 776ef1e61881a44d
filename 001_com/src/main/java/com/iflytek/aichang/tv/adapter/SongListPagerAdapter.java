/*
 * Feeds a cyclic pager with two real pages, the waiting list of requested songs and the history of
 * sung songs, each shown by a SongListFragment_. getItem copies the page's songs from
 * PlayListManager and reports their count to the hosting WaitingAndHistoryActivity. It then passes
 * the list, a mode flag and an empty-list tip as fragment arguments.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.widget.CyclicFragmentPagerAdapter;

import java.util.ArrayList;

public final class SongListPagerAdapter extends CyclicFragmentPagerAdapter {

    private Context context;
    private WaitingAndHistoryActivity activity;
    private ArrayList<SongEntity> songs;

    public SongListPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // The context must be a WaitingAndHistoryActivity or this cast throws; getItem sends it
        // the waiting and history counts.
        this.activity = (WaitingAndHistoryActivity)context;
        this.songs = new ArrayList<>();
    }

    @Override
    public int getRealCount() {
        return 2;
    }

    @Override
    public Fragment getItem(final int position) {
        // Each page gets a list of its own: the pager creates both pages before either reads its
        // list (and the page empties the list it was given).
        songs = new ArrayList<>();
        Bundle args = new Bundle();
        // Even positions get the waiting list with mode true, and odd positions get the history
        // with mode false: position 3 shows the history, position 4 the waiting list.
        if(position % 2 == 0) {
            songs.addAll(PlayListManager.getInstance().getSongList());
            activity.setWaitingCount(songs.size());

            args.putBoolean("mode", true);
            args.putString("tip", "您还没有点播任何歌曲！");
        } else {
            songs.addAll(PlayListManager.getInstance().playHistory.history);
            activity.setHistoryCount(songs.size());

            args.putBoolean("mode", false);
            args.putString("tip", "您还没有演唱任何歌曲！");
        }

        // The copied list travels to the fragment under the "data" key as a Serializable.
        args.putSerializable("data", songs);
        return (SongListFragment_) Fragment.instantiate(context, SongListFragment_.class.getName(), args);
    }
}
