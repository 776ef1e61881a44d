/*
 * Lists the MVs of the entry cached under "audio_track_panle_bi" and filters them by first letter
 * through the server. loadData fetches the themes and uses the first one. It sets the title and
 * places an MvFragment. It also saves the theme's ID in themeId. Each letter click sends a new
 * request whose URL is built from themeId and the letter, then swaps the returned list into the
 * existing fragment. isBusy stays set from the click until its request returns, so only one letter
 * query runs at a time.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.fragments.MvFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;

/**
 * MV列表界面
 */
public class MvListActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private String tag = "MvListActivity";

    MvFragment fragment;
    FragmentTransaction transaction;
    MainPanelLayoutEntry.listInfo listInfo;
    /**
     * Set from the first theme's ID on a successful load; while null, letter clicks only show an
     * empty-list message.
     */
    private String themeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cached entry a toast is shown and the activity closes before loading.
        listInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        for (int i = 0; i < 26; i += 1) {
            letterContainer.getChildAt(i * 2).setOnClickListener(this);
            letterContainer.getChildAt(i * 2).setOnFocusChangeListener(this);
        }

        if (listInfo != null) {
            showLoading(true);
            loadData();
        } else {
            Toast.makeText(this, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void loadData() {
        ApiConnector.getAllMVThemes(listInfo.ACTION_URL, this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AllMVThemeEntry allMVThemeEntry = (AllMVThemeEntry) response;
                if (isFinishing()) {
                    Toast.makeText(MvListActivity.this, "2", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Null or empty themes: the loader is hidden, the activity finishes, and onFailed
                // then shows the empty-list text as a toast.
                if (allMVThemeEntry.themes == null || allMVThemeEntry.themes.size() == 0) {
                    showLoading(false);
                    finish();
                    onFailed(getResources().getString(R.string.get_list_empty));
                    return;
                }

                // Repeats the finishing check before building the fragment.
                if (!isFinishing()) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    setTitleText(allMVThemeEntry.themes.get(0).NAME);
                    themeId = allMVThemeEntry.themes.get(0).ID;
                    // The fragment receives the first theme itself, and its datas are later
                    // replaced by letter results.
                    fragment = MvFragment.newInstance(allMVThemeEntry.themes.get(0), listInfo.NAME);
                    showLoading(false);
                    transaction.replace(R.id.frement_main, fragment);
                    transaction.commitAllowingStateLoss();
                }

            }

            @Override
            public void onFailed(String error) {
                showLoading(false);
                Toast.makeText(MvListActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        if (isBusy) return;
        isBusy = true;
        String key = ((TextView) v).getText().toString();
        // Without themeId the busy flag is released at once, because no request will release it.
        if (themeId == null) {
            Utils.showMessage(this, R.string.get_list_empty, true);
            isBusy = false;
        } else {
            // For example, themeId "12" and key "A" give MIGU_API_V3 +
            // "columns/12/A/mv-first-latter.json".
            String url = ApiConnector.MIGU_API_V3 + "columns/" + themeId + "/" + key + "/mv-first-latter.json";

            ApiConnector.getAllMVThemes(url, this, new ApiConnector.ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    AllMVThemeEntry allMVThemeEntry = (AllMVThemeEntry) response;
                    // Empty results release isBusy and show the empty-list toast, and the fragment
                    // keeps its previous list.
                    if (allMVThemeEntry.themes == null || allMVThemeEntry.themes.size() == 0) {
                        showLoading(false);
                        isBusy = false;
                        onFailed(getResources().getString(R.string.get_list_empty));
                        return;
                    }


                    if (!isFinishing()) {
                        isBusy = false;
                        AllMVThemeEntry.MVTheme mvTheme = allMVThemeEntry.themes.get(0);

                        // Uses the first returned theme's datas; refreshData and an immediate
                        // adapter refresh run, with a second refresh queued 150 ms later.
                        fragment.data.datas = mvTheme.datas;
                        fragment.refreshData();
                        fragment.rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.listView.adapter.refresh();
                            }
                        }, 150L);
                        fragment.listView.adapter.refresh();
                    }

                }

                @Override
                public void onFailed(String error) {
                    // A failure also releases isBusy, so the keys keep working after a network
                    // error.
                    isBusy = false;
                    showLoading(false);
                    Toast.makeText(MvListActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }


        // Runs as soon as the request is sent, before any result and even when themeId is null.
        setHintText(getString(R.string.zz) + ((TextView) v).getText().toString() + "”开头的MV");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            getTipView().setVisibility(View.GONE);
        }
    }
}
