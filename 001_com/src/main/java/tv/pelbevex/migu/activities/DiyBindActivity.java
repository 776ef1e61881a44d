/*
 * Reads a gallery ID and cover URL from the launching intent and then loads the logged-in user's
 * favourite song list. That list is shown in a FavoriteSongFragment. On failure the same fragment
 * is shown with an empty AudioAlbumEntry, so the screen never stays blank.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.util.log.DebugLog;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.FavoriteSongFragment;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

public class DiyBindActivity extends BaseActivity {
    /**
     * Public fields filled in onCreate from the intent extras; each is null when its extra is
     * absent.
     */
    public String galleryId;
    public String galleryCoverUrl;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        galleryId = getIntent().getStringExtra("extra_gallery_id");
        galleryCoverUrl = getIntent().getStringExtra("extra_gallery_cover_url");

        DebugLog.debug("galleryID:%s",galleryId);

        super.setupContent(true,0);
        ApiConnector.getFavoriteSongList(LoginManager.getInstance().getUserId(),this,new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AudioAlbumEntry songs = (AudioAlbumEntry) response;

                // Skips the fragment transaction when the activity is already closing by the time
                // the response arrives.
                if(!isFinishing()){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.FragmentContent, FavoriteSongFragment.newInstance(songs));
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailed(String message) {
                if(!isFinishing()){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // A fresh AudioAlbumEntry stands in for the failed list so the fragment still
                    // gets a non-null entry.
                    fragmentTransaction.replace(R.id.FragmentContent, FavoriteSongFragment.newInstance(new AudioAlbumEntry()));
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }
}
