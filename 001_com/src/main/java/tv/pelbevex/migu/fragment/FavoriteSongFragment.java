/*
 * Shows the favourite songs passed to newInstance as a one-column list of "song - singer" rows
 * inside DiyBindActivity. Choosing a row asks the server to make a DIY work from that song and the
 * activity's galleryId, as the signed-in user. Success shows a toast and closes the activity.
 * Failure shows a toast and leaves the list open for another try.
 */
package tv.pelbevex.migu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import tv.pelbevex.migu.activities.DiyBindActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.MakeDiyEntry;

/**
 * Choosing the favourite song that a gallery's photos go with: the choice makes the DIY work.
 */
public class FavoriteSongFragment extends Fragment {
    private AudioAlbumEntry songs;

    public static FavoriteSongFragment newInstance(AudioAlbumEntry songs) {
        FavoriteSongFragment fragment = new FavoriteSongFragment();
        fragment.songs = songs;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without songs there is nothing to list, so the fragment removes itself.
        // commitAllowingStateLoss lets the removal go through even after the state was saved.
        if (songs == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        // The host must be DiyBindActivity: the cast throws otherwise, and galleryId is read from
        // it on each click.
        final DiyBindActivity activity = (DiyBindActivity) getActivity();
        activity.showLoading(false);
        return new TileGridView(activity, 1, 1000, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return songs.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = songs.audios.get(position);
                return audio.SONG_NAME + " - " + audio.SINGER_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                // The song is looked up by position in songs.audios at the moment of the click.
                ApiConnector.makeDiy(LoginManager.getInstance().getUserId(), songs.audios.get(position).SONG_ID,
                        activity.galleryId, activity, new ApiConnector.ResponseListener<MakeDiyEntry>() {
                    @Override
                    public void onSuccess(MakeDiyEntry entry) {
                        Toast.makeText(activity, "DIY作品已生成", Toast.LENGTH_SHORT).show();
                        // Closing the activity ends the flow once the server has made the work.
                        activity.finish();
                    }

                    @Override
                    public void onFailed(String reason) {
                        Toast.makeText(activity, "暂时无法生成DIY作品，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
