/*
 * Shows a station's song list in a SongListRecyclerView, with an int position taken from the
 * intent. Two helpers hold the activity. One waits for the first focus change after rows exist,
 * measures the rows once and unregisters itself. The other plays the clicked row's index through
 * MusicPlayer.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.view.View;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.music.MusicPlayer;

@EActivity(R.layout.activity_radio_detail_list)
@PageName("page_radio_detail_list")
public class RadioStationDetailActivity extends BaseActivity {
	@ViewById(R.id.songListview)
	SongListRecyclerView songList;
	@Extra
	int position;

    static class SongListMeasureListener
            implements android.view.ViewTreeObserver.OnGlobalFocusChangeListener {

        RadioStationDetailActivity activity;

        SongListMeasureListener(RadioStationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // With no rows yet, the listener stays registered and tries again on the next focus
            // change.
            if (this.activity.songList.getChildCount() <= 0) {
                return;
            }
            this.activity.songList.measureItems();
            // Removed after the first measurement, so the rows are measured only once.
            this.activity.songList.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }

    static class SongClickListener
            implements BaseRecyclerAdapter.OnItemClickListener {

        RadioStationDetailActivity activity;

        SongClickListener(RadioStationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(View view, int i) {
            // The clicked row index is used directly as the player's list position.
            MusicPlayer.getInstance().playAt(i, false);
        }
    }
}
