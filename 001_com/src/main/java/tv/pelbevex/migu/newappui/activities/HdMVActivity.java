/*
 * Shows an MV list split into two columns, with three tabs (全部, 热播, 日韩) and 26 letter keys that
 * filter by first letter. onCreate adds the tab row to the title bar and wires the listeners. When
 * cached panel info exists it calls loadData, which fetches the two columns one after the other
 * and then places a ThemeFragment holding both. A letter click asks each column covered by the
 * checked tab for MVs starting with that letter and hands the result to the fragment; in 全部 mode
 * the two replies are merged through mvThemes and pendingSwitch. Moving focus onto a tab checks it
 * and tells the fragment which filter to show.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.fragment.ThemeFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;

public class HdMVActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener {
    FragmentTransaction transaction;
    private RadioGroup tabGroup;
    public RadioButton qbRadio;
    public RadioButton rbRadio;
    public RadioButton rhRadio;
    ThemeFragment themeFragment;
    private AllMVThemeEntry emptyThemes = new AllMVThemeEntry();
    MainPanelLayoutEntry.listInfo panelInfo;
    /**
     * IDs of the two columns, read from the first theme of each loadData reply; the letter
     * requests put them into their URLs.
     */
    String firstColumnId; //分类
    String secondColumnId;//分类
    /**
     * Set from the checked tab on each letter click; it decides which column requests are sent and
     * how their replies are applied.
     */
    String selectedTheme = "全部";
    /**
     * Used only in 全部 mode, where a letter click sends two requests. The first reply to arrive
     * sets it. The second sees it set, pushes the merged list to the fragment and clears it, so
     * reply order does not matter. A 全部 click clears it too.
     */
    boolean pendingSwitch = false; //1 2个栏目mv列表返回
    /**
     * Merge buffer for 全部 letter results, with index 0 for the first column and index 1 for the
     * second. Each 全部 click replaces it with a new object, which also marks replies from earlier
     * clicks as stale. It is null until the first 全部 click.
     */
    AllMVThemeEntry mvThemes;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The tab row from mv_radiobutton goes in as the second child of the title bar, and the
        // letter title view is hidden.
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.base_music_title);
        LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mv_radiobutton, null);
        findViewById(R.id.title_letter).setVisibility(View.GONE);
        tabGroup = (RadioGroup) v.findViewById(R.id.tab_group);
        rootView.addView(v, 1);

        tabGroup.setOnFocusChangeListener(focusListener);

        qbRadio = (RadioButton) findViewById(R.id.radio_mv_qb);
        qbRadio.setOnFocusChangeListener(this);
        qbRadio.setChecked(true);
        // themeFragment is still null at this point, so the focus callback this triggers only
        // updates the header bar and does not call selectFilter.
        qbRadio.requestFocus();
        rbRadio = (RadioButton) findViewById(R.id.radio_mv_rb);
        rbRadio.setOnFocusChangeListener(this);
        rhRadio = (RadioButton) findViewById(R.id.radio_mv_rh);
        rhRadio.setOnFocusChangeListener(this);

        // Panel info from the app cache under this key gives the first column's URL and the name
        // passed to ThemeFragment. Without it the screen shows a toast and closes.
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        // 26 letter keys, each at an even child position
        for (int i = 0; i < 26; i++) {
            tabContainer.getChildAt(i * 2).setOnClickListener(this);
            tabContainer.getChildAt(i * 2).setOnFocusChangeListener(this);
        }
        if (panelInfo != null) {
            showLoading(true);
            loadData();
        } else {
            Toast.makeText(this, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void loadData() {
        // Collects one theme from each column reply: index 0 from panelInfo.ACTION_URL and index 1
        // from the fixed column 35429 URL. The second request is sent only from the first one's
        // success, so index 0 is filled before add(1, ...) runs.
        final AllMVThemeEntry mvThemesEntrys = new AllMVThemeEntry();
        ApiConnector.getAllMVThemes(panelInfo.ACTION_URL, this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                final AllMVThemeEntry mvThemes = (AllMVThemeEntry) response;
                // Once the activity is finishing, the reply is dropped without touching any views.
                if (isFinishing()) {
                    Toast.makeText(HdMVActivity.this, "2", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty first column closes the screen. The onFailed called here is the
                // listener's own, so it hides loading and toasts the empty-list text.
                if (mvThemes.themes == null || mvThemes.themes.size() == 0) {

                    showLoading(false);
                    finish();
                    onFailed(getResources().getString(R.string.get_list_empty));
                } else {
                    // The 热播 label shows the item count of the first column's first theme, for
                    // example 热播( 12 ).
                    rbRadio.setText("热播( " + mvThemes.themes.get(0).datas.size() + " )");
                    mvThemesEntrys.themes.add(0, mvThemes.themes.get(0));
                    firstColumnId = mvThemes.themes.get(0).ID;


                    if (!isFinishing()) {
                        ApiConnector.getAllMVThemes(ApiConnector.MIGU_API_V3 + "columns/35429/mv-column-play.json", HdMVActivity.this, new ApiConnector.ResponseListener() {
                            @Override
                            public void onSuccess(Object response) {
                                final AllMVThemeEntry mvThemes = (AllMVThemeEntry) response;
                                if (isFinishing()) {
                                    Toast.makeText(HdMVActivity.this, "2", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (mvThemes.themes == null || mvThemes.themes.size() == 0) {

                                    showLoading(false);
                                    finish();
                                    onFailed(getResources().getString(R.string.get_list_empty));
                                } else {
                                    mvThemesEntrys.themes.add(1, mvThemes.themes.get(0));
                                    secondColumnId = mvThemes.themes.get(0).ID;
                                    // The fragment is created only when the first column has
                                    // items. Otherwise themeFragment stays null, so later letter
                                    // clicks keep showing the empty-list message.
                                    if (!isFinishing() && mvThemesEntrys.themes.get(0) != null && mvThemesEntrys.themes.get(0).datas.size() > 0) {
                                        rhRadio.setText("日韩( " + mvThemes.themes.get(0).datas.size() + " )");
                                        int first = mvThemesEntrys.themes.get(0).datas.size();
                                        int second = mvThemesEntrys.themes.get(1).datas.size();

                                        // The 全部 label is the sum of both counts: 12 in the first
                                        // column and 8 in the second give 全部( 20 ).
                                        qbRadio.setText("全部( " + (first + second) + " )");

                                        transaction = getSupportFragmentManager().beginTransaction();
                                        themeFragment = ThemeFragment.newInstance(mvThemesEntrys.themes, panelInfo.NAME);

                                        showLoading(false);
                                        transaction.replace(R.id.frement_main, themeFragment);
                                        // commitAllowingStateLoss lets the replace go through even
                                        // if the reply arrives after the activity state was saved.
                                        transaction.commitAllowingStateLoss();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String errorCode) {
                                showLoading(false);
                                Toast.makeText(HdMVActivity.this, errorCode, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(String errorCode) {
                showLoading(false);
                Toast.makeText(HdMVActivity.this, errorCode, Toast.LENGTH_SHORT).show();
            }
        });
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        // requestPending blocks new letter clicks until a reply clears it. In 全部 mode the first
        // reply to arrive clears it, so a new click can start before the second reply comes; the
        // identity check on mvThemes then drops that late reply.
        if (!requestPending) {
            requestPending = true;
            TextView tabv = (TextView) v;
            String text = tabv.getText().toString();
            // Both IDs are set only after loadData's two replies, the fragment only if the first
            // column has items. Before that, a click shows the empty-list message but still
            // updates the subtitle.
            if (firstColumnId == null || secondColumnId == null || themeFragment == null) {
                Utils.showMessage(this, R.string.get_list_empty, true);
                requestPending = false;
                setSubtitle(HdMVActivity.this.getString(R.string.zz) + (tabv).getText().toString() + "”开头的MV");
                return;
            }
            // The checked tab decides the mode. Only 全部 resets the merge buffer and pendingSwitch.
            if (qbRadio.isChecked()) {
                selectedTheme = "全部";
                mvThemes = new AllMVThemeEntry();
                pendingSwitch = false;
            } else if (rbRadio.isChecked()) {
                selectedTheme = "热播";
            } else if (rhRadio.isChecked()) {
                selectedTheme = "日韩";

            }
            // A reply of an earlier letter in 全部 mode finds mvThemes renewed and is dropped.
            final AllMVThemeEntry letterThemes = mvThemes;
            if (selectedTheme.equals("热播") || selectedTheme.equals("全部")) {
                // 热播 and 全部 query the first column, with its ID and the clicked letter's text in
                // the path.
                ApiConnector.getAllMVThemes(ApiConnector.MIGU_API_V3 + "columns/" + firstColumnId + "/" + text + "/mv-first-latter.json", HdMVActivity.this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        final AllMVThemeEntry mvThemes = (AllMVThemeEntry) response;
                        if (letterThemes != HdMVActivity.this.mvThemes) {
                            return;
                        }
                        if (mvThemes.themes == null || mvThemes.themes.size() == 0) {
                            showLoading(false);
                            requestPending = false;
                            // In 全部 mode an empty column still counts as one of the two replies;
                            // when both are empty the list stays as it was.
                            if (selectedTheme.equals("全部")) {
                                if (pendingSwitch && HdMVActivity.this.mvThemes.themes.size() > 0) {
                                    HdMVActivity.this.themeFragment.updateThemes(HdMVActivity.this.mvThemes.themes, selectedTheme);
                                }
                                // Toggling counts this empty reply. If it came first, the other
                                // reply finds pendingSwitch true and pushes the list; if it came
                                // second, the flag goes back to false.
                                pendingSwitch = !pendingSwitch;
                            }
                            // This onFailed belongs to the listener, so it clears requestPending
                            // again and toasts the empty-list text.
                            onFailed(getResources().getString(R.string.get_list_empty));
                        } else {
                            if (!isFinishing()) {
                                requestPending = false;
                                if (selectedTheme.equals("热播")) {
                                    // In 热播 mode the reply replaces the fragment's list directly,
                                    // with no merging.
                                    themeFragment.updateThemes(mvThemes.themes, selectedTheme);
                                } else {


                                    // The first column's theme goes to index 0. If the second
                                    // reply came first, index 0 holds a null placeholder and set
                                    // replaces it: second first gives [null, x], then set(0, y)
                                    // gives [y, x].
                                    if (HdMVActivity.this.mvThemes.themes.size() == 0) {
                                        HdMVActivity.this.mvThemes.themes.add(0, mvThemes.themes.get(0));

                                    } else {
                                        HdMVActivity.this.mvThemes.themes.set(0, mvThemes.themes.get(0));
                                    }

                                    // The later of the two replies pushes the merged list and
                                    // clears the flag; the earlier one only sets it.
                                    if (pendingSwitch) {
                                        HdMVActivity.this.themeFragment.updateThemes(HdMVActivity.this.mvThemes.themes, selectedTheme);
                                        pendingSwitch = false;
                                    } else {
                                        pendingSwitch = true;
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        requestPending = false;
                        showLoading(false);
                        Toast.makeText(HdMVActivity.this, errorCode, Toast.LENGTH_SHORT).show();
                    }
                });

            }
            if (selectedTheme.equals("日韩") || selectedTheme.equals("全部")) {
                // 日韩 and 全部 query the second column, with the same letter in the path.
                ApiConnector.getAllMVThemes(ApiConnector.MIGU_API_V3 + "columns/" + secondColumnId + "/" + text + "/mv-first-latter.json", HdMVActivity.this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        final AllMVThemeEntry mvThemes = (AllMVThemeEntry) response;
                        if (letterThemes != HdMVActivity.this.mvThemes) {
                            return;
                        }
                        if (mvThemes.themes == null || mvThemes.themes.size() == 0) {
                            showLoading(false);
                            requestPending = false;
                            // In 全部 mode an empty column still counts as one of the two replies;
                            // when both are empty the list stays as it was.
                            if (selectedTheme.equals("全部")) {
                                if (pendingSwitch && HdMVActivity.this.mvThemes.themes.size() > 0) {
                                    HdMVActivity.this.themeFragment.updateThemes(HdMVActivity.this.mvThemes.themes, selectedTheme);
                                }
                                pendingSwitch = !pendingSwitch;
                            }
                            onFailed(getResources().getString(R.string.get_list_empty));
                        } else {
                            if (!isFinishing()) {
                                requestPending = false;
                                if (selectedTheme.equals("日韩")) {
                                    // In 日韩 mode the reply replaces the fragment's list directly.
                                    themeFragment.updateThemes(mvThemes.themes, selectedTheme);
                                } else {
                                    if (HdMVActivity.this.mvThemes.themes.size() == 0) {
                                        // If this reply arrives first, a null placeholder keeps
                                        // the second column at index 1. If the first column's
                                        // reply was empty, the placeholder stays, so the pushed
                                        // list is [null, x].
                                        HdMVActivity.this.mvThemes.themes.add(0, null);
                                    }
                                    // When the first column's reply came first the list is [y],
                                    // and add(1, x) makes it [y, x].
                                    HdMVActivity.this.mvThemes.themes.add(1, mvThemes.themes.get(0));
                                    if (pendingSwitch) {
                                        HdMVActivity.this.themeFragment.updateThemes(HdMVActivity.this.mvThemes.themes, selectedTheme);
                                        pendingSwitch = false;
                                    } else {
                                        pendingSwitch = true;
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        requestPending = false;
                        showLoading(false);
                        Toast.makeText(HdMVActivity.this, errorCode, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The subtitle changes as soon as the requests are sent, before any reply arrives.
            setSubtitle(HdMVActivity.this.getString(R.string.zz) + (tabv).getText().toString() + "”开头的MV");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The header bar is told of every focus move, whether focus is gained or lost; gaining
        // focus also hides it.
        getHeaderBar().onFocusMoved(v);
        if (hasFocus) {
            if (getHeaderBar().getVisibility() == View.VISIBLE) {
                getHeaderBar().setVisibility(View.GONE);
            }
            // Tab handling waits for the fragment. Before loadData finishes, focusing a tab does
            // not check it here, restyle it or change the filter.
            if (themeFragment != null) {
                if (v.getId() == qbRadio.getId()) {
                    qbRadio.setChecked(true);
                    styleTabs(qbRadio, rbRadio, rhRadio);
                    themeFragment.selectFilter("全部");
                } else if (v.getId() == rbRadio.getId()) {
                    rbRadio.setChecked(true);
                    styleTabs(rbRadio, qbRadio, rhRadio);
                    themeFragment.selectFilter("热播");
                } else if (v.getId() == rhRadio.getId()) {
                    rhRadio.setChecked(true);
                    styleTabs(rhRadio, rbRadio, qbRadio);
                    themeFragment.selectFilter("日韩");
                }
            }


        }
    }

    /**
     * Only the checked tab gets centered gravity; the other two keep their gravity and only get
     * the unselected color.
     */
    private void styleTabs(RadioButton checkTab, RadioButton unCheckTab1, RadioButton unCheckTab2) {
        checkTab.setGravity(Gravity.CENTER);
        checkTab.setTextColor(getResources().getColor(R.color.mv_radio_selected));
        unCheckTab1.setTextColor(getResources().getColor(R.color.mv_radio_unselect));
        unCheckTab2.setTextColor(getResources().getColor(R.color.mv_radio_unselect));
    }

}
