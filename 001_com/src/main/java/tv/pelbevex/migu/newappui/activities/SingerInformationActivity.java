/*
 * Shows one singer's details. onCreate reads the panel entry cached under "audio_track_panle_bi",
 * which PopSingerActivity fills with the singer-detail URL before starting this screen, and closes
 * with a failure message if the entry is missing. loadData requests that URL and, on a non-null
 * answer, puts a SingerInformationFragment built from the entry and the panel's NAME into the main
 * container. Entries built by PopSingerActivity set only ACTION_URL.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragments.SingerInformationFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.SingerInformationEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * 歌手详情activity
 */
public class SingerInformationActivity extends BaseCollectionActivity {

    MainPanelLayoutEntry.listInfo panelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("歌手详情");
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        if (panelInfo != null) {
            showLoading(true);
            loadData();
        } else {
            Utils.showMessage(this, R.string.get_server_data_fail,true);
            this.finish();
        }
    }

    FragmentTransaction transaction;
    SingerInformationFragment informationFragment;
    SingerInformationEntry singerEntry;

    @Override
    public final void loadData() {
        ApiConnector.getSingerInformationForUrl(this,panelInfo.ACTION_URL, new ApiConnector.ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                SingerInformationEntry data = (SingerInformationEntry)response;
                // Loading is hidden before the isFinishing check, so it clears even when the
                // result is dropped.
                showLoading(false);
                if (!isFinishing()){
                    // A null answer shows the failure message but keeps the screen open, unlike a
                    // missing cache entry in onCreate, which closes it.
                    if (data == null){
                        Utils.showMessage(SingerInformationActivity.this, R.string.get_server_data_fail,true);
                    }else{
                        singerEntry = data;
                        transaction = getSupportFragmentManager().beginTransaction();
                        informationFragment = SingerInformationFragment.newInstance(singerEntry,panelInfo.NAME);
                        transaction.replace(R.id.frement_main, informationFragment);
                        // commitAllowingStateLoss tolerates a response that arrives after
                        // onSaveInstanceState, though the fragment swap may then be lost if the
                        // activity is restored.
                        transaction.commitAllowingStateLoss();
                    }


                }

            }

            @Override
            public void onFailed(String message) {
                showLoading(false);
                Utils.showMessage(SingerInformationActivity.this, R.string.get_server_data_fail,true);
            }
        });
        // The base loadData runs right after the request is dispatched, before any answer arrives.
        super.loadData();
    }

}
