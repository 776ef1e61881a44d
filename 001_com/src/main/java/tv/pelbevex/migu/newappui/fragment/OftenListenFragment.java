package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * The songs of the list the user listens to most; a song plays the list from itself.
 */
public class OftenListenFragment extends Fragment {
    private AudioAlbumEntry songs;
    private PlayListEntry.PlayList playList;

    public static OftenListenFragment newInstance(AudioAlbumEntry songs, PlayListEntry.PlayList playList) {
        OftenListenFragment fragment = new OftenListenFragment();
        fragment.songs = songs;
        fragment.playList = playList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (songs == null) {
            return null;
        }
        songs.id = playList.playListID;
        return TileGridView.songRows(getActivity(), songs, playList.name);
    }
}
