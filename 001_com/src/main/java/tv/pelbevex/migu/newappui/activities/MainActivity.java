/*
 * The home screen: it turns the panel layout passed in the launching intent into a row of
 * focusable tab labels, with a search tab added first, and pairs them with a fragment pager whose
 * page positions match the label indexes. onCreate must call initViews, then setupTabs, then
 * setupPager, because setupTabs creates the adapter that setupPager attaches. initViews also
 * routes an optional "action" extra to another screen, sometimes after fetching data first, and
 * uses actionBusy so that only one action runs at a time. Tab focus, the page listener and the
 * back key share selectedTab, currentTab, currentPanelKey and pageSettled to keep label styling,
 * panel callbacks and playback in step.
 */
package tv.pelbevex.migu.newappui.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.activities.DiyActivity;
import tv.pelbevex.migu.activities.MarketingActivity;
import tv.pelbevex.migu.activities.SettingActivity;
import tv.pelbevex.migu.base.MessageDispatcher;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.b.BaseActivity;
import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.d.HomeSearchFragment;
import tv.pelbevex.migu.newappui.d.PanelFiveFragment;
import tv.pelbevex.migu.newappui.d.PanelFourFragment;
import tv.pelbevex.migu.newappui.d.PanelOneFragment;
import tv.pelbevex.migu.newappui.d.PanelSixFragment;
import tv.pelbevex.migu.newappui.d.PanelThreeFragment;
import tv.pelbevex.migu.newappui.d.PanelTwoFragment;
import tv.pelbevex.migu.newappui.e.ActionLauncher;
import tv.pelbevex.migu.newappui.e.DownloadUpdateHelper;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.playback.MovieActivity;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.WebWrapper;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.DirectSpeedingUrlEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;
import tv.pelbevex.migu.widgets.VerticalViewPager;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnKeyListener {
    /**
     * Set in onCreate to the most recently created instance of this activity, so other code can
     * reach the home screen statically.
     */
    public static MainActivity instance;
    /**
     * Written as the ID of the search box that setupTabs inserts in front of the server-provided
     * panels.
     */
    public static int searchId = 50341;
    /**
     * Registered only after the first page is selected in setupPager, so that first selection does
     * not pass through it.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    /**
     * 两次点击退出的时间间隔
     */
    private final long exitIntervalMs = 2000;
    /**
     * Its position i always shows the panel of panelLayout.boxs entry i and the tab label at index
     * i.
     */
    public ViewPager viewPager;
    public MainPanelLayoutEntry panelLayout;
    /**
     * This class only reads these two flags, passing them unchanged to each panel's
     * onPanelSelected.
     */
    public boolean panelSelectFlag, panelFocusFlag;
    /**
     * Returned from onKey, so the tab labels consume key events while this is true. onPageSelected
     * sets it and every scroll state change clears it.
     */
    public boolean pageSettled;
    RelativeLayout rootLayout;
    private PanelPagerAdapter pagerAdapter;
    private HomeSearchFragment homePanel;
    private PanelOneFragment panelOne;
    private PanelTwoFragment panelTwo;
    private PanelThreeFragment panelThree;
    private PanelFourFragment panelFour;
    private PanelFiveFragment panelFive;
    private PanelSixFragment panelSix;
    /**
     * Pixel size handed to HomeSearchFragment.newInstance when the search page is first created.
     */
    private int searchTextSize = appResources.getDimensionPixelSize(R.dimen.search_history_text_size);
    // 标题的padding值
    private int contentPaddingTop = appResources.getDimensionPixelSize(R.dimen.content_padding_top);
    private int contentPaddingLeft = appResources.getDimensionPixelSize(R.dimen.content_padding_left);
    private int contentPaddingRight = appResources.getDimensionPixelSize(R.dimen.content_padding_right);
    private int contentPaddingBottom = appResources.getDimensionPixelSize(R.dimen.content_padding_buttom);
    /**
     * Top margin for every tab label. The left margin below applies to every label except the
     * first, so the row starts flush with its container.
     */
    private int tabPaddingTop = appResources.getDimensionPixelSize(R.dimen.content_padding_top_defult);
    private int tabPaddingLeft = appResources.getDimensionPixelSize(R.dimen.content_padding_left_defult);
    // 标题字体大小
    private int textSizeNormal = appResources.getDimensionPixelSize(R.dimen.text_size_head_normal);
    /**
     * Applied with COMPLEX_UNIT_PX, so both sizes are raw pixels from the dimension resources, not
     * scaled sp values.
     */
    private int textSizeSelected = appResources.getDimensionPixelSize(R.dimen.text_size_head_select);
    private LinearLayout tabLayout, headLayout;
    /**
     * The position that was selected before the current one. onPageSelected reads it to report the
     * page being left before overwriting it.
     */
    private int currentTab = 0;
    /**
     * The label of the currently selected page. setupTabs first points it at index 1, matching the
     * pager's initial item, and it is read by tabTextMatches and focusCurrentTab.
     */
    private View selectedTab;
    /**
     * Becomes true the first time the P4 panel is shown, so that first showing calls onFirstShow
     * and later showings call onShowAgain.
     */
    private boolean musicPlaying;
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * falls outside the exit window.
     */
    private long lastBackTime;
    private TextView versionText;

    /**
     * Version name and channel joined with a dash. For example, version "2.1" on channel "abc"
     * gives "2.1-abc", which setupTabs shows as "V-2.1-abc".
     */
    private String channelCode = MyApplication.getInstance().getChannel(), versionLabel = Utils.getVersionName() + "-" + channelCode;
    /**
     * Holds the key of the previously shown page while onPageSelected runs and is updated only at
     * its end, which is how the P4 leaving check knows where the pager came from.
     */
    public String currentPanelKey = "";
    private String tag = "MainActivity";

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Must run before setupTabs and setupPager, because it looks up rootLayout, versionText,
        // tabLayout, viewPager and headLayout, which both of them use.
        initViews();

        // The display size is logged here twice, in raw pixels and then multiplied by density.
        // Neither value is used for layout.
        Display display = getWindowManager().getDefaultDisplay();
        int widthpx = display.getWidth();
        int heightpx = display.getHeight();
        Log.i("分辨率1：", "分辨率1：" + widthpx + ":" + heightpx);


        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）

        float widthdp = width * metric.density;
        float heightdp = height * metric.density;

        Log.i("分辨率2：", "分辨率1：" + widthdp + ":" + heightdp);


        // setupTabs creates pagerAdapter, and setupPager then attaches it, so these two calls
        // cannot be swapped.
        setupTabs();
        setupPager();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Reflection sets ViewConfiguration's private sHasPermanentMenuKey flag to false, so the
        // framework treats the device as having no hardware menu key. Any failure, such as the
        // field not existing, is printed and ignored.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        rootLayout = (RelativeLayout) findViewById(R.id.MiguMusicRoot);
        loadingView = (RelativeLayout) findViewById(R.id.search_loading);
        // The loading view stays up until showPanelsDelayed hides it, after the first panel has
        // had time to take focus.
        showLoading(true);
        versionText = (TextView) findViewById(R.id.version_code);
        tabLayout = (LinearLayout) findViewById(R.id.activity_main_tab_linear);
        viewPager = (ViewPager) findViewById(R.id.activity_main_fragment_pager);
        headLayout = (LinearLayout) findViewById(R.id.activity_main_head_linear);

        // Optional launch extras that ask this screen to open another screen at once. Without
        // "action", nothing below runs and only the views are set up.
        String action = getIntent().getStringExtra("action");
        String actionUrl = getIntent().getStringExtra("action_url");
        if (action != null) {
            if (actionUrl != null && actionUrl.length() > 0) {
                // Decoded only when present and non-empty, so a null or empty URL reaches the
                // branches unchanged.
                actionUrl = URLDecoder.decode(actionUrl);
            }
            // Guards against starting a second action while one is still running. Branches that
            // open a screen directly clear the flag at once, and network branches clear it in
            // their callbacks.
            if (actionBusy == false) {
                actionBusy = true;
            } else {
                return;
            }
            MainPanelLayoutEntry.listInfo info = new MainPanelLayoutEntry.listInfo();
            info.ACTION = action;
            info.ACTION_URL = actionUrl;
            // The action is cached before any branch runs, so whichever screen opens next can read
            // the same action and URL.
            MyApplication.putCache("audio_track_panle_bi", info);
            if ("OpenAudioList".equalsIgnoreCase(info.ACTION)) {
                Intent intent = new Intent(this, MiguRankActivity.class);
                startActivity(intent);
                actionBusy = false;
            } else if ("PlayAudio".equalsIgnoreCase(info.ACTION)) {
                // 独碟歌，启动播放页

                WebWrapper.LogUploadReq req = new WebWrapper.LogUploadReq("4", " ", info.ACTION, info.ACTION_URL);
                WebWrapper.uploadLogInfo(req);

                // Fetches the album named by the action URL. Only a non-empty track list is cached
                // and opens the music player; an empty list shows the empty-list message instead.
                ApiConnector.getAudioAlbum(info.ACTION_URL, this, new ApiConnector.ResponseListener() {

                    @Override
                    public void onSuccess(Object result) {
                        AudioAlbumEntry response = (AudioAlbumEntry) result;
                        actionBusy = false;
                        if (response.audios != null && response.audios.size() != 0) {
                            MyApplication.putCache("audio_track_list", response);
                            Intent intent = new Intent(MainActivity.this, MusicActivity.class);
                            startActivity(intent);

                        } else {
                            // 数据为空
                            Utils.showMessage(MainActivity.this, R.string.get_list_empty, true);
                        }
                    }

                    @Override
                    public void onFailed(String erroCode) {
                        actionBusy = false;
                        Utils.showMessage(MainActivity.this, R.string.get_server_data_fail, true);
                    }

                });

            } else if (Constants.OPEN_DIRECT.equalsIgnoreCase(info.ACTION)) {
                // 直播，跳转到直播页面，启动播放
                ApiConnector.getDirectSeeding(info.ACTION_URL + "?channelCode=" + MyApplication.getInstance().getChannel(), this, new ApiConnector.ResponseListener() {

                    @Override
                    public void onSuccess(Object result) {
                        final LiveDataEntry.DirectLive response = (LiveDataEntry.DirectLive) result;
                        // The busy flag is cleared here, before the second request is issued, and
                        // again in that request's callbacks.
                        MainActivity.this.actionBusy = false;
                        if (response != null) {
                            final MainActivity activity = MainActivity.this;
                            ApiConnector.getDirectSeedingUrl(response.data, activity, new ApiConnector.ResponseListener() {
                                @Override
                                public void onSuccess(Object urlResult) {
                                    DirectSpeedingUrlEntry varResponse = (DirectSpeedingUrlEntry) urlResult;
                                    MainActivity.this.actionBusy = false;
                                    if (varResponse.playurl != null && varResponse.playurl.length() > 0) {
                                        // A one-item list wraps the live stream so the movie
                                        // player can treat it like an ordinary MV list.
                                        MVAlbumEntry.MV mv = new MVAlbumEntry.MV(varResponse.playurl);
                                        mv.CONTENT_ID = response.data.id;
                                        mv.CONTENT_NAME = response.data.title;
                                        mv.miguLive = true;
                                        // A free value of "1" maps to PRICE "300" and anything
                                        // else to "0". The comparison calls equals on free, so it
                                        // expects the field to be set.
                                        if (response.data.free.equals("1")) {
                                            mv.PRICE = "300";
                                        } else {
                                            mv.PRICE = "0";
                                        }
                                        mv.directseeding = response.data;
                                        ArrayList<MVAlbumEntry.MV> mvList = new ArrayList<>();
                                        mvList.add(mv);
                                        // The list is cached under the same key the PlayVideo
                                        // branch uses before MovieActivity is started.
                                        MyApplication.putCache("extra_mv_list", mvList);
                                        Intent intent = new Intent(activity, MovieActivity.class);
                                        activity.startActivity(intent);

                                    } else {
                                        Toast.makeText(activity, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailed(String erroCode) {
                                    MainActivity.this.actionBusy = false;
                                    Toast.makeText(activity, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
                                }

                            });
                            // 获取直播数据，启动播放页
                        } else {
                            // 数据为空
                            Utils.showMessage(MainActivity.this, R.string.get_list_empty, true);
                        }
                    }

                    @Override
                    public void onFailed(String erroCode) {
                        MainActivity.this.actionBusy = false;
                        Utils.showMessage(MainActivity.this, R.string.get_server_data_fail, true);
                    }

                });

            } else if ("OpenVideoTheme".equalsIgnoreCase(info.ACTION)) {
                // 高清MV
                Intent intent = new Intent(this, HdMVActivity.class);
                startActivity(intent);
                actionBusy = false;
            } else if (Constants.OPEN_SIGER.equalsIgnoreCase(info.ACTION)) {
                // 歌手跳转
                Intent intent = new Intent(this, PopSingerActivity.class);
                startActivity(intent);
                actionBusy = false;
            } else if (Constants.OPEN_HOME_STATION.equalsIgnoreCase(info.ACTION)) {
                startActivity(new Intent(this, HomeStationActivity.class));
                actionBusy = false;
            } else if (Constants.OPEN_MUSIC_THEME.equalsIgnoreCase(info.ACTION)) {
                // 音乐专题跳转
                startActivity(new Intent(this, MusicSpecialActivity.class));
                actionBusy = false;
            } else if (Constants.OPEN_MIGU_ALBUM.equalsIgnoreCase(info.ACTION)) {
                // 咪咕专辑跳转
                startActivity(new Intent(this, MusicAlbumActivity.class));
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.OPEN_SINGERINFORMATION)) {
                // 歌手信息跳转
                startActivity(new Intent(this, SingerInformationActivity.class));
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase("PlayVideo")) {
                // mv专辑
                ApiConnector.getMVAlbum(info.ACTION_URL, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        MVAlbumEntry response = (MVAlbumEntry) result;
                        MainActivity.this.actionBusy = false;
                        if (response.data != null && response.data.size() != 0) {
                            // 跳转到视频播放页面
                            Intent intent = new Intent(MainActivity.this, MovieActivity.class);
                            intent.putExtra("mSelectedThemeName", "");
                            intent.putExtra("mSelectedAlbumName", "");
                            MyApplication.putCache("extra_mv_list", response.data);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            // 数据为空
                            onFailed(getResources().getString(R.string.get_server_data_fail));
                        }
                    }

                    @Override
                    public void onFailed(String erroCode) {
                        MainActivity.this.actionBusy = false;
                        Utils.showMessage(MainActivity.this, getResources().getString(R.string.get_server_data_fail), true);
                    }
                });
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.KALA_OK)) {
                // Starts the karaoke flow through ActionLauncher without a transition animation,
                // then notifies MMP that karaoke has started.
                new ActionLauncher().launch(this);
                overridePendingTransition(0, 0);
                MMP.getInstance().onKaraokeStarted();
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.NEAR_PLAY)) {
                // 最近播放
                startActivity(new Intent(this, RecentPlayActivity.class));
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.USER_CENTER)) {
                // 用户中心
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.COLOR_RINGORDERTONE)) {
                // 彩铃
                actionBusy = false;
                if (ensureLoggedIn()) {
                    startActivity(new Intent(this, MemberServiceActivity.class));
                }
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.MUSIC_DIY)) {
                // diy
                actionBusy = false;
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(this, DiyActivity.class);
                    startActivity(intent);
                }
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.MY_SONGPLAYLIST)) {
                // 我的歌单
                actionBusy = false;
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(this, MySongListActivity.class);
                    startActivity(intent);
                }
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.MY_FAVORITE)) {
                // 我的收藏
                actionBusy = false;
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(this, MyCollectionActivity.class);
                    startActivity(intent);
                }
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase("fuction_intro")) {
                // 功能介绍
                startActivity(new Intent(this, IntroductionActivity.class));
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase("version_update")) {
                // 版本更新
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase("about_us")) {
                // 关于我们
                Intent intent = new Intent(this, SettingActivity.class);
                // Both this branch and version_update open SettingActivity; the extra "setting" =
                // "1" is the only difference.
                intent.putExtra("setting", "1");
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.ACTIVITY_ZONE)) {
                // 促销活动专区
                Intent intent = new Intent(this, MarketingActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBusy = false;
            } else if (info.ACTION != null && info.ACTION.equalsIgnoreCase(Constants.CLEAR_CACHE)) {
                // 清理缓存
                startActivity(new Intent(this, CleanCacheActivity.class));
                overridePendingTransition(0, 0);
                actionBusy = false;
            } else if (info.ACTION != null && "directSeeding".equalsIgnoreCase(info.ACTION)) {
                // 直播
                Intent intent = new Intent(this, MiguLiveActivity.class);
                // The URL extra is attached only when non-empty, so an empty action URL opens the
                // live screen with no URL extra.
                if (info.ACTION_URL != null && info.ACTION_URL.length() > 0) {
                    intent.putExtra("DirectSpeedingUrl", info.ACTION_URL);
                }
                startActivity(intent);
                overridePendingTransition(0, 0);
                actionBusy = false;
            }
        }

    }

    /**
     * 菜单Panel标题导航踏创建
     */
    @Override
    public final void setupTabs() {
        // The launching intent must carry this entry: the rest of the method reads its boxs list,
        // and the adapter later reads its size and names.
        panelLayout = (MainPanelLayoutEntry) getIntent().getSerializableExtra(Constants.MAIN_PANEL_LAYOUT_ENTRY);

        // The overlay view is added at child index 0 with zero width and height, so it sits
        // beneath the other children of the root layout.
        rootLayout.addView(overlayView, 0, 0);

        versionText.setText("V-" + versionLabel);

        // With a null or empty panel list, no tabs, adapter or update check are created,
        // super.setupTabs is skipped and only a failure message is shown.
        if (panelLayout.boxs != null && panelLayout.boxs.size() != 0) {

            // 增加搜索tab
            MainPanelLayoutEntry.BoxInfo sBox = new MainPanelLayoutEntry.BoxInfo();
            // The synthetic search panel goes in at index 0 with key P0, so each server panel
            // moves up one position and tab index still equals pager position.
            sBox.ID = "" + searchId;
            sBox.NAME = getResources().getString(R.string.app_search);
            sBox.PANEL_KEY = "P0";
            panelLayout.boxs.add(0, sBox);

            for (int i = 0; i < panelLayout.boxs.size(); i++) {
                TextView label = new TextView(this);
                label.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
                // The first label gets only a top margin; the others also get the left spacing
                // that separates them.
                if (i == 0) {
                    // 创建线性布局的LayoutParams
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, tabPaddingTop, 0, 0);
                    label.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(tabPaddingLeft, tabPaddingTop, 0, 0);
                    label.setLayoutParams(params);
                }

                label.setTextColor(Constants.bebebe);
                label.setFocusable(true);
                label.setBackgroundResource(R.drawable.background_tab);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                // The index tag is what the focus listener and the debug click listener read to
                // move the pager to this label's page.
                label.setTag(i);
                // A name of exactly "MV" is padded with a space on each side; other names are
                // shown as given.
                if (panelLayout.boxs.get(i).NAME.equals("MV")) {
                    label.setText(" MV ");
                } else {
                    label.setText(panelLayout.boxs.get(i).NAME);
                }
                // Click switching is wired only in debug mode; otherwise pages change through
                // focus moving along the tab row.
                if (MyApplication.getInstance().debugMode) {
                    label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
                        }
                    });
                }
                label.setOnFocusChangeListener(focusListener);
                label.setOnKeyListener(this);
                // Index 1 is the first server panel after the search tab, matching the pager's
                // initial item set in setupPager.
                if (i == 1) {// 默认选中第二个标签
                    selectedTab = label;
                }
                tabLayout.addView(label);
            }

            // 创建适配器
            pagerAdapter = new PanelPagerAdapter(this.getSupportFragmentManager());

            // 检查已下载的更新包，无下载记录时查询最新版本
            DownloadUpdateHelper updateHelper = DownloadUpdateHelper.getInstance(this);
            // A stored ID of -1 means no update download is on record, and only then is the latest
            // version requested from the server.
            long downloadId = PrefUtils.getDownloadID(updateHelper.context);
            if (downloadId != -1L) {
                DownloadManager downloadManager = (DownloadManager) updateHelper.context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null && cursor.moveToFirst()) {
                    // A successful download whose URI already contains the running version name is
                    // just cleared. Otherwise, if the local file exists and is non-empty, an
                    // install prompt is shown.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                        if (uri != null && uri.contains(Utils.getVersionName())) {
                            // 下载的是当前版本，清除下载记录
                            downloadManager.remove(downloadId);
                            PrefUtils.saveDownloadID(updateHelper.context, -1L);
                        } else {
                            String localFileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            File file = new File(localFileName);
                            if (file.exists() && file.isFile() && file.length() > 0L) {
                                // 提示安装更新
                                Dialog dialog = new Dialog(updateHelper.context, R.style.DialogStyle);
                                dialog.setContentView(R.layout.prompt_to_update);
                                ImageView confirmButton = (ImageView) dialog.findViewById(R.id.fragment_more_image4);
                                ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancel);
                                confirmButton.setOnFocusChangeListener(new DownloadUpdateHelper.InstallButtonFocusListener(updateHelper, confirmButton));
                                cancelButton.setOnFocusChangeListener(new DownloadUpdateHelper.CancelButtonFocusListener(updateHelper, cancelButton));
                                confirmButton.setOnClickListener(new DownloadUpdateHelper.InstallClickListener(updateHelper, dialog, localFileName));
                                cancelButton.setOnClickListener(new DownloadUpdateHelper.CancelClickListener(updateHelper, dialog));
                                confirmButton.requestFocus();
                                dialog.show();
                            }
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        downloadManager.remove(downloadId);
                        PrefUtils.saveDownloadID(updateHelper.context, -1L);
                    } else {
                        // Any other status, such as pending or running, is only logged, and the
                        // record is kept for the next launch to check again.
                        Log.e("this is status", String.valueOf(status));
                    }
                }
                // The cursor is closed whether or not a row was found, including when moveToFirst
                // returned false.
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                ApiConnector.getLatestVersion(updateHelper.context, new DownloadUpdateHelper.LatestVersionListener(updateHelper));
            }
            // Reached only on the non-empty path, after the labels and the adapter exist.
            super.setupTabs();
        } else {
            Utils.showMessage(this, R.string.get_server_data_fail, true);
        }

    }

    /***
     * 菜单Panel页面创建
     */
    @Override
    public final void setupPager() {
        super.setupPager();

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current page attached, so moving between
        // nearby tabs does not rebuild their views.
        viewPager.setOffscreenPageLimit(4);
        if (tabLayout.getChildCount() > 0) {
            // The search tab cannot take focus during startup. showPanelsDelayed makes it
            // focusable again once the panels are ready.
            tabLayout.getChildAt(0).setFocusable(false);
        }

        // The current item is set before the listener is added, so onPageSelected does not fire
        // for this first selection; currentTab is set here to match it.
        viewPager.setCurrentItem(1);
        currentTab = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(pageListener);
        // ViewPager's private scroller is replaced with a FixedScroller that uses an
        // accelerate-decelerate curve and a duration of Constants.ROLL_TIME. If reflection fails,
        // the error is printed and the default scroller stays.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            VerticalViewPager.FixedScroller scroller = new VerticalViewPager.FixedScroller(viewPager.getContext(),
                    sInterpolator);
            scroller.duration = Constants.ROLL_TIME;
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True hides both the header row and the version text; false shows them again.
     */
    public final void setHeaderVisible(boolean hide) {
        if (hide) {
            headLayout.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题标签焦点监听器
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        // On gaining focus, a label turns to the selected color and size, the focus frame moves to
        // it and is hidden 100 ms later, and the pager moves to the label's tagged index. This is
        // how moving focus along the tab row switches pages. On losing focus, the label turns to
        // the tab color, then either shrinks back to normal size while the row still reports
        // focus, or keeps its enlarged size in the selected-but-unfocused color.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Constants.colorSelect);
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
                    getFocusFrame().moveTo(v);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFocusFrame().setVisibility(View.GONE);
                        }
                    }, 100);
                }
                if (v.getTag() != null) {
                    if (MainActivity.this.viewPager != null) {
                        MainActivity.this.viewPager.setCurrentItem((Integer) v.getTag());
                    }
                }
            } else {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Constants.tabTextColor);
                    if (isTabFocused()) {
                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                    } else {
                        ((TextView) v).setTextColor(Constants.colorTextSelect);
                    }
                }
            }
        }
    };
    /**
     * Shared by initViews, its network callbacks and the login callback in ensureLoggedIn; true
     * while an action is being handled.
     */
    boolean actionBusy = false;

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Runs in two delayed steps. After 100 ms the search tab becomes focusable and tab 1 takes
     * focus, which also selects page 1 through the focus listener; in debug mode all labels are
     * also restyled with tab 1 marked selected. After another 500 ms the loading view is hidden
     * and focus moves into the first panel's default view with the focus frame shown, if that
     * panel has been created.
     */
    public final void showPanelsDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getChildAt(0).setFocusable(true);
                tabLayout.getChildAt(1).requestFocus();
                if (MyApplication.getInstance().debugMode) {
                    for (int i = 0; i < panelLayout.boxs.size(); i++) {
                        View child = tabLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                            ((TextView) child).setTextColor(Constants.tabTextColor);
                            if (i == 1) {
                                selectedTab = child;
                                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
                                if (!isTabFocused()) {
                                    ((TextView) child).setTextColor(Constants.colorTextSelect);
                                } else {
                                    ((TextView) child).setTextColor(Constants.colorSelect);
                                }
                            }
                        }
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        if (panelOne != null) {
                            panelOne.hostActivity.getFocusFrame().setVisibility(View.VISIBLE);
                            panelOne.defaultFocusView.requestFocus();
                        }
                    }
                }, 500);

            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // On the search page with the search panel hidden, Back does not exit. It refills the
        // input with the first hot keyword, puts the cursor after it, shows the search panel again
        // and stops.
        if (viewPager.getCurrentItem() == 0 && homePanel != null) {
            // 搜索面板未显示时，恢复默认关键字并显示搜索面板
            if (homePanel.searchPanel.getVisibility() != View.VISIBLE) {
                if (homePanel.hotKeywords.data.get(0).KEYWORD_NAME != null) {
                    homePanel.searchInput.setText(homePanel.hotKeywords.data.get(0).KEYWORD_NAME);
                    homePanel.searchInput.setSelection(homePanel.hotKeywords.data.get(0).KEYWORD_NAME.length());
                }
                homePanel.showSearchPanel();
                return;
            }
        }

        // If panel five is showing its detail view, Back restores the main view. The press is
        // consumed only if the selected tab's text contains panel five's tab name; otherwise it
        // falls through to the exit check.
        if (panelFive != null) {
            boolean restored;
            if (panelFive.mainLayout.getVisibility() != View.VISIBLE) {
                panelFive.mainLayout.setVisibility(View.VISIBLE);
                panelFive.mainFocusView.requestFocus();
                panelFive.detailLayout.setVisibility(View.INVISIBLE);
                panelFive.detailHeader.setVisibility(View.INVISIBLE);
                restored = true;
            } else {
                restored = false;
            }
            if (restored && tabTextMatches(panelFive.tabName)) {
                return;
            }
        }

        // Two presses within exitIntervalMs exit. For example, a press at 10,000 ms followed by
        // one at 11,500 ms gives 12,000 > 11,500, so the activity finishes and the process is
        // killed. A second press at 12,500 ms would only show the toast again.
        if (lastBackTime + exitIntervalMs > System.currentTimeMillis()) {
            super.onBackPressed();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Toast.makeText(this, R.string.go_out, Toast.LENGTH_LONG).show();
        }

        // Updated on every press that reaches this point, so each press opens a new 2000 ms
        // window.
        lastBackTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the key event, so the tab labels ignore keys while the last page
        // selection is settled.
        return pageSettled;
    }

    /**
     * A substring match, so a selected label such as " MV " matches the content "MV".
     */
    public final boolean tabTextMatches(String content) {
        String text = ((TextView) selectedTab).getText().toString();
        return text.contains(content);
    }

    public final void focusCurrentTab() {
        selectedTab.requestFocus();
    }

    /**
     * True when any view inside the tab row holds focus; false when focus is in the panel content
     * or elsewhere.
     */
    public final boolean isTabFocused() {
        return tabLayout.findFocus() != null;
    }

    /**
     * The page count and titles come straight from panelLayout.boxs, so this adapter must be used
     * only after setupTabs has filled and extended that list.
     */
    public final class PanelPagerAdapter extends FragmentPagerAdapter {

        public PanelPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return panelLayout.boxs.get(position).NAME;
        }

        @Override
        public final int getCount() {
            return panelLayout.boxs.size();
        }

        /**
         * Each panel key maps to one cached fragment field, so a key creates at most one fragment
         * instance and two boxes with the same key would get the same fragment. A key outside P0
         * to P6 returns null.
         */
        @Override
        public final Fragment getItem(int position) {
            PanelFragment fragment = null;

            switch (panelLayout.boxs.get(position).PANEL_KEY) {
                case "P0"://搜索页
                    if (homePanel == null) {
                        homePanel = HomeSearchFragment.newInstance(searchTextSize);
                    }
                    fragment = homePanel;
                    break;
                case "P1":
                    if (panelOne == null) {
                        panelOne = PanelOneFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelOne;
                    break;
                case "P2":
                    if (panelTwo == null) {
                        panelTwo = PanelTwoFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelTwo;
                    break;
                case "P3":
                    if (panelThree == null) {
                        panelThree = PanelThreeFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelThree;
                    break;
                case "P4":
                    if (panelFour == null) {
                        panelFour = PanelFourFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelFour;
                    break;
                case "P5":
                    if (panelFive == null) {
                        panelFive = PanelFiveFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelFive;
                    break;
                case "P6":
                    if (panelSix == null) {
                        panelSix = PanelSixFragment.newInstance(panelLayout.boxs.get(position));
                    }
                    fragment = panelSix;
                    break;
            }
            return fragment;
        }

    }

    /**
     * Returns true only when the user is already logged in. Otherwise it starts a login, returns
     * false, and the callback later clears actionBusy and dispatches a message whose arg1 is 1 on
     * success and 0 on failure. The caller therefore never opens its screen in the same call that
     * triggered the login.
     */
    private boolean ensureLoggedIn() {
        boolean flag = false;
        if (LoginManager.getInstance().loggedIn) {
            flag = true;
        } else {
            LoginManager.getInstance().login(this, new LoginManager.LoginCallback() {
                @Override
                public void onResult(boolean success) {
                    actionBusy = false;
                    Message msg = Message.obtain();
                    // 登录结果消息
                    msg.what = 67108865;
                    msg.arg1 = success ? 1 : 0;
                    MessageDispatcher.dispatch(msg);
                }
            });
        }
        return flag;
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public final void onPageSelected(final int position) {
            // In debug mode any page selection also turns on application-wide logging.
            if (MyApplication.getInstance().debugMode) {
                MyApplication.loggingEnabled = true;
            }
            // currentTab still holds the previous position here, so the event reports the page
            // being left before currentTab is updated and the new page's start is recorded.
            KaraokeAgent.onEvent(MainActivity.this, panelLayout.boxs.get(currentTab).NAME);
            currentTab = position;
            KaraokeAgent.onPageStart(MainActivity.this, panelLayout.boxs.get(position).NAME);
            // 离开P4页时暂停其播放
            if (!panelLayout.boxs.get(position).PANEL_KEY.equals("P4") && panelFour != null && currentPanelKey.equals("P4")) {
                if (panelFour.timer != null) {
                    panelFour.timer.cancel();
                }
                if (panelFour.player != null
                        && panelFour.player.isPlaying()) {
                    panelFour.player.pause();
                    panelFour.playButton.setBackgroundResource(R.drawable.mv_puse);
                    panelFour.pauseCover.setVisibility(View.VISIBLE);
                }
            }
            // When focus is outside the tab row and not in debug mode, the selected panel is told
            // about the selection with the two shared flags, and the search page instead moves
            // focus into its input. Otherwise only P4 gets its show callback, so playback still
            // starts or resumes.
            if (!isTabFocused() && !MyApplication.getInstance().debugMode) {
                if (panelLayout.boxs.get(position).PANEL_KEY.equals("P1")) {
                    if (panelOne != null) {
                        panelOne.onPanelSelected(panelSelectFlag, panelFocusFlag);
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P2")) {
                    if (panelTwo != null) {
                        panelTwo.onPanelSelected(panelSelectFlag, panelFocusFlag);
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P3")) {
                    if (panelThree != null) {
                        panelThree.onPanelSelected(panelSelectFlag, panelFocusFlag);
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P4")) {
                    if (panelFour != null) {
                        panelFour.onPanelSelected(panelSelectFlag, panelFocusFlag);
                        // The first P4 showing in this activity calls onFirstShow and sets
                        // musicPlaying; every later one calls onShowAgain.
                        if (!musicPlaying) {
                            panelFour.onFirstShow();
                            musicPlaying = true;
                        } else {
                            panelFour.onShowAgain();
                        }
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P5")) {
                    if (panelFive != null) {
                        panelFive.onPanelSelected(panelSelectFlag, panelFocusFlag);
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P6")) {
                    if (panelSix != null) {
                        panelSix.onPanelSelected(panelSelectFlag, panelFocusFlag);
                    }
                } else if (panelLayout.boxs.get(position).PANEL_KEY.equals("P0")) {// 搜索界面
                    if (homePanel != null) {
                        homePanel.searchInput.requestFocus();
                    }
                }
            } else {
                if (panelLayout.boxs.get(position).PANEL_KEY.equals("P4")) {
                    if (panelFour != null) {
                        if (!musicPlaying) {
                            panelFour.onFirstShow();
                            musicPlaying = true;
                        } else {
                            panelFour.onShowAgain();
                        }
                    }
                }
            }


            // Every label is reset to normal size and tab color, then the label at the selected
            // position becomes selectedTab and is enlarged. Its color depends on whether the tab
            // row currently has focus.
            currentPanelKey = panelLayout.boxs.get(position).PANEL_KEY;
            for (int i = 0; i < panelLayout.boxs.size(); i++) {
                View child = tabLayout.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                    ((TextView) child).setTextColor(Constants.tabTextColor);
                    if (i == position) {
                        selectedTab = child;
                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
                        if (!isTabFocused()) {
                            ((TextView) child).setTextColor(Constants.colorTextSelect);
                        } else {
                            ((TextView) child).setTextColor(Constants.colorSelect);
                        }
                    }
                }
            }
            // Set last, so the tab labels consume key events only after all panel callbacks and
            // restyling have run.
            pageSettled = true;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // Cleared on every scroll state change, including the return to idle, so pageSettled
            // stays true only until the pager next reports a state change.
            pageSettled = false;
        }
    }
}
