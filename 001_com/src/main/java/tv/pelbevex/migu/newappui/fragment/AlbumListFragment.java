/*
 * Shows one chart as rows of songs in a screen that must be a MiguRankActivity. It fills that
 * activity's count, time and position texts and wires its play button. Each row added to the list
 * gets a focus listener that writes the row's 1-based position into the position text. The chart
 * and its fallback name are handed over in newInstance as plain fields, not through the arguments.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.newappui.activities.MiguRankActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * A chart's songs, in rank order; a song plays the chart from itself, and the screen's play
 * button plays it from the first. The screen shows the count, the update time and which song has
 * focus.
 */
public class AlbumListFragment extends Fragment {
    private AudioAlbumEntry chart;
    private String name;

    /**
     * The chart and name are set straight on the new fragment and read in onCreateView.
     */
    public static AlbumListFragment newInstance(AudioAlbumEntry chart, String name) {
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.chart = chart;
        fragment.name = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails unless the host is a MiguRankActivity; all the header texts written below
        // belong to it.
        final MiguRankActivity rank = (MiguRankActivity) getActivity();
        // The chart's own title wins; the name given to newInstance is used only when it is null.
        final String title = chart.titleName == null ? name : chart.titleName;
        rank.numberText.setText("共" + chart.audios.size() + "首");
        // A null update time leaves the text empty instead of showing "null".
        rank.timeText.setText(chart.updateTime == null ? "" : chart.updateTime + " 更新");
        rank.setTotalCount(String.valueOf(chart.audios.size()));
        // Starts at the first song before any row has focus.
        rank.countText.setText("1");
        rank.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the whole chart from index 0; rows start from their own index.
                TileGridView.play(getActivity(), chart, title, 0);
            }
        });
        final TileGridView songs = TileGridView.songRows(getActivity(), chart, title);
        songs.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Set on every child when it is added, so rows created later by scrolling also
                // report focus.
                child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Adapter positions are 0-based. Example: focus on the third row gives
                            // position 2, shown as "3".
                            rank.countText.setText(String.valueOf(songs.getChildAdapterPosition(v) + 1));
                        }
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return songs;
    }
}
