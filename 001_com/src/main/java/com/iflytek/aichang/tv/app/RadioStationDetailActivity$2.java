package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * A tapped row plays that index from the player's current play list without rebuilding it.
 */
class RadioStationDetailActivity$2
        implements BaseRecyclerAdapter.OnItemClickListener {

    RadioStationDetailActivity activity;

    RadioStationDetailActivity$2(RadioStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int i) {
        MusicPlayer.getInstance().playAt(i, false);
    }
}
