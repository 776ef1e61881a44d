/*
 * Shows the user's favourite songs in a fragment and collects chosen songs into a list that is
 * handed back to the caller. onCreate sets up views, attaches the tab focus listeners, then
 * requests the favourites, and the reply creates the SongBandFragment. Focusing a tab switches the
 * count bar and, once both panels are set, the visible panel. Pressing back places the collected
 * album in the application cache and finishes with RESULT2.
 */
package tv.pelbevex.migu.newappui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.fragment.SongBandFragment;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * 乐队
 */
public class MySongBandActivity extends BaseActivity {

    /**
     * Created only in the favourites success callback, so it is null before the reply and stays
     * null if the request fails.
     */
    public SongBandFragment bandFragment;

    FragmentTransaction transaction;

    public TextView searchNum;
    public TextView searchNumAll;
    public TextView searchNumSelect;
    public TextView searchNumAllSelect;

    /**
     * This class never assigns these panels; while either is null the focus listener only switches
     * the count layouts and leaves the tab colours and panels alone.
     */
    public View normalPanel;
    public View selectPanel;

    /**
     * Read only by updateSelectedCount and never changed here, so it must already hold the new
     * count when that method is called.
     */
    public int selectedCount;

    /**
     * Only read here: when true, focusing the normal tab discards the fragment's favourites and
     * fetches them again.
     */
    public boolean changed;

    LinearLayout numLayout;
    LinearLayout numSelectLayout;

    public TextView normalTab;
    public TextView selectTab;

    /**
     * Created on the first selectAudio call, so onBackPressed caches null if no song was ever
     * chosen.
     */
    AudioAlbumEntry selectedAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come before bindListeners because it sets the layout and finds the tabs
        // the listeners attach to.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.layout_activity_song_band);
        searchNum = (TextView) findViewById(R.id.search_num);
        searchNumAll = (TextView) findViewById(R.id.search_num_all);
        searchNumSelect = (TextView) findViewById(R.id.search_num_select);
        searchNumAllSelect = (TextView) findViewById(R.id.search_num_all_select);
        LinearLayout rootView = (LinearLayout) findViewById(R.id.MiguMusicRoot);
        // addView with width and height 0 puts focusHolder in the layout without taking any space.
        rootView.addView(focusHolder, 0, 0);
        loadingLayout = (RelativeLayout) findViewById(R.id.search_loading);
        normalTab = (TextView) findViewById(R.id.my_song_normal);
        selectTab = (TextView) findViewById(R.id.my_song_select);
        numLayout = (LinearLayout) findViewById(R.id.linearlayout_num);
        numSelectLayout = (LinearLayout) findViewById(R.id.linearlayout_num_select);
        showLoading(true);
    }

    @Override
    public final void bindListeners() {
        normalTab.setOnFocusChangeListener(focusListener);
        selectTab.setOnFocusChangeListener(focusListener);
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                getFocusView().setVisibility(View.GONE);
                getFocusView().moveTo(v);
                switch (v.getId()) {
                    // On the normal tab, the active tab text becomes #fa85cd and the other becomes
                    // #f1f1f1; the default branch swaps the two colours.
                    case R.id.my_song_normal:
                        numLayout.setVisibility(View.VISIBLE);
                        numSelectLayout.setVisibility(View.GONE);
                        if (normalPanel != null && selectPanel != null) {
                            normalPanel.setVisibility(View.VISIBLE);
                            normalTab.setTextColor(Color.parseColor("#fa85cd"));
                            selectTab.setTextColor(Color.parseColor("#f1f1f1"));
                            selectPanel.setVisibility(View.GONE);
                            if (changed) { //如果已点歌添加变化则重新加载
                                // Resetting loaded and favoriteCache first makes loadFavorites
                                // fetch again instead of reusing the earlier list.
                                bandFragment.songAdapter.loaded = false;
                                bandFragment.favoriteCache = null;
                                bandFragment.loadFavorites();
                            }
                        }
                        break;
                    // bindListeners attaches this listener to only one other view, selectTab,
                    // which gets the select count layout and panel.
                    default:
                        numLayout.setVisibility(View.GONE);
                        numSelectLayout.setVisibility(View.VISIBLE);
                        if (normalPanel != null && selectPanel != null) {
                            normalPanel.setVisibility(View.GONE);
                            normalTab.setTextColor(Color.parseColor("#f1f1f1"));
                            selectTab.setTextColor(Color.parseColor("#fa85cd"));
                            selectPanel.setVisibility(View.VISIBLE);
                            if (selectedAlbum != null) { //加载已点列表
                                // The assignment shares selectedAlbum's list object rather than
                                // copying it, so showSelected displays the current selection.
                                bandFragment.selectedCache = null;
                                bandFragment.selectedEntry.audios = selectedAlbum.audios;
                                bandFragment.showSelected();
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    public final void loadData() {
        ApiConnector.getFavoriteSongList(LoginManager.getInstance().getUuid(), this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AudioAlbumEntry data = (AudioAlbumEntry) response;
                showLoading(false);
                if (isFinishing())
                    return;
                transaction = getSupportFragmentManager().beginTransaction();
                bandFragment = SongBandFragment.newInstance(data);
                transaction.replace(R.id.frement_main, bandFragment);
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String errorMessage) {
                // On failure only the spinner is hidden: no fragment is added and bandFragment
                // stays null.
                showLoading(false);
                if (isFinishing())
                    return;

            }
        });
        super.loadData();
    }

    /*更新已选歌曲数*/
    public final void updateSelectedCount() {
        // For example, a selectedCount of 3 gives the label 已选歌曲（3）.
        selectTab.setText("已选歌曲（" + selectedCount + "）");
    }

    /**
     * 选择单曲
     */
    public final void selectAudio(AudioAlbumEntry.Audio Audio, boolean ifAdd) {
        if (selectedAlbum == null)
            selectedAlbum = new AudioAlbumEntry();
        if (ifAdd) {
            selectedAlbum.audios.add(Audio);
        } else {
            selectedAlbum.audios.remove(Audio);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result Intent carries no extras, so the selection reaches the caller only through
        // the cache key "audio_band_list".
        MyApplication.putCache("audio_band_list",selectedAlbum);
        setResult(Constants.RESULT2, intent);
        this.finish();
    }
}
