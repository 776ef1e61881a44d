/*
 * Wraps the play records from favoriteDbHelper in an AudioAlbumEntry with id "recent_play" and
 * hands it to TileGridView.songRows, which builds the whole view.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * The songs played lately (the play records), newest first; a song plays them from itself.
 */
public class RecentPlayFragment extends Fragment {
    private String name;

    public static RecentPlayFragment newInstance(String name) {
        RecentPlayFragment fragment = new RecentPlayFragment();
        fragment.name = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AudioAlbumEntry recent = new AudioAlbumEntry();
        recent.id = "recent_play";
        recent.titleName = name;
        // Read again on every onCreateView, so returning to the page shows the current records.
        recent.audios = MyApplication.favoriteDbHelper.list();
        return TileGridView.songRows(getActivity(), recent, name);
    }
}
