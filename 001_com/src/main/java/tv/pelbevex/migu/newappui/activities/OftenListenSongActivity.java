/*
 * Shows the songs of one playlist that is passed in through the application cache. onCreate reads
 * the playlist, and only if it exists sets the title, shows the spinner and calls loadData;
 * otherwise it shows an error message and leaves the screen without content. loadData fetches the
 * playlist's songs and, on a non-null reply, puts an OftenListenFragment built from them and the
 * playlist into the main container.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragment.OftenListenFragment;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

public class OftenListenSongActivity extends BaseCollectionActivity {

    OftenListenFragment listFragment;
    FragmentTransaction transaction;
    private PlayListEntry.PlayList playList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "extra_play_list_id" holds a whole PlayList object. loadData reads its
        // playListID, so loadData runs only after this null check.
        playList = (PlayListEntry.PlayList) MyApplication.takeCache("extra_play_list_id");
        if (playList != null) {
            setTitleText("常听的歌");
            showLoading(true);
            loadData();
        } else {
            Utils.showMessage(this, R.string.get_server_data_fail, true);
        }
    }

    @Override
    public final void loadData() {
        // Builds MIGU_API_V3 + "playlist/<id>/userlists?uuid=<uuid>&<current millis>". For ID 42
        // that gives playlist/42/userlists?uuid=…&<millis>, and the trailing timestamp makes every
        // call's URL different.
        ApiConnector.getAudioAlbum(ApiConnector.MIGU_API_V3 + "playlist/" + playList.playListID + "/userlists?uuid="
                        + LoginManager.getInstance().getUuid() + "&" + System.currentTimeMillis(),
                false, this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AudioAlbumEntry data = (AudioAlbumEntry) response;
                showLoading(false);
                // Returning here keeps a closing activity from starting a fragment transaction.
                if (isFinishing())
                    return;
                if (data != null) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    listFragment = OftenListenFragment.newInstance(data, playList);
                    transaction.replace(R.id.frement_main, listFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Utils.showMessage(OftenListenSongActivity.this, R.string.get_server_data_fail, true);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // On failure the spinner is hidden and a message is shown.
                showLoading(false);
                if (isFinishing())
                    return;
                Utils.showMessage(OftenListenSongActivity.this, R.string.get_server_data_fail, true);
            }
        });
        super.loadData();
    }
}
