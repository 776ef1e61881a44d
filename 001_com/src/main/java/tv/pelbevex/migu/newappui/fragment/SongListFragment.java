/*
 * Builds a vertical layout in code: a hidden form row (name, tags, pick songs, done), given to the
 * host MySongListActivity as menuPanel, above a five-column grid of the lists in playListEntry
 * drawn by ListMenuAdapter. The form's state is kept in public fields (editState, playListId,
 * coverPhoto, playPhoto), and pickedSongs arrives back from MySongBandActivity; resetInput clears
 * all of these for a new list. save sends a create or an update depending on editState. On success
 * it updates or adds the local PlayList, sends the picked songs, refreshes the grid and hides the
 * form. The host must be a MySongListActivity, or the casts throw.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.MySongBandActivity;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;
import tv.pelbevex.migu.newappui.adapter.ListMenuAdapter;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerViewTV;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.CreatePlaylistEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * The user's song lists, and the form (the screen's add panel) that makes a new list or edits one:
 * name, tags and songs picked from the favourites.
 */
public class SongListFragment extends Fragment {
    /** 1: the form makes a new list; 2: it edits the list playListId. */
    public int editState = 1;
    /**
     * Set only through newInstance; a fragment the system re-creates has null here and removes
     * itself.
     */
    public PlayListEntry playListEntry;
    public ListMenuAdapter menuAdapter;
    public EditText nameInput;
    public EditText tagInput;
    public String coverPhoto;
    public String playPhoto;
    public String playListId;
    private AudioAlbumEntry pickedSongs;

    /**
     * The name is not used.
     */
    public static SongListFragment newInstance(PlayListEntry entry, String name) {
        SongListFragment fragment = new SongListFragment();
        fragment.playListEntry = entry;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (playListEntry == null) {
            // With no lists to show, the fragment removes itself and returns no view;
            // commitAllowingStateLoss does not throw if the state is already saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        final MySongListActivity activity = (MySongListActivity) getActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.HORIZONTAL);
        form.setBackgroundResource(R.color.half_transparent);
        nameInput = new EditText(activity);
        nameInput.setHint("歌单名称");
        nameInput.setSingleLine(true);
        form.addView(nameInput, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagInput = new EditText(activity);
        tagInput.setHint("标签");
        tagInput.setSingleLine(true);
        form.addView(tagInput, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button songsButton = new Button(activity);
        songsButton.setText("从收藏选歌");
        songsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches only this request code and does not look at the result
                // code.
                startActivityForResult(new Intent(getActivity(), MySongBandActivity.class), Constants.RESULT2);
            }
        });
        form.addView(songsButton);
        Button doneButton = new Button(activity);
        doneButton.setText("完成");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        form.addView(doneButton);
        // Hidden at first; the host shows it through menuPanel.
        form.setVisibility(View.GONE);
        activity.menuPanel = form;
        root.addView(form);

        RecyclerViewTV lists = new RecyclerViewTV(activity);
        // The grid itself takes no focus, so focus lands on its items.
        lists.setFocusable(false);
        lists.setLayoutManager(new GridLayoutManager(activity, 5));
        menuAdapter = new ListMenuAdapter(activity, playListEntry);
        lists.setAdapter(menuAdapter);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refreshList();
        return root;
    }

    /** Shows the lists again, with their count. */
    public void refreshList() {
        menuAdapter.notifyDataSetChanged();
        MySongListActivity activity = (MySongListActivity) getActivity();
        // The first number is 1 when any list exists and 0 otherwise, and the second is the count:
        // 3 lists give 1 and 3.
        activity.setSearchNum(playListEntry.playList.isEmpty() ? 0 : 1);
        activity.setSearchNumAll(playListEntry.playList.size());
    }

    /** An empty form for a new list. */
    public void resetInput() {
        // editState 1 and a null playListId together make the next save a create.
        editState = 1;
        playListId = null;
        coverPhoto = null;
        playPhoto = null;
        pickedSongs = null;
        nameInput.setText("");
        tagInput.setText("");
        nameInput.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RESULT2) {
            // The value cached under "audio_band_list" replaces any earlier picks, null included.
            pickedSongs = (AudioAlbumEntry) MyApplication.takeCache("audio_band_list");
        }
    }

    private void save() {
        final String name = nameInput.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused with a toast and nothing
        // is sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "歌单名字不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        final ApiConnector.CreatePlaylistReq request = new ApiConnector.CreatePlaylistReq();
        request.userID = LoginManager.getInstance().getUserId();
        request.playlistName = name;
        // Null photos are sent as empty strings.
        request.coverPhoto = coverPhoto == null ? "" : coverPhoto;
        request.playPhoto = playPhoto == null ? "" : playPhoto;
        // "0" is also what a new local list gets in the reply below.
        request.createType = "0";
        request.relateTag = tagInput.getText().toString().trim();
        // Null for a new list; the edited list's id when editState is 2.
        request.playlistID = playListId;
        final MySongListActivity activity = (MySongListActivity) getActivity();
        // Loading shows before the request, and both callbacks hide it.
        activity.showLoading(true);
        ApiConnector.ResponseListener<CreatePlaylistEntry> listener = new ApiConnector.ResponseListener<CreatePlaylistEntry>() {
            @Override
            public void onSuccess(CreatePlaylistEntry entry) {
                activity.showLoading(false);
                // The reply's id is looked up locally: an edit updates the existing entry in
                // place, and a new id is added to the end; the values come from the request, not
                // the reply.
                PlayListEntry.PlayList list = find(entry.playListID);
                if (list == null) {
                    list = new PlayListEntry.PlayList();
                    list.playListID = entry.playListID;
                    list.createType = "0";
                    playListEntry.playList.add(list);
                }
                list.name = request.playlistName;
                list.relateTag = request.relateTag;
                list.coverPhoto = request.coverPhoto;
                list.playPhoto = request.playPhoto;
                // Songs are sent only after the list exists, so its id is known.
                addPickedSongs(list.playListID);
                refreshList();
                activity.menuPanel.setVisibility(View.GONE);
                // editState is read when the reply arrives, not when save was called.
                Toast.makeText(activity, editState == 2 ? "歌单已修改" : "歌单已创建", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String reason) {
                activity.showLoading(false);
                Toast.makeText(activity, editState == 2 ? "暂时无法编辑歌单，请稍后再试！" : "暂时无法创建歌单，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        };
        // 2 sends an update; any other value sends a create.
        if (editState == 2) {
            ApiConnector.updatePlayList(request, activity, listener);
        } else {
            ApiConnector.createPlayList(request, activity, listener);
        }
    }

    /**
     * TextUtils.equals handles null ids; the first match wins, and the result is null when no list
     * has the id.
     */
    private PlayListEntry.PlayList find(String id) {
        for (PlayListEntry.PlayList list : playListEntry.playList) {
            if (TextUtils.equals(list.playListID, id)) {
                return list;
            }
        }
        return null;
    }

    /** The songs picked from the favourites go into the list, all in one request. */
    private void addPickedSongs(String playListId) {
        // With no picks, or an empty pick, no request is sent.
        if (pickedSongs == null || pickedSongs.audios.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (AudioAlbumEntry.Audio audio : pickedSongs.audios) {
            // The ids are joined with commas: songs 11, 12 and 13 give "11,12,13".
            ids.append(ids.length() == 0 ? "" : ",").append(audio.SONG_ID);
        }
        // Cleared before the request, so a later save does not send the same picks again, even if
        // this request fails.
        pickedSongs = null;
        ApiConnector.addMoreSongToPlaylist(playListId, ids.toString(), getActivity(), new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "歌曲没能加入歌单，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
