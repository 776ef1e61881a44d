/*
 * Shows the albums of the entry that the previous screen cached under "audio_track_panle_bi", and
 * lets the user filter them by first letter. onCreate wires the letter keys and starts the one
 * network request. A successful response keeps the first theme and places an AlbumFragment in
 * frement_main. Each letter click then builds a filtered list from that theme's full list and
 * pushes it into the same fragment, so the fragment is never rebuilt.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.fragments.AlbumFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * 专辑活动。
 */
public class MusicAlbumActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set only after a successful load; onClick relies on it to swap the fragment's data in place.
     */
    AlbumFragment fragment;//专辑详情页面；
    /**
     * The full, unfiltered theme; every letter filter starts again from its datas, so one filter
     * never narrows the next.
     */
    MusicAlbumEntity.MM theme;

    MainPanelLayoutEntry.listInfo listInfo;
    FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the entry cached by the screen that opened this one; when it is null the activity
        // finishes without loading.
        listInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        // Only the even-indexed children of letterContainer, 0, 2, … 50, get listeners, which
        // gives 26 keys.
        for (int i = 0; i < 26; i += 1) {
            letterContainer.getChildAt(i * 2).setOnClickListener(this);
            letterContainer.getChildAt(i * 2).setOnFocusChangeListener(this);
        }
        setTitleText(getString(R.string.musci_themes));
        if (listInfo != null) {
            showLoading(true);
            loadData();
        } else {
            finish();
        }
    }

    @Override
    public void loadData() {
        // The request is asynchronous; super.loadData() below runs before either callback.
        ApiConnector.getMusicList(listInfo.ACTION_URL, this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                MusicAlbumEntity musicListEntry = (MusicAlbumEntity) response;
                // Checked before any UI work, so a reply that arrives after the user has left
                // changes nothing.
                if (isFinishing()) return;
                showLoading(false);
                // A null reply, null themes or an empty themes list all count as failure: a
                // message is shown and the screen closes.
                if (musicListEntry == null || musicListEntry.themes == null || musicListEntry.themes.size() <= 0) {
                    Utils.showMessage(MusicAlbumActivity.this, R.string.get_server_data_fail, true);
                    finish();
                    return;
                }
                theme = musicListEntry.themes.get(0);
                //开始处理数据。
                transaction = getSupportFragmentManager().beginTransaction();
                // The wrapper holds the same datas list reference as theme, not a copy.
                MusicAlbumEntity.MM themeAlbum = new MusicAlbumEntity.MM();
                themeAlbum.datas = theme.datas;
                fragment = AlbumFragment.newInstance(themeAlbum, listInfo.NAME);
                transaction.replace(R.id.frement_main, fragment);
                // commitAllowingStateLoss lets the commit go through even if the response arrives
                // after the activity's state was saved.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String error) {
                showLoading(false);
                Utils.showMessage(MusicAlbumActivity.this, R.string.get_server_data_fail, true);
                // Network failure also closes the screen, which differs from MusicSpecialActivity.
                finish();
            }
        });
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        // Ignored until a successful load has set theme and fragment. isBusy drops repeat clicks
        // while filtering.
        if (isBusy || theme == null || fragment == null) return;
        isBusy = true;
        // The key is the letter key's visible text; it must match FIRST_LETTER exactly, e.g. "B"
        // keeps only entries whose FIRST_LETTER is "B", and no match gives an empty list.
        String key = ((TextView) v).getText().toString();
        MusicAlbumEntity.MM themeAlbum = new MusicAlbumEntity.MM();
        for (int i = 0; i < theme.datas.size(); i += 1) {
            if (key.equals(theme.datas.get(i).FIRST_LETTER)) {
                themeAlbum.datas.add(theme.datas.get(i));
            }
        }

        // The filtered list replaces the fragment's data; both refresh calls are needed to redraw
        // it.
        fragment.data.datas = themeAlbum.datas;
        fragment.refreshData();
        fragment.listView.adapter.refresh();
        isBusy = false;
        setHintText(getString(R.string.zz) + ((TextView) v).getText().toString() + "”开头的专辑");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Any letter key gaining focus hides the tip view.
            getTipView().setVisibility(View.GONE);
        }
    }
}
