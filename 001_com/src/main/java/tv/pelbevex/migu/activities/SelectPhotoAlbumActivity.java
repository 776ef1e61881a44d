/*
 * Loads the system and the user gallery in two parallel requests and, once both have answered,
 * shows a PhotoAlbumFragment with both lists, a mode and a song id. The launch action picks the
 * mode: the audio-background action sets 1 and reads the song id, the playlist-photo action sets
 * 0, and any other action keeps the default 1. The two pending flags, cleared by the callbacks on
 * success or failure, make commitFragment build the fragment only after the second response.
 */
package tv.pelbevex.migu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragments.PhotoAlbumFragment;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;
import com.android.volley.VolleyLog;

public class SelectPhotoAlbumActivity extends BaseActivity {

    /**
     * 1 for the audio-background action, 0 for the playlist photo album; defaults to 1.
     */
    private int mode = 1;

    /**
     * Stays null if its request fails, and is passed to the fragment as is.
     */
    private List<GalleryEntry.Gallery> sysGalleries;
    private List<GalleryEntry.Gallery> userGalleries;

    /**
     * Cleared by that request's callback whether it succeeds or fails.
     */
    private boolean userGalleryPending = true;
    private boolean sysGalleryPending = true;

    /**
     * Called by all four callbacks; only the call that finds both flags cleared hides the loading
     * view and adds the fragment.
     */
    private void commitFragment() {
        if (isFinishing()) {
            VolleyLog.d("SelectPhotoAlbumActivity is finishing: cancel commitFragment.", "");
            return;
        }

        // Wait until both gallery requests have finished.
        if (userGalleryPending || sysGalleryPending) {
            return;
        }
        super.showLoading(false, 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        PhotoAlbumFragment fragment = PhotoAlbumFragment.newInstance(sysGalleries, userGalleries, mode, songId);
        fragmentTransaction.replace(R.id.FragmentContent, fragment);
        // commitAllowingStateLoss because the call comes from a network callback that may run
        // after state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Stays "" unless the audio-background action sets it, in which case it is the extra's value,
     * or null if the extra is absent.
     */
    private String songId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (TextUtils.equals("action_select_audio_bg", action)) {
            mode = 1;
            songId = getIntent().getStringExtra("extra_song_id");
        } else if (TextUtils.equals("action_select_playlist_photo_album", action)) {
            mode = 0;
        }
        /**
         * Transparent root with a background view inset from top and bottom.
         */
        rootLayout.setBackgroundResource(R.color.transparent);
        // Added at index 0 so it sits behind every other child; the 70 px top and 100 px bottom
        // margins leave transparent bands of the root.
        View view = new View(this);
        view.setBackgroundResource(R.color.bg_select_playlist);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = 70;
        lp.bottomMargin = 100;
        rootLayout.addView(view, 0, lp);

        super.showLoading(true, 0);
        // Both requests start back to back; their completion order does not matter because each
        // callback clears only its own flag.
        ApiConnector.getSysGallery(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                GalleryEntry entry = (GalleryEntry)result;
                sysGalleryPending = false;
                sysGalleries = entry.data;
                commitFragment();
            }

            @Override
            public void onFailed(String message) {
                sysGalleryPending = false;
                commitFragment();
            }
        });

        // The user gallery is requested with the id LoginManager currently holds.
        ApiConnector.getUserGallery(LoginManager.getInstance().getUserId(), this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                GalleryEntry entry = (GalleryEntry)result;
                userGalleryPending = false;
                userGalleries = entry.data;
                commitFragment();
            }

            @Override
            public void onFailed(String message) {
                userGalleryPending = false;
                commitFragment();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
