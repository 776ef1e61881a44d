/*
 * Loads a playlist's audio list into an AudioAlbumFragment and, on Back, returns the fragment's
 * playlist with RESULT_OK if it changed it, or RESULT_CANCELED otherwise. Success and failure both
 * place the fragment under the same tag; failure passes an empty AudioAlbumEntry so the screen
 * still appears.
 */
package tv.pelbevex.migu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragments.AudioAlbumFragment;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

public class DetailPlaylistActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        super.showLoading(true, 0);
		final PlayListEntry.PlayList playList = (PlayListEntry.PlayList) getIntent().getSerializableExtra("extra_play_list");
		String playListId = getIntent().getStringExtra("extra_play_list_id");
		// A missing extra counts as a system playlist.
		final boolean isSysPlaylist = getIntent().getBooleanExtra("extra_is_sys_playlist", true);
		// With ID "42", a system playlist uses MIGU_API_V3 + "playlist/42/audio", and a user
		// playlist uses "playlist/42/userlists?uuid=<uuid>&<millis>". The timestamp makes each
		// user URL distinct, so no cache keyed on the URL can return an earlier reply.
		String path = isSysPlaylist ? (ApiConnector.MIGU_API_V3 + "playlist/" + playListId + "/audio") : (ApiConnector.MIGU_API_V3 + "playlist/" + playListId + "/userlists?uuid=" + LoginManager.getInstance().getUuid() + "&" + System.currentTimeMillis());

		ApiConnector.getAudioAlbum(path, isSysPlaylist, this, new ApiConnector.ResponseListener() {
			@Override
			public void onSuccess(Object response) {
                AudioAlbumEntry audioAlbumEntry = (AudioAlbumEntry) response;
                // The reply can arrive after the user has left; commitAllowingStateLoss lets the
                // commit go through even after state has been saved.
                if(!isFinishing()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = AudioAlbumFragment.newInstance(audioAlbumEntry, playList, isSysPlaylist);
                    transaction.replace(R.id.FragmentContent, fragment, "tag_fragment_detail_playlist");
                    transaction.commitAllowingStateLoss();
                }
			}

			@Override
			public void onFailed(String msg) {
                if(!isFinishing()){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = AudioAlbumFragment.newInstance(new AudioAlbumEntry(), playList, isSysPlaylist);
                    transaction.replace(R.id.FragmentContent, fragment, "tag_fragment_detail_playlist");
                    transaction.commitAllowingStateLoss();
                }
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Before the reply arrives there is no fragment, so no result is set and the caller gets
		// the default RESULT_CANCELED.
		AudioAlbumFragment fragment = (AudioAlbumFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_detail_playlist");
        if (fragment != null) {
            if (fragment.playListChanged) {
                Intent intent = new Intent();
                intent.putExtra("extra_play_list", fragment.playList);
                fragment.getActivity().setResult(RESULT_OK, intent);
            } else {
                fragment.getActivity().setResult(RESULT_CANCELED);
            }
        }
		super.onBackPressed();
    }
}
