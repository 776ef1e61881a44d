/*
 * Builds a vertical column: an optional button row over a one-column grid of the songs in an
 * AudioAlbumEntry. A click on a song goes to playback through TileGridView.play, or, while
 * deleteMode is on, to deleteSong. deleteSong asks the server to remove the song and only then
 * drops it from songs.audios and refreshes the grid. playList and playListChanged are public so
 * the host can read which list was shown and whether it lost songs.
 */
package tv.pelbevex.migu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * The songs of a song list; a song plays the list from itself. A list of the user's own can be
 * handed back to the lists page for editing ("编辑歌单"), and in delete mode ("删除歌曲") a chosen
 * song leaves the list.
 */
public class AudioAlbumFragment extends Fragment {
    public PlayListEntry.PlayList playList;
    /** Set once a song left the list. */
    public boolean playListChanged;
    private AudioAlbumEntry songs;
    /**
     * True for the software's own lists, which get no edit or delete buttons.
     */
    private boolean systemList;
    private boolean deleteMode;
    private TileGridView rows;

    public static AudioAlbumFragment newInstance(AudioAlbumEntry songs, PlayListEntry.PlayList playList, boolean systemList) {
        AudioAlbumFragment fragment = new AudioAlbumFragment();
        fragment.songs = songs;
        fragment.playList = playList;
        fragment.systemList = systemList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without songs the fragment removes itself and returns no view.
        if (songs == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        ((BaseActivity) getActivity()).showLoading(false);
        // The title handed to the player is the list's name, or the entry's titleName when no list
        // was given.
        final String name = playList == null ? songs.titleName : playList.name;
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // Buttons appear only for a user's own list with a PlayList object, since deleting needs
        // its playListID.
        if (!systemList && playList != null) {
            LinearLayout buttons = new LinearLayout(getActivity());
            Button edit = new Button(getActivity());
            edit.setText("编辑歌单");
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is put in the app cache under "audio_play_list" and the screen
                    // closes; nothing is set as an activity result.
                    MyApplication.putCache("audio_play_list", playList);
                    getActivity().finish();
                }
            });
            buttons.addView(edit);
            final Button delete = new Button(getActivity());
            delete.setText("删除歌曲");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips the mode, and the button's label names the press that would
                    // switch it back.
                    deleteMode = !deleteMode;
                    delete.setText(deleteMode ? "完成删除" : "删除歌曲");
                }
            });
            buttons.addView(delete);
            column.addView(buttons);
        }
        rows = new TileGridView(getActivity(), 1, 1000, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return songs.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = songs.audios.get(position);
                // Numbers are 1-based and padded to two digits: position 0 reads "01  name -
                // singer", position 99 reads "100  name - singer".
                return String.format("%02d  %s - %s", position + 1, audio.SONG_NAME, audio.SINGER_NAME);
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                if (deleteMode) {
                    deleteSong(songs.audios.get(position));
                } else {
                    // The whole entry, the clicked index and the list's title go to the player.
                    TileGridView.play(getActivity(), songs, name, position);
                }
            }
        });
        column.addView(rows);
        return column;
    }

    private void deleteSong(final AudioAlbumEntry.Audio audio) {
        ApiConnector.deleteSong(playList.playListID, audio.SONG_ID, getActivity(), new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                // A reply after the fragment left its activity changes nothing, so the list, the
                // flag and the grid stay as they were.
                if (getActivity() == null) {
                    return;
                }
                // The song is removed by the same object the click passed in, and only after the
                // server agreed. The refresh then renumbers the rows, since titles come from
                // positions.
                songs.audios.remove(audio);
                playListChanged = true;
                rows.adapter.refresh();
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    // The server's reason is not shown; every failure gives the same message and
                    // leaves the song in place.
                    Toast.makeText(getActivity(), "删除失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
