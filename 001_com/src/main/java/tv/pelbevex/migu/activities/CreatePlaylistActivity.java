/*
 * Form screen that creates a new playlist or edits an existing one, chosen by the intent action. A
 * playlist in "extra_playlist" fills in the name, tags and cover. Tags and photo album come back
 * from SelectTagsActivity and SelectPhotoAlbumActivity through onActivityResult, which keeps the
 * chosen photo URLs in fields. The finish button checks that the name is not empty and not among
 * the names in the "playlistname" extra, then builds a request and sends it through ApiConnector.
 * On success the activity returns a rebuilt PlayList with RESULT_OK and finishes; on failure it
 * shows a toast and stays open.
 */
package tv.pelbevex.migu.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.CreatePlaylistEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

public class CreatePlaylistActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CreatePlaylistActivity.class.getSimpleName();
    private EditText playlistNameInput;
    private TextView tagsView;
    private RelativeLayout photoAlbumLayout;

    /**
     * Filled from the passed playlist or from the photo album result; sent as "" while null.
     */
    private String coverPhotoUrl;
    private String playPhotoUrl;
    public static final int REQ_CODE_SELECT_TAGS = 1;
    public static final int REQ_CODE_SELECT_PHOTO_ALBUM = 2;
    /**
     * 1 means create and 2 means edit; the default of 1 makes a missing or unknown action create a
     * playlist.
     */
    private int playlistMode = 1;
    /**
     * Stays null unless a playlist was passed in; it is sent as the request's playlistID in both
     * modes.
     */
    private String playListID;
    /**
     * Existing names used for the duplicate check; when the extra is absent this is null and no
     * name counts as taken.
     */
    private ArrayList<String> playListNames;

    public static final String ACTION_CREATE_PLAYLIST = "action_create_playlist";
    public static final String ACTION_EDIT_PLAYLIST = "action_edit_playlist";

    @Override
    protected final View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_create_playlist, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        if (TextUtils.equals(ACTION_CREATE_PLAYLIST, action)) {
            playlistMode = 1;
        } else if (TextUtils.equals(ACTION_EDIT_PLAYLIST, action)) {
            playlistMode = 2;
        }

        // Null when starting a fresh playlist, which leaves the ID, photo URLs and fields below
        // unset.
        PlayListEntry.PlayList mPlayList = (PlayListEntry.PlayList) getIntent().getSerializableExtra("extra_playlist");
        playListNames = getIntent().getStringArrayListExtra("playlistname");

        playlistNameInput = (EditText) findViewById(R.id.et_playlist_name);
        playlistNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus swaps the bottom compound drawable between the focused and normal
                    // underline; the tags field below does the same.
                    playlistNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bg_login_edit_text_focused));
                } else {
                    playlistNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bg_login_edit_text_normal));
                }
            }
        });
        ((ImageButton) findViewById(R.id.btn_finish_edit)).setOnClickListener(this);
        tagsView = (TextView) findViewById(R.id.tv_select_tags);
        tagsView.setOnClickListener(this);
        tagsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tagsView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bg_login_edit_text_focused));
                } else {
                    tagsView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.bg_login_edit_text_normal));
                }
            }
        });
        photoAlbumLayout = (RelativeLayout) findViewById(R.id.rl_select_photo_album);
        photoAlbumLayout.setOnClickListener(this);
        photoAlbumLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, the album tile gets a box background and its image scales to 1.2x
                // over 100 ms; losing focus restores 1x and a transparent background.
                if (hasFocus) {
                    photoAlbumLayout.setBackgroundResource(R.drawable.box_background);
                    photoAlbumLayout.findViewById(R.id.iv_bg_select_photo_album).animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
                } else {
                    photoAlbumLayout.setBackgroundResource(R.color.transparent);
                    photoAlbumLayout.findViewById(R.id.iv_bg_select_photo_album).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                }
            }
        });

        // Focus starts on the name field, so D-pad navigation begins there.
        playlistNameInput.requestFocus();

        if(mPlayList != null) {
            playListID = mPlayList.playListID;
            coverPhotoUrl = mPlayList.coverPhoto;
            playPhotoUrl = mPlayList.playPhoto;

            playlistNameInput.setText(mPlayList.name);
            tagsView.setText(mPlayList.relateTag);
            // Checked because Uri.parse does not accept null.
            if(mPlayList.coverPhoto != null)
                ((SimpleDraweeView) photoAlbumLayout.findViewById(R.id.iv_bg_select_photo_album)).setImageURI(Uri.parse(mPlayList.coverPhoto));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or null data leaves the earlier tags and photos unchanged.
        if (requestCode == REQ_CODE_SELECT_TAGS) {
            if (resultCode == RESULT_OK && data != null) {
                String tagsString = data.getStringExtra("extra_tags_string");
                tagsView.setText(tagsString);
            }
        } else if (requestCode == REQ_CODE_SELECT_PHOTO_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                // Both URLs are overwritten, so a result lacking one of these extras resets it to
                // null, which is later sent as "".
                this.coverPhotoUrl = data.getStringExtra("extra_cover_photo");
                this.playPhotoUrl = data.getStringExtra("extra_play_photo");
                String albumTitle = data.getStringExtra("extra_photo_album_title");
                Log.d(TAG, "coverPhoto:" + coverPhotoUrl + "\n" + "playPhoto:" + playPhotoUrl);
                if(coverPhotoUrl != null)
                    ((SimpleDraweeView) photoAlbumLayout.findViewById(R.id.iv_bg_select_photo_album)).setImageURI(Uri.parse(coverPhotoUrl));
                ((TextView) photoAlbumLayout.findViewById(R.id.tv_photo_album_title)).setText(albumTitle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_select_tags) {
            startActivityForResult(new Intent(this, SelectTagsActivity.class), REQ_CODE_SELECT_TAGS);

        } else if (viewId == R.id.btn_finish_edit) {
            // The name is trimmed first, so input of only spaces counts as empty.
            if (playlistNameInput.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "歌单名字不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Compares the trimmed input with each stored name exactly and case-sensitively;
            // "Jazz" matches "Jazz" but not "jazz".
            if(isNameTaken(this.playlistNameInput.getText().toString().trim())) {
                Toast.makeText(this, "歌单名字已存在！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The loading overlay shown here is hidden in both the success and the failure
            // callback.
            super.showLoading(true, 0);
            final ApiConnector.CreatePlaylistReq request = new ApiConnector.CreatePlaylistReq();
            request.userID = LoginManager.getInstance().getUserId();
            request.playlistName = playlistNameInput.getText().toString().trim();
            // Null photo URLs become empty strings, so the request never carries null photos.
            request.coverPhoto = coverPhotoUrl == null ? "" : coverPhotoUrl;
            request.playPhoto = playPhotoUrl == null ? "" : playPhotoUrl;
            request.createType = "0";
            request.relateTag = tagsView.getText().toString().trim();
            // Null in create mode unless a playlist was passed in.
            request.playlistID = playListID;

            if (playlistMode == 1) {
                ApiConnector.createPlayList(request, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        // The returned playlist is built from the request values plus the ID from
                        // the response, not fetched again; the server message is toasted.
                        CreatePlaylistEntry entry = (CreatePlaylistEntry) response;
                        CreatePlaylistActivity.this.showLoading(false, 0);
                        Toast.makeText(CreatePlaylistActivity.this.getApplicationContext(), entry.message, Toast.LENGTH_SHORT).show();
                        PlayListEntry.PlayList playList = new PlayListEntry.PlayList();
                        playList.name = request.playlistName;
                        playList.coverPhoto = request.coverPhoto;
                        playList.playPhoto = request.playPhoto;
                        playList.playListID = entry.playListID;
                        playList.createType = "0";
                        playList.relateTag = request.relateTag;
                        Intent resultIntent = new Intent();
                        // The caller reads the result under the same "extra_playlist" key this
                        // screen reads on start.
                        resultIntent.putExtra("extra_playlist", playList);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        CreatePlaylistActivity.this.showLoading(false, 0);
                        Toast.makeText(CreatePlaylistActivity.this.getApplicationContext(), "暂时无法创建歌单，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (playlistMode == 2) {
                // Unlike create, a successful update shows no toast before finishing.
                Log.d(TAG, "SONG_NAME:" + request.playlistName + ";" + "coverPhoto:" + request.coverPhoto + ";playPhoto:" + request.playPhoto + ";playlistID:" + request.playlistID);
                ApiConnector.updatePlayList(request, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        CreatePlaylistEntry entry = (CreatePlaylistEntry) response;
                        CreatePlaylistActivity.this.showLoading(false, 0);
                        PlayListEntry.PlayList playList = new PlayListEntry.PlayList();
                        playList.name = request.playlistName;
                        playList.coverPhoto = request.coverPhoto;
                        playList.playPhoto = request.playPhoto;
                        // The ID again comes from the response, not from playListID.
                        playList.playListID = entry.playListID;
                        playList.createType = "0";
                        playList.relateTag = request.relateTag;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("extra_playlist", playList);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        CreatePlaylistActivity.this.showLoading(false, 0);
                        Toast.makeText(CreatePlaylistActivity.this.getApplicationContext(), "暂时无法编辑歌单，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (viewId == R.id.rl_select_photo_album) {
            Intent intent = new Intent(this, SelectPhotoAlbumActivity.class);
            // Its reply comes back to onActivityResult under REQ_CODE_SELECT_PHOTO_ALBUM.
            intent.setAction("action_select_playlist_photo_album");
            startActivityForResult(intent, REQ_CODE_SELECT_PHOTO_ALBUM);
        }
    }

    /**
     * Linear scan of the stored names; with ["Rock", "Jazz"] the name "Jazz" returns true and
     * "Pop" returns false, and a null list always returns false.
     */
    private boolean isNameTaken(String name) {
        if(playListNames != null) {
            for (int i = 0; i < playListNames.size(); i++) {
                if (playListNames.get(i).equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
