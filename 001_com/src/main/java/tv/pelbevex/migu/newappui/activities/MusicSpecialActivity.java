/*
 * Shows the music special topics of the entry cached under "audio_track_panle_bi", with
 * first-letter filtering. The structure matches MusicAlbumActivity: one request in loadData, the
 * first theme kept as the unfiltered source, and a SpecialFragment placed in frement_main. Letter
 * clicks then swap filtered lists into that fragment. Unlike the album screen, an empty or failed
 * response shows a message but leaves the activity open.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.fragments.SpecialFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * 曲库专题 的Activity页面。
 */
public class MusicSpecialActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener {
    MainPanelLayoutEntry.listInfo listInfo;
    /**
     * The unfiltered source for every letter filter; it stays null if loading fails, and onClick
     * then does nothing.
     */
    MusicAlbumEntity.MM theme;
    FragmentTransaction transaction;
    SpecialFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null entry finishes the activity before any request is made.
        listInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        // The 26 letter keys sit at the even child indices 0 through 50.
        for (int i = 0; i < 26; i += 1) {
            letterContainer.getChildAt(i * 2).setOnClickListener(this);
            letterContainer.getChildAt(i * 2).setOnFocusChangeListener(this);
        }

        setTitleText(getString(R.string.musci_album));
        if (listInfo != null) {
            showLoading(true);
            loadData();
        } else {
            finish();
        }
    }

    @Override
    public void loadData() {
        ApiConnector.getMusicList(listInfo.ACTION_URL, this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                MusicAlbumEntity musicListEntry = (MusicAlbumEntity) response;
                // Leaves the UI untouched when the reply comes after the activity began finishing.
                if (isFinishing()) return;
                showLoading(false);
                // Both the null check and the empty check keep the screen open, showing only a
                // message; the activity stays on the loading-free empty page.
                if (musicListEntry == null) {
                    Utils.showMessage(MusicSpecialActivity.this, R.string.get_server_data_fail, true);
                    return;
                }
                if (musicListEntry.themes.size() == 0) {
                    Utils.showMessage(MusicSpecialActivity.this, R.string.get_server_data_fail, true);
                    return;
                }
                theme = musicListEntry.themes.get(0);
                transaction = getSupportFragmentManager().beginTransaction();
                MusicAlbumEntity.MM themeAlbum = new MusicAlbumEntity.MM();
                // The fragment's wrapper shares theme.datas by reference.
                themeAlbum.datas = theme.datas;
                fragment = SpecialFragment.newInstance(themeAlbum, listInfo.NAME);
                transaction.replace(R.id.frement_main, fragment);
                // commitAllowingStateLoss avoids the exception a plain commit throws once state
                // has been saved.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String error) {
                showLoading(false);
                Utils.showMessage(MusicSpecialActivity.this, R.string.get_server_data_fail, true);
            }
        });
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        if (isBusy || theme == null || fragment == null) return;
        isBusy = true;
        String key = ((TextView) v).getText().toString();
        MusicAlbumEntity.MM themeAlbum = new MusicAlbumEntity.MM();
        for (int i = 0; i < theme.datas.size(); i += 1) {
            // An exact string match between the key text and FIRST_LETTER, e.g. key "C" keeps
            // entries with FIRST_LETTER "C".
            if (key.equals(theme.datas.get(i).FIRST_LETTER)) {
                themeAlbum.datas.add(theme.datas.get(i));
            }
        }

        Log.e("--",""+themeAlbum.datas.size());
        // The filtered list replaces the fragment data; refreshData and the adapter refresh redraw
        // it.
        fragment.data.datas = themeAlbum.datas;
        fragment.refreshData();
        fragment.listView.adapter.refresh();
        // A second adapter refresh runs 150 ms later, after the immediate one.
        fragment.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.listView.adapter.refresh();
            }
        }, 150L);
        isBusy = false;

        // The hint combines the R.string.zz text, the letter and the R.string.zt text.
        setHintText(getString(R.string.zz) + ((TextView) v).getText().toString() + getString(R.string.zt));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            getTipView().setVisibility(View.GONE);
        }
    }
}
