/*
 * Runs the home screen of a TV karaoke app: a looping pager of four home pages driven by a radio
 * group of tabs, a router for outside launch intents, and a marquee for prize and announcement
 * text. initData runs once the views are bound. It builds the pager, registers the user and
 * event-bus callbacks, routes the starting intent and starts the marquee requests. Intent routing
 * shares peddingIntent, a link held back until the first audio-output choice returns, and
 * mBackToMain, which decides whether a failed or cancelled jump finishes this screen through
 * finishMySelfIfNeed. mHandler times the marquee, and finish tears down the user components before
 * the app exits.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment;
import com.iflytek.aichang.tv.app.fragment.KTVFragment;
import com.iflytek.aichang.tv.app.fragment.KTVFragment_;
import com.iflytek.aichang.tv.app.fragment.SelfFragment;
import com.iflytek.aichang.tv.app.fragment.SelfFragment_;
import com.iflytek.aichang.tv.app.fragment.SettingFragment_;
import com.iflytek.aichang.tv.app.fragment.SquareFragment_;
import com.iflytek.aichang.tv.app.fragment.UpdateDialogFragment;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.componet.AccessUserComponent;
import com.iflytek.aichang.tv.componet.AppEnvironment;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.OutJumper;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.app.events.ShowLaunchDialogEvent;
import com.iflytek.aichang.tv.app.events.ShowTabEvent;
import com.iflytek.aichang.tv.app.receiver.UsbReceiver;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;
import com.iflytek.aichang.tv.http.entity.response.GetActivityPrizeResult;
import com.iflytek.aichang.tv.http.entity.response.GetRollTitleResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RollSubtitleInfo;
import com.iflytek.aichang.tv.http.entity.response.SongGetUrlResult;
import com.iflytek.aichang.tv.http.request.GetActivityInfoByIdRequest;
import com.iflytek.aichang.tv.http.request.GetActivityPrizeRequest;
import com.iflytek.aichang.tv.http.request.GetRollTitlesRequest;
import com.iflytek.aichang.tv.http.request.GetSongUrlRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.AnimateView;
import com.iflytek.aichang.tv.widget.CommonAlertDialog;
import com.iflytek.aichang.tv.widget.FixedSpeedScroller;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.iflytek.aichang.tv.widget.MainRadioGroup;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.StaticLoopAdapter;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.CheckUpdateUtil;
import com.iflytek.config.BuildConfig;
import com.iflytek.config.RuntimeStatus;
import com.iflytek.log.Logger;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.SinkSettings;
import com.iflytek.utils.common.DelayHandle;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

@PageName(value = "page_main")
@EActivity(R.layout.activity_tv_main)
public class MainActivity extends BaseActivity {
    /**
     * Set first thing in onDestroy. The network callbacks check it, together with isFinishing,
     * before touching views, because a response can arrive after the screen is gone.
     */
    private boolean hasDestroyed;
    /**
     * Root layout; the login tip is attached to it, and the tip's creation is posted through it.
     */
    @ViewById(R.id.main)
    RelativeLayout main;
    /**
     * Written by the pager's scroll-to listener as LEFT_FLAG or RIGHT_FLAG and handed to the newly
     * selected page in onPageSelected; it stays 0 until the first scroll is reported.
     */
    private int scorllFlag;
    @ViewById
    ImageView iv_line;
    @ViewById
    RadioButton main_rbtn_ktv, main_rbtn_square, main_rbtn_self, main_rbtn_setting;
    @ViewById
    MainRadioGroup rg_page;
    @ViewById
    LazyViewPager vp_main;
    @ViewById
    MarqueeTextView rolltitle;
    @ViewById
    Button menu_yuyin, menu_yinpin;
    /**
     * Holds the activity lookup while it is in flight, so the wait dialog's cancel can stop it;
     * every outcome sets it back to null.
     */
    private GetActivityInfoByIdRequest requestActInfo;

    /**
     * doGetSongById starts a lookup only while this is null, and each of its callbacks resets it
     * to null, so a second link arriving during a lookup is ignored.
     */
    private JsonRequest<SongGetUrlResult> getSongByIdRequest;
    /**
     * Tabs in the same order as the pages added to loopAdapter, so tab i belongs to every pager
     * position p with p % 4 == i.
     */
    private List<RadioButton> rbtnList;
    /**
     * Direction markers stored in scorllFlag when the pager reports which side a scroll came from.
     */
    public static final int LEFT_FLAG = 1000;
    public static final int RIGHT_FLAG = -1000;
    private final static int DISABLE_ACTIVITY_PRIZE_MSG = 0x01;// 关闭福卡中奖
    private final static int DISABLE_ANNOUNCEMENT_MSG = 0x02;// 关闭公告
    private static final int CHECK_IF_CONFIG_RETURN = 0x03;
    /**
     * Five minutes in milliseconds; peddingRolltime starts from it in seconds (300000 / 1000 =
     * 300).
     */
    private static final int ROLL_TIME = 5 * 60 * 1000;
    /**
     * Request code for the first audio-output setup screen; onActivityResult matches on it to run
     * or drop the held-back link.
     */
    private static final int REQUEST_FIRST_SETTING = 0x05;
    private static final int START_FOR_LOTTERY = 0x06;
    /**
     * Request code used by checkMyPermission.
     */
    private static final int REQUEST_PERMISSION = 0x07;
    /**
     * How long an announcement stays on the marquee, in seconds; a server rolltime replaces it,
     * and it is multiplied by 1000 when scheduled (default 300 → 300000 ms).
     */
    private int peddingRolltime = ROLL_TIME / 1000;
    /**
     * Login tip overlay. It is created only when no user is logged in at start, 20 ms after
     * initData, so it stays null for logged-in users.
     */
    AnimateView animateView;
    /**
     * True while any of the four tabs has focus, through viewOnFocusChanged; onKeyDown pages the
     * pager on left/right only then.
     */
    private boolean isTabFocus = false;
    /**
     * Set just before a page change caused by a key or a tab event, so onPageSelected moves focus
     * onto the new tab; onPageSelected clears it once used.
     */
    private boolean isTabChange = false;
    /**
     * One-shot switch: after the tip has been removed on the first visit to the Self page,
     * onPageSelected stops checking.
     */
    private boolean needToCheckDismissTip = true;
    /**
     * Public accessors for firstLoginAndNoneClick; within this class it keeps its initial false
     * until setNeedUserHead writes it.
     */
    public boolean isFirstLoginAndNoneClick() {
        return firstLoginAndNoneClick;
    }

    public void setNeedUserHead(boolean firstLoginAndNoneClick) {
        this.firstLoginAndNoneClick = firstLoginAndNoneClick;
    }

    private boolean firstLoginAndNoneClick = false;

    /**
     * False when a user is already logged in at start, or after setNotNeedShowLoginTip; set back
     * to true when the tip is removed on the Self page.
     */
    private boolean needShowLoginTip = true;

    public boolean needShowLoginTip() {
        return needShowLoginTip;
    }

    public void setNotNeedShowLoginTip() {
        this.needShowLoginTip = false;
    }

    /**
     * Filled from CommonConfig only when no user is logged in at start, and passed to the tip;
     * otherwise it stays null.
     */
    private String mLoginTipPhoto;

    public String getLoginTipPhoto() {
        return mLoginTipPhoto;
    }

    /**
     * Order matters here. mSinkSettings must exist before handleIntent reads it, and the pager and
     * tab list must be ready before a ShowTabEvent or a link can move them.
     */
    @AfterViews
    void initData() {
        // The login listener is added for the screen's lifetime; a successful code check
        // (errorcode 0) hides a visible tip and asks for the prize again, since the prize is only
        // fetched while logged in.
        UserCenter.getInstance().addCallBack(new UserCenter.IUserLogin() {
            @Override
            public void onGetCodeResult(int errorcode, String errormsg) {

            }

            @Override
            public void onCheckCodeResult(int errorcode, AccessUserInfo accessUserInfo, String errormsg) {
                if (errorcode == 0) {
                    if (animateView != null && animateView.getVisibility() == View.VISIBLE)
                        animateView.hideAnimated();
                    requestActivityPrize();
                }
            }
        });
        // Not logged in: the tip is built on a short delay, after this method returns, anchored to
        // the Self tab.
        if (!UserCenter.getInstance().isLogin()) {
            mLoginTipPhoto = CommonConfig.globalInstance().getLoginTipPhoto();
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView = new AnimateView(MainActivity.this, main, main_rbtn_self, R.drawable.login_tip_main, AppUtil.getDimen(R.dimen.fhd_40), mLoginTipPhoto);
                }
            }, 20L);
        } else {
            needShowLoginTip = false;
        }
        // The adapter holds four page classes; getRealCount is the page count, while the pager
        // uses a much larger position range so paging can loop.
        loopAdapter = new StaticLoopAdapter(getSupportFragmentManager());
        loopAdapter.addFragment(KTVFragment_.class);
        loopAdapter.addFragment(SquareFragment_.class);
        loopAdapter.addFragment(SelfFragment_.class);
        loopAdapter.addFragment(SettingFragment_.class);
        vp_main.setAdapter(loopAdapter);
        // Starting at 4 * 1000 = 4000 puts the pager on a multiple of the page count, so 4000 % 4
        // = 0 selects the KTV page, far from either end of the range.
        vp_main.setCurrentItem(loopAdapter.getRealCount() * 1000, true);
        vp_main.setOnPageChangeListener(new PagerChangeListener());
        vp_main.setPagerScrollToListener(new LazyViewPager.PagerScrollToListener() {
            @Override
            public void scrollFromLeft(int item) {
                scorllFlag = LEFT_FLAG;
            }

            @Override
            public void scrollFromRight(int item) {
                scorllFlag = RIGHT_FLAG;
            }
        });
        // Up on the tab bar hands focus to the top of the current page and consumes the key; with
        // no current page the key falls through.
        rg_page.setUpListener(new MainRadioGroup.UpKeyListener() {
            @Override
            public boolean onUpKey() {
                if (loopAdapter != null) {
                    HomePageFragment fragment = (HomePageFragment) loopAdapter.getCurrentFragment();
                    if (fragment != null) {//滚到头，显示最上层
                        fragment.setUpFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // Swaps in a slower scroller before any page change is animated.
        controlViewPagerSpeed();
        rbtnList = new ArrayList<RadioButton>();
        rbtnList.add(main_rbtn_ktv);
        rbtnList.add(main_rbtn_square);
        rbtnList.add(main_rbtn_self);
        rbtnList.add(main_rbtn_setting);
        // Initial focus goes to the KTV tab, matching page 4000 % 4 = 0.
        main_rbtn_ktv.requestFocus();
        // Must be set before handleIntent below, which reads the available sinks.
        mSinkSettings = new SinkSettings();
        // Tmall account login client, only in builds that support it.
        if (BuildConfig.IS_SUPPORT_TMALL_LOGIN) {
            UserCenter.getInstance().createTmallAccountAuthClient(this);
        }
        // AccessUserComponent is registered here and unregistered in finish.
        AccessUserComponent.getInstance().register();
        UserCenter.getInstance().requestUserInfo();
        // The operator's launch poster (requested by MainActivity_) is shown once it has arrived; an outside jump to a
        // tab (ShowTabEvent, posted while the intent is handled) moves the pager.
        EventBus.getDefault().register(this);
        // The starting intent is routed like any later one from onNewIntent.
        handleIntent(getIntent());
        // Also starts the announcement request, whether or not a user is logged in.
        requestActivityPrize();
        mHandler.sendEmptyMessageDelayed(CHECK_IF_CONFIG_RETURN, 500L);
        // The update check waits for app initialisation; onPause clears this listener again.
        if (!FeatureManager.getInstance().isTmallBox()) {//天猫不需要检查版本
            AppEnvironment.getsInstance().setInitAppListener(new AppEnvironment.initAppListener() {
                @Override
                public void onComplete() {

                    if (CheckUpdateUtil.getInstance().isUpdate()) {
                        new UpdateDialogFragment.UpdateDialogFragmentBuilder().buildAndShow(getSupportFragmentManager(), "update");
                    }
                }
            });
        }
    }


    /**
     * A new launch into the existing screen is routed the same way as the first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    /**
     * Outside link held back while the first audio-output setup screen is open; cleared once a
     * jump starts or succeeds, or when setup is cancelled.
     */
    private Intent peddingIntent = null;
    /**
     * Whether this screen stays after an outside jump fails or the user comes back; doActionIfNeed
     * resets it to true and a miguac link can turn it off.
     */
    private boolean mBackToMain = true;

    /**
     * First hides the menu buttons the device can't use. Then, if no audio output was ever chosen,
     * it either opens setup (more than one sink) or picks the single sink silently; otherwise it
     * routes the intent straight away.
     */
    private void handleIntent(Intent hIntent) {
        mBackToMain = true;
        if (!FeatureManager.getInstance().supportSettopBox()) {
            menu_yuyin.setVisibility(View.GONE);
        }

        if (!FeatureManager.getInstance().hasISinkSetting()) {
            menu_yinpin.setVisibility(View.GONE);
        }

        // With zero or one sink there is nothing to choose, so the audio-output button is hidden.
        if (mSinkSettings.getAvailableSinks() != null && mSinkSettings.getAvailableSinks().size() <= 1) {
            menu_yinpin.setVisibility(View.GONE);
        }

        // The divider line only separates the two menu buttons, so it goes when both are hidden.
        if (menu_yuyin.getVisibility() == View.GONE && menu_yinpin.getVisibility() == View.GONE) {
            iv_line.setVisibility(View.GONE);
        }

        if (CommonConfig.globalInstance().neverSetSink()) {
            Map<String, Integer> map =  mSinkSettings.getAvailableSinks();
            // Several sinks: the setup screen is opened, and the link runs only when it returns
            // RESULT_OK.
            if(map != null && map.size() > 1){
                Intent intent = new Intent(this, TmallSettingsActivity.class);
                intent.putExtra("msg", "已为你找到声音输出源");
                startActivityForResult(intent, REQUEST_FIRST_SETTING);
            }else if (map != null) {
                // The loop keeps the last entry; with at most one sink that is the only one, and
                // an empty map leaves type null, so no sink is set.
                Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
                String txt = "";
                Integer type = null;
                while (iter.hasNext()) {
                    Map.Entry<String, Integer> entry = iter.next();
                    txt = entry.getKey();
                    type = entry.getValue();
                }
                ThirdPartyLog.getInstance().onOutputChange(txt);
                if (type != null) {
                    mSinkSettings.setSink(type.intValue());
                }
            }

            // In this first-setup branch only intents with a data string are kept; action-extra
            // intents without data are not routed.
            if (hIntent != null && StringUtil.isNotEmpty(hIntent.getDataString())) {
                peddingIntent = hIntent;
                // With no setup screen opened, the link runs now instead of waiting for
                // onActivityResult.
                if (map == null || map.size() <= 1) {
                    doActionIfNeed(hIntent);
                }
            }
            // Clears the activity's intent so later getIntent calls don't return this launch
            // again.
            setIntent(null);
        } else {
            doActionIfNeed(hIntent);
        }
    }

    /**
     * Three routes: action extras without a data string go to OutJumper.jumpWithIntentAction, an
     * "action" extra without data goes to jumpWithIntentCallback, and a data string with scheme
     * "miguac" is parsed here.
     */
    private void doActionIfNeed(Intent intent) {
        mBackToMain = true;
        if (intent != null && StringUtil.isEmpty(intent.getDataString()) && OutJumper.isActionIntent(intent)) {
            // An outside intent names its action in one of the action extras.
            String action = intent.hasExtra("action_music") ? intent.getStringExtra("action_music")
                    : intent.hasExtra("action_ac") ? intent.getStringExtra("action_ac") : intent.getStringExtra("action_new");
            // The intent is cleared before jumping so it isn't routed a second time.
            setIntent(null);
            if (action != null) {
                OutJumper.jumpWithIntentAction(action, intent, this);
            }
        } else if (intent != null && StringUtil.isEmpty(intent.getDataString()) && intent.hasExtra("action")) {
            // An outside app's callback jump names it in "action" (ktv, resource, column, search, activity, singer).
            setIntent(null);
            OutJumper.jumpWithIntentCallback(intent.getStringExtra("action"), this, jumpCallback, intent);
        }
        // Links with any other scheme are parsed but do nothing.
        if (intent != null && StringUtil.isNotEmpty(intent.getDataString())) {
            setIntent(null);
            Uri data = Uri.parse(intent.getDataString());
            Log.e("uri", data.toString());
            Logger.log().d("jump data: " + (data != null ? data.toString() : "is null"));

            if (StringUtil.equalsIgnoreCase("miguac", data.getScheme())) {
                Logger.log().d("Uri:" + data.toString());
                String back = data.getQueryParameter("backtomain");
                mBackToMain = "1".equals(back);
                // Slashes are stripped from the host, so "resource/" still matches "resource".
                String host = data.getHost().replaceAll("/", "");
                // Each branch that starts a screen clears peddingIntent, which onRestart reads to
                // decide whether to finish.
                if (StringUtil.equalsIgnoreCase("resource", host)) {
                    String resourceno = data.getQueryParameter("id");
                    if (StringUtil.isNotBlank(resourceno)) {
                        Log.e("resourceno", resourceno);
                        doGetSongById(resourceno);
                        ThirdPartyLog.getInstance().onLaunched("Song_Recommend");
                    }
                } else if (StringUtil.equalsIgnoreCase("column", host)) {
                    // With type set, both id and name are needed for the ranking screen; without
                    // type, an id alone opens the song list.
                    String type = data.getQueryParameter("type");
                    String id = data.getQueryParameter("id");
                    String name = data.getQueryParameter("name");
                    if (StringUtil.isNotBlank(type)) {
                        if (StringUtil.isNotBlank(id) && StringUtil.isNotBlank(name)) {
                            Intent rankingIntent = new Intent(this, RankingActivity_.class);
                            rankingIntent.putExtra("INTENT_COLUMNNO", id);
                            rankingIntent.putExtra("TITLE_NAME", name);
                            startActivity(rankingIntent);
                            peddingIntent = null;
                            ThirdPartyLog.getInstance().onLaunched("Hot");
                        }
                    } else if (StringUtil.isNotBlank(id)) {
                        Intent songListIntent = new Intent(this, SongListDetailActivity_.class);
                        songListIntent.putExtra("columnno", id);
                        startActivity(songListIntent);
                        peddingIntent = null;
                        ThirdPartyLog.getInstance().onLaunched("Song_List");
                    }
                } else if (StringUtil.equalsIgnoreCase("search", host)) {
                    Intent searchIntent = new Intent();
                    // A song keyword wins over a singer; with neither, no class is set,
                    // getComponent stays null and nothing starts.
                    if (!TextUtils.isEmpty(data.getQueryParameter("song"))) {
                        searchIntent.putExtra("keyWords", data.getQueryParameter("song"));
                        searchIntent.setClass(this, ChooseSongActivity_.class);
                    } else if (!TextUtils.isEmpty(data.getQueryParameter("singer"))) {
                        searchIntent.putExtra("intent_search_singer", data.getQueryParameter("singer"));
                        searchIntent.setClass(this, SingerChooseActivity.class);
                    }
                    if (searchIntent.getComponent() != null) {
                        startActivity(searchIntent);
                        peddingIntent = null;
                        ThirdPartyLog.getInstance().onLaunched("Global_Search");
                    }
                } else if (StringUtil.equalsIgnoreCase("activity", host)) {
                    String uuid = data.getQueryParameter("id");
                    if (StringUtil.isNotBlank(uuid)) {
                        doGetActivityByUuid(uuid);
                        ThirdPartyLog.getInstance().onLaunched("Activity_Recommend");
                    }
                } else if (StringUtil.equalsIgnoreCase("singer", host)) {
                    String singerno = data.getQueryParameter("id");
                    String name = data.getQueryParameter("name");
                    String avatar = data.getQueryParameter("avatar");
                    // Both id and name must be non-blank; the avatar may be missing.
                    if (!StringUtil.isBlank(singerno) && !StringUtil.isBlank(name)) {
                        SingerEntity entity = new SingerEntity();
                        entity.singerno = singerno;
                        entity.singername = name;
                        entity.avatar = avatar;
                        SingerDetailActivity_.intent(this).singer(entity).start();
                        peddingIntent = null;
                        ThirdPartyLog.getInstance().onLaunched("Singer");
                    }
                } else {
                    // The other links (music, MV, radio, concerts...) are OutJumper's.
                    OutJumper.jumpWithUri(this, jumpCallback, intent);
                }
            }
        }
    }

    /**
     * Lets OutJumper report back; note setFinishOnJump stores the inverse of its argument in
     * mBackToMain.
     */
    private final OutJumper.JumpCallback jumpCallback = new OutJumper.JumpCallback() {
        @Override
        public void onJumpComplete() {
            peddingIntent = null;
        }

        @Override
        public void onKtvJump() {
            main_rbtn_ktv.requestFocus();
        }

        @Override
        public void setFinishOnJump(boolean finish) {
            mBackToMain = !finish;
        }

        @Override
        public void setBackToMain(boolean backToMain) {
            mBackToMain = backToMain;
        }

        @Override
        public void onResourceJump(String resourceno) {
            doGetSongById(resourceno);
        }

        @Override
        public void onActivityJump(String id) {
            doGetActivityByUuid(id);
        }
    };

    /**
     * A cancelable wait dialog covers the lookup. Every outcome dismisses it and clears
     * requestActInfo; only a success with a Result opens the activity detail, and every other
     * outcome runs finishMySelfIfNeed.
     */
    private void doGetActivityByUuid(String uuid) {
        final Dialog dialog = CommonAlertDialog.createCommonWaitDialog(MainActivity.this, "正在获取活动信息", false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                // Acts only while the request is still pending, so a cancel after a response does
                // nothing.
                if (requestActInfo != null) {
                    requestActInfo.cancelRequest();
                    requestActInfo = null;
                    finishMySelfIfNeed();
                }
            }
        });
        dialog.show();
        requestActInfo = new GetActivityInfoByIdRequest(uuid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<GetActivityInfoResult> response) {
                dialog.dismiss();
                requestActInfo = null;
                if (response.Result == null) {
                    ToastUtil.toastOnTV(R.string.response_failed);
                    finishMySelfIfNeed();
                } else {
                    // Index -1 is passed because the activity comes from a link, not from a list
                    // position.
                    ActDetailActivity_.intent(MainActivity.this).info(response.Result.activity).index(-1).start();
                }

            }

            @Override
            public void onResponseFailed(ResponseEntity<GetActivityInfoResult> response, boolean hasToasted) {
                dialog.dismiss();
                requestActInfo = null;
                if (!hasToasted) {
                    ToastUtil.toastOnTV(R.string.response_failed);
                }
                finishMySelfIfNeed();
            }

            @Override
            public void onResponseError(VolleyError error) {
                dialog.dismiss();
                requestActInfo = null;
                finishMySelfIfNeed();
            }
        }));
        requestActInfo.postRequest();
    }
    /**
     * 根据外部传入的歌曲id获取歌曲并加入播放
     */
    protected void doGetSongById(String resourceno) {
        if (getSongByIdRequest == null) {
            getSongByIdRequest = new GetSongUrlRequest(resourceno, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongGetUrlResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<SongGetUrlResult> response) {
                    getSongByIdRequest = null;
                    // can sing
                    if (StringUtil.equals("1", response.Result.cansing)) {
                        if (response.Result.singresource.isSupportResource()) {
                            SongResourceEntity songResourceEntity = new SongResourceEntity();
                            // The resource is copied into a new entity before being wrapped, and
                            // the user's info is bound to the song before it is queued.
                            songResourceEntity.copyAllMember(response.Result.singresource);
                            SongEntity songEntity = new SongEntity(songResourceEntity);
                            UserCenter.getInstance().bindUserInfo(songEntity);
                            PlayListManager.getInstance().playNow(songEntity, false);
                            peddingIntent = null;
                        } else {
                            ToastUtil.toastOnTV(R.string.unsupport_settop_box_mv);
                            finishMySelfIfNeed();
                        }
                    } else if (StringUtil.equals("0", response.Result.cansing)) {
                        ToastUtil.toastOnTV(response.Result.billingdesc);
                        finishMySelfIfNeed();
                    } else {
                        ToastUtil.toastOnTV(R.string.request_error);
                        finishMySelfIfNeed();
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<SongGetUrlResult> response, boolean hasToasted) {
                    ToastUtil.toastFailedOnTV(hasToasted);
                    getSongByIdRequest = null;
                    finishMySelfIfNeed();
                }

                @Override
                public void onResponseError(VolleyError error) {
                    getSongByIdRequest = null;
                    finishMySelfIfNeed();
                }
            })).postRequest();
        }
    }

    /**
     * Coming back to this screen after a jump has started or finished (peddingIntent null)
     * finishes it when mBackToMain is false, returning the user to the calling app.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (peddingIntent == null && g_CuurentAliveActivity != null) {
            finishMySelfIfNeed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as running; finish sets it false, and the delayed exit check in finish
        // reads it.
        RuntimeStatus.getInstance().setAppRunning(true);
    }

    /**
     * Finishes only when the jump did not ask to stay and RuntimeStatus does not force a return to
     * the home screen.
     */
    private void finishMySelfIfNeed() {
        if (!mBackToMain && !RuntimeStatus.getInstance().isAlwayBackToMain()) {
            finish();
        }
    }

    /**
     * RESULT_OK runs the held-back link, RESULT_CANCELED drops it, and any other result code
     * leaves peddingIntent as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FIRST_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    if (peddingIntent != null)
                        doActionIfNeed(peddingIntent);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    peddingIntent = null;
                }
                break;
        }

    }

    /**
     * Logged in: the prize is fetched first and the announcements after it, whatever the outcome;
     * not logged in: announcements only.
     */
    private void requestActivityPrize() {
        if (UserCenter.getInstance().isLogin()) {
            new GetActivityPrizeRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityPrizeResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<GetActivityPrizeResult> responseEntity) {
                    // Nothing is done, not even the announcement request, once the screen is
                    // finishing or destroyed.
                    if (!isFinishing() && !hasDestroyed) {
                        // The prize shows at most once per server day: isTodayHasShowPrize checks
                        // the response's ServerDate and updatePrizeTime records it.
                        if (!CommonConfig.globalInstance().isTodayHasShowPrize(responseEntity.ServerDate) && responseEntity.isSuccess() && responseEntity.Result != null) {
                            final String info = responseEntity.Result.info;
                            // A marquee that is already visible is not replaced.
                            if (StringUtil.isNotBlank(info) && rolltitle.getVisibility() != View.VISIBLE) {
                                CommonConfig.globalInstance().updatePrizeTime(responseEntity.ServerDate);
                                rolltitle.setVisibility(View.VISIBLE);
                                rolltitle.setText(info);
                                // The prize stays 1 * 60 * 1000 = 60000 ms; its expiry message
                                // then switches to any stored announcement.
                                mHandler.sendEmptyMessageDelayed(DISABLE_ACTIVITY_PRIZE_MSG, 1L * 60 * 1000);
                            }
                        }
                        // Asked for after the prize, so an announcement arriving while the prize
                        // shows is only stored in the tag and waits.
                        requestRollTitle("", "");
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<GetActivityPrizeResult> response, boolean hasToasted) {
                    requestRollTitle("", "");
                }

                @Override
                public void onResponseError(VolleyError error) {
                    requestRollTitle("", "");
                }
            }, false)).postRequest();
        } else {
            requestRollTitle("", "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the update-check listener set in initData.
        AppEnvironment.getsInstance().setInitAppListener(null);
    }

    @Override
    protected void onDestroy() {
        // Set first, so callbacks that run during teardown see the screen as gone.
        hasDestroyed = true;
        EventBus.getDefault().unregister(this);
        // Only set when registerUsb has been called.
        if (usbReceiver != null) {
            unregisterReceiver(usbReceiver);
        }
        super.onDestroy();
    }

    private UsbReceiver usbReceiver;

    /**
     * While the home screen lives, USB devices coming and going re-pick the audio output (UsbReceiver).
     */
    void registerUsb() {
        // Watches USB attach and detach; onDestroy unregisters it.
        usbReceiver = new UsbReceiver();
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, filter);
    }

    /**
     * Asks for a runtime permission that is not granted yet.
     */
    void checkMyPermission(String permission) {
        // checkSelfPermission needs API 23 or later; an already granted permission is not asked
        // again.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            _requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    /**
     * The operator's launch poster: the first widget of the page "launchPage" (LaunchWidgetListener), shown over the
     * home screen by LaunchDialogActivity once it has arrived.
     */
    public void onEventMainThread(ShowLaunchDialogEvent event) {
        LaunchDialogActivity_.intentBuilder(this).start();
    }

    /** An outside jump (jumpToTab) names a tab by its page's class (e.g. SquareFragment_): the pager shows that page. */
    public void onEventMainThread(ShowTabEvent event) {
        for (int i = 0; i < loopAdapter.getRealCount(); i++) {
            if (loopAdapter.getItem(i).getClass().getSimpleName().equals(event.tabName)) {
                isTabChange = true; // the tab takes the focus, as when the tab keys page
                // Keeps the current loop block and adds the tab index: e.g. from 4001 to tab 3,
                // 4001 - 4001 % 4 + 3 = 4003.
                vp_main.setCurrentItem(vp_main.getCurrentItem() - vp_main.getCurrentItem() % loopAdapter.getRealCount() + i);
            }
        }
    }

    /**
     * Subtitles are joined with three tabs each and kept in the marquee's tag. They show at once
     * only if the marquee is hidden; otherwise the prize expiry picks them up from the tag.
     * Failures and errors are ignored.
     */
    public JsonRequest requestRollTitle(String province, String city) {
        return new GetRollTitlesRequest(province, city, new DefaultResponseDelivery1<>(

                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetRollTitleResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<GetRollTitleResult> respon) {
                        if (isFinishing() || hasDestroyed)
                            return;
                        if (respon.isSuccess() && respon.Result.info != null && respon.Result.info.size() != 0) {
                            StringBuilder sb = new StringBuilder();
                            for (RollSubtitleInfo info : respon.Result.info) {
                                sb.append(info.subtitle).append("\t").append("\t").append("\t");
                            }
                            // A server rolltime replaces the display time; an unparsable value
                            // leaves the previous one.
                            if (StringUtil.isNotBlank(respon.Result.rollConfigInfo.rolltime)) {
                                try {
                                    peddingRolltime = Integer.parseInt(respon.Result.rollConfigInfo.rolltime);
                                } catch (Exception e) {
                                }
                            }
                            rolltitle.setTag(sb.toString());
                            if (rolltitle.getVisibility() != View.VISIBLE) {
                                rolltitle.setVisibility(View.VISIBLE);
                                rolltitle.setText(Html.fromHtml(sb.toString()));
                                // E.g. rolltime "30" hides the announcement after 30 * 1000 =
                                // 30000 ms.
                                mHandler.sendEmptyMessageDelayed(DISABLE_ANNOUNCEMENT_MSG, peddingRolltime * 1000);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<GetRollTitleResult> response, boolean hasToasted) {
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                    }
                }, false)).postRequest();
    }

    /**
     * Timer for the marquee: prize expiry swaps in the stored announcement, and announcement
     * expiry hides the marquee.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISABLE_ACTIVITY_PRIZE_MSG:
                    rolltitle.setVisibility(View.INVISIBLE);
                    // The tag is cleared after use, so a stored announcement is shown only once.
                    if (rolltitle.getTag() != null && rolltitle.getTag() instanceof String) {
                        rolltitle.setText(Html.fromHtml((String) rolltitle.getTag()));
                        rolltitle.setTag(null);
                        rolltitle.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(DISABLE_ANNOUNCEMENT_MSG, peddingRolltime * 1000);
                    }
                    break;
                case DISABLE_ANNOUNCEMENT_MSG:
                    rolltitle.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 对菜单按钮进行Click监听
     */
    @Click({R.id.menu_yuyin, R.id.menu_yinpin})
    void viewOnClick(View view) {
        // Voice opens song choice with isShow(true); audio opens the output settings without
        // waiting for a result.
        switch (view.getId()) {
            case R.id.menu_yuyin:
                ThirdPartyLog.getInstance().onMenuSpeakClick();
                ChooseSongActivity_.intent(this).isShow(true).start();
                break;
            case R.id.menu_yinpin:
                Intent intent = new Intent(this, TmallSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Left/right while a tab has focus moves the pager one position; the large position range lets
     * this loop past the last page. isTabChange makes the new tab take focus; all other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isTabFocus) {
                    isTabChange = true;
                    vp_main.setCurrentItem(vp_main.getCurrentItem() + 1);
                }else{
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isTabFocus) {
                    isTabChange = true;
                    vp_main.setCurrentItem(vp_main.getCurrentItem() - 1);
                }else{
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @FocusChange({R.id.main_rbtn_ktv, R.id.main_rbtn_square, R.id.main_rbtn_self, R.id.main_rbtn_setting})
    void viewOnFocusChanged(View view, boolean focus) {
        if (focus)
            isTabFocus = true;
        else
            isTabFocus = false;
    }

    /**
     * The login tip (animateView) lies over the home pages; it fades out while the KTV page shows the time-limited
     * VIP's countdown (KTVFragment.isVipDurationShown) and comes back when the countdown goes.
     */
    public void updateOverlayAlpha() {
        if (animateView != null && loopAdapter != null && loopAdapter.getCurrentFragment() instanceof KTVFragment) {
            animateView.setAlpha(((KTVFragment) loopAdapter.getCurrentFragment()).isVipDurationShown() ? 0f : 1f);
        }
    }

    public void scrollToRight() {
        // Unlike the key handler, this wraps the position modulo getCount.
        vp_main.setCurrentItem((vp_main.getCurrentItem() + 1) % loopAdapter.getCount(), true);
    }

    /**
     * Keeps the tabs in step with the pager position; only onPageSelected does any work.
     */
    class PagerChangeListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < rbtnList.size(); i++) {
                // E.g. position 4002 gives 4002 % 4 = 2, so the Self tab is checked, bold and
                // focusable, and the others become unfocusable; only the checked tab can take
                // D-pad focus.
                if (i == position % loopAdapter.getRealCount()) {
                    rbtnList.get(i).setFocusable(true);
                    rbtnList.get(i).setChecked(true);
                    if (isTabChange){
                        rbtnList.get(i).requestFocus();
                        isTabChange = false;
                    }
                    rbtnList.get(i).getPaint().setFakeBoldText(true);
                    HomePageFragment fragment = (HomePageFragment) loopAdapter.getCurrentFragment();
                    // The first visit to the Self page while the tip is visible removes the tip
                    // and marks it as needed again.
                    if(fragment instanceof SelfFragment){
                        if(needToCheckDismissTip){
                            if(animateView != null && animateView.getVisibility() == View.VISIBLE){
                                animateView.hideAndRemove();
                                needToCheckDismissTip = false;
                                needShowLoginTip = true;
                            }
                        }
                    }
                    // The page gets the scroll direction only when the tab bar lacks focus, i.e.
                    // when paging started inside the page.
                    if(!rg_page.hasFocus() && fragment != null){
                        fragment.setIfNeedFocus(scorllFlag);
                    }
                } else {
                    rbtnList.get(i).setFocusable(false);
                    rbtnList.get(i).setChecked(false);
                    rbtnList.get(i).getPaint().setFakeBoldText(false);
                }
            }

        }
    }

    private StaticLoopAdapter loopAdapter;

    /**
     * 控制ViewPager切换速度
     */
    private void controlViewPagerSpeed() {
        Field mField;

        try {
            mField = LazyViewPager.class.getDeclaredField("mScroller");

            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getApplicationContext(), new AccelerateInterpolator());
            //设置滑动时间
            mScroller.setmDuration(600);
            mField.set(vp_main, mScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // With the exit dialog enabled, back only finishes after the positive button; otherwise it
        // does the default.
        if (FeatureManager.getInstance().isShowExitDialog()){
            new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder()
                    .positiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .msg("您是否确定退出？")
                    .negativeTitle("取  消")
                    .positiveTitle("确  定")
                    .show(getSupportFragmentManager(), "exit_dialog");
        } else
            super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        RuntimeStatus.getInstance().setAppRunning(false);
        mHandler.removeMessages(DISABLE_ACTIVITY_PRIZE_MSG);
        mHandler.removeMessages(DISABLE_ANNOUNCEMENT_MSG);
        AccessUserComponent.getInstance().unregister();
        UserCenter.getInstance().release();
        DelayHandle.delay(0L, new Runnable() {
            @Override
            public void run() {
                Logger.clluLog().d("isAppRunning = " + RuntimeStatus.getInstance().isAppRunning() + "ToastUtil.IsShowing()" + ToastUtil.IsShowing());
                if (!ToastUtil.IsShowing() && !RuntimeStatus.getInstance().isAppRunning()
                        && AppEnvironment.getsInstance().isAppCreated()) {//等Toast 显示之后退出
                    AppEnvironment.getsInstance().exitApp();
                }
            }
        });
    }


    /**
     * Audio-output settings; created in initData and read by handleIntent.
     */
    private SinkSettings mSinkSettings;

}
