/*
 * Shows the user's lists in a one-column grid whose first tile creates a new list, so tile
 * positions are one ahead of indexes into lists. Choosing a list calls addTo, which asks the
 * server to add the audio and, on success, finishes the host activity. The create tile starts
 * CreatePlaylistActivity for a result. onActivityResult puts the returned list at the front,
 * refreshes the grid and adds the song to that list at once. lists, audio and grid are shared by
 * these paths.
 */
package tv.pelbevex.migu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.activities.CreatePlaylistActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * Adding a song to one of the user's lists: "新建歌单" makes a list for it first; choosing a list
 * adds the song and closes the screen.
 */
public class SelectPlaylistFragment extends Fragment {
    private static final int REQ_CREATE = 1;

    private List<PlayListEntry.PlayList> lists;
    private AudioAlbumEntry.Audio audio;
    private TileGridView grid;

    public static SelectPlaylistFragment newInstance(List<PlayListEntry.PlayList> lists, AudioAlbumEntry.Audio audio) {
        SelectPlaylistFragment fragment = new SelectPlaylistFragment();
        fragment.lists = lists;
        fragment.audio = audio;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without lists (newInstance was not used, or the fragment was rebuilt without its fields)
        // the fragment removes itself and returns no view.
        if (lists == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        grid = new TileGridView(getActivity(), 1, 700, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                // There is one tile more than there are lists, because tile 0 is the create tile:
                // with two lists there are three tiles, and tile 2 maps to lists.get(1).
                return lists.size() + 1;
            }

            @Override
            public String getTitle(int position) {
                return position == 0 ? "+ 新建歌单" : lists.get(position - 1).name;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                if (position == 0) {
                    // The names of the existing lists go to the create screen under
                    // "playlistname".
                    ArrayList<String> names = new ArrayList<String>();
                    for (PlayListEntry.PlayList list : lists) {
                        names.add(list.name);
                    }
                    Intent intent = new Intent(getActivity(), CreatePlaylistActivity.class);
                    intent.setAction(CreatePlaylistActivity.ACTION_CREATE_PLAYLIST);
                    intent.putStringArrayListExtra("playlistname", names);
                    startActivityForResult(intent, REQ_CREATE);
                } else {
                    addTo(lists.get(position - 1));
                }
            }
        });
        // off the screen's edge, as the other list pages are
        grid.setPadding(60, 60, 60, 60);
        return grid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result carrying data is used; a cancelled create leaves the grid as it
        // was.
        if (requestCode == REQ_CREATE && resultCode == Activity.RESULT_OK && data != null) {
            PlayListEntry.PlayList created = (PlayListEntry.PlayList) data.getSerializableExtra("extra_playlist");
            // Inserting at index 0 makes the new list tile 1, right after the create tile, before
            // the grid is refreshed.
            lists.add(0, created);
            grid.adapter.refresh();
            // The song goes into the new list straight away, so a successful create ends the
            // screen through addTo's success path.
            addTo(created);
        }
    }

    private void addTo(final PlayListEntry.PlayList list) {
        ApiConnector.addSongToPlaylist(list.playListID, audio.SONG_ID, audio.SONG_NAME, audio.SINGER_NAME, getActivity(),
                new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                // The reply can arrive after the fragment has left its activity; this check keeps
                // the toast and finish from running without one.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "已加入歌单：" + list.name, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    // A missing or empty reason from the server is replaced by a general retry
                    // message, and the screen stays open.
                    Toast.makeText(getActivity(), reason == null || reason.isEmpty() ? "暂时无法加入歌单，请稍后再试！" : reason,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
