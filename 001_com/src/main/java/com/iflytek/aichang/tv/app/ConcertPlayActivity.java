/*
 * Plays a concert video full screen: the activity gets a ConcertBanner from the intent or fetches
 * it by uuid, picks a play ID and rate, asks the server for a play URL, and plays it with a
 * VideoPlayer drawn on a SurfaceView. Three asynchronous events must meet: the banner arriving
 * (initPlayback), the surface being created (which creates the player), and the player preparing.
 * The flags surfaceReady, playerPrepared and setupDone record which have happened, so the
 * controller is wired and the display attached in whichever order they occur. Changing the rate or
 * the playlist entry stops and resets the player and goes back through requestPlayUrl and playUrl.
 * Non-VIP users on trial run under a timer that closes the page unless VIP status appears, and
 * D-pad left/right keys drive seeking, and scrubbing on long press.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VisualAdapter;
import com.iflytek.aichang.tv.app.events.LoseMusicFocusEvent;
import com.iflytek.aichang.tv.app.events.OutJumpSplashEvent;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertItemRequest;
import com.iflytek.aichang.tv.http.request.LiveUrlRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.aichang.tv.model.RateUrl;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.challenge.player.Readiness;
import com.iflytek.challenge.player.VideoControllerView;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageName("page_concert_play")
public class ConcertPlayActivity extends BaseActivity implements SurfaceHolder.Callback,
        MediaInfo, Readiness {
    SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    VideoControllerView playController;
    ConcertBanner banner;
    VideoPlayer player;
    LoadingImage loadingImage;
    /**
     * Set by surfaceCreated; playUrl's prepared listener attaches the display only when this is
     * true, so the surface is bound whether it appears before or after preparation.
     */
    boolean surfaceReady;
    /**
     * Set when the player finishes preparing; surfaceCreated attaches the display itself when this
     * is already true.
     */
    boolean playerPrepared;
    /**
     * Result of ConcertFragment.getConcertType; 0 takes play IDs from contentid and gets the
     * live-stream handling (restart from zero, one trial only), any other value uses
     * content_bak_id.
     */
    int concertType;
    /**
     * True while a non-VIP user watches under the trial timer; it makes rate and playlist switches
     * restart from zero and re-arms the timer on each preparation.
     */
    boolean trial;
    /**
     * Either banner.contentid or banner.content_bak_id, chosen by concertType in initPlayback; the
     * playlist indexes into it.
     */
    private List<ConcertID> concertIds;
    /**
     * Play ID of the stream being shown; requestPlayUrl overwrites it only after a non-empty URL
     * comes back.
     */
    String playId;
    /**
     * Runnable handed to the trial timer; onStop also removes it from HandlerUtils so it cannot
     * fire after the page stops.
     */
    Runnable trialTimeoutTask;
    /**
     * Becomes true at the end of setupPlayer, so initPlayback does not wire the controller again
     * when surfaceCreated already did.
     */
    private boolean setupDone;
    /*播放分辨率*/
    private int rate = 2;
    /*当前播放的视频下标*/
    private int currentIndex = 0;
    /*将开始播放的视频下标*/
    private int startIndex;
    /**
     * Handles a pick in the rate dialog. A non-VIP user choosing a VIP rate of a live concert that
     * MvPlayConfig refuses to trial is sent to the VIP check and the page closes. Otherwise that
     * user goes into trial mode without a toast, and a VIP or free pick clears trial. The player
     * is then stopped and the new rate's URL requested.
     */
    private RatesDialogFragment.OnRateClickListener rateClickListener = new RatesDialogFragment.OnRateClickListener() {
        @Override
        public final void onRateClick(int rate, boolean vip) {
            if (vip && !LoginManager.getInstance().refreshVipService()) {
                if (concertType == 0 &&
                        !MvPlayConfig.MvPlayConfigHolder.getInstance().canTrial(playId, rate)) {
                    LoginManager.getInstance().checkVipResource(ConcertPlayActivity.this, banner);
                    finish();
                    return;
                }
                showTrialPrompt(false);
            } else {
                trial = false;
            }
            playController.setRateText(rate);
            player.setRate(rate);
            /* 直播或试看切换清晰度不记录当前播放位置*/
            if (concertType == 0 || trial) {
                playPosition = 0;
            } else {
                // A replay keeps its place: the prepared listener in playUrl seeks back to this
                // position once the new stream starts.
                playPosition = player.getCurrentPosition();
            }
            // The old stream is fully stopped and reset before the async request, so it does not
            // keep playing while the new URL is fetched.
            player.pause();
            player.stop();
            player.reset();
            requestPlayUrl(banner.uuid, ConcertFragment.getConcertType(banner),
                    playId, rate);
        }

    };

    private Runnable deferredDisplayReset = new Runnable() {
        @Override
        public void run() {
            playController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.resetDisplay();
                }
            }, 3L);
        }
    };

    /**
     * Puts playback into trial mode and starts the trial timer. When the timer fires, VIP status
     * is checked again: if it is still missing, the purchase message is shown and the page is
     * closed, and the player is stopped, released and set to null. The show flag controls only the
     * five-minute toast; the live flag passed to the timer comes from concertType.
     */
    private void showTrialPrompt(boolean show) {
        trial = true;
        trialTimeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!LoginManager.getInstance().refreshVipService()) {
                    LoginManager.getInstance().checkVipPermissionWithMessage
                            (ConcertPlayActivity.this, "", banner);
                    ConcertPlayActivity.this.finish();
                    player.stop();
                    player.release();
                    player = null;
                }
            }
        };
        playController.suppressHide();
        if (show) {
            ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
        }
        // Live concerts get the "only one trial" text, other types the "trial time is over" text;
        // MvPlayConfig shows it when the timer ends.
        String message = concertType == 0 ? "直播仅允许试看一次，请购买VIP进行观看吧" :
                "试看时间结束，请购买VIP进行观看";
        playController.showIfHidden();
        MvPlayConfig.MvPlayConfigHolder.getInstance().startTrialTimer(trialTimeoutTask, player,
                concertType == 0, message);
    }

    /**
     * Position to seek to after the next preparation; 0 means start at the beginning and skips the
     * seek entirely.
     */
    int playPosition;

    /**
     * Loads a URL into the player. If the URL arrives before surfaceCreated has built the player,
     * the call polls every 100 ms until the player exists.
     */
    private void playUrl(final String url) {
        if (player == null) {
            // 播放器尚未创建，稍后重试
            HandlerUtils.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    playUrl(url);
                }
            });
        } else {
            player.reset();
            player.setDataSource(url);
            // This listener replaces any prepared listener set before, including the controller
            // installed by setupPlayer, so it calls playController.onVideoPrepared itself.
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    playerPrepared = true;
                    if (surfaceReady) {
                        player.resetDisplay();
                        player.setDisplay(surfaceView.getHolder());
                    }
                    player.start();
                    // Trial mode re-arms the timer with a toast on every preparation, including
                    // after a rate or playlist switch.
                    if (trial) {
                        showTrialPrompt(true);
                    }
                    ReportAgent.onEventBegin(MainApplication.getContext(), "event_play");
                    if (playPosition != 0) {
                        // The seek is posted 10 ms after start instead of issued right away; a
                        // playPosition of 0 never seeks.
                        HandlerUtils.postDelayed(10, new Runnable() {
                            @Override
                            public void run() {
                                player.seekTo(playPosition);
                            }
                        });
                    }
                    playController.onVideoPrepared();
                    playController.requestAdForPlayId(playId);
                }
            });
            player.prepareAsync();
        }
    }

    /**
     * Pauses playback when an OutJumpSplashEvent is posted on the EventBus this activity registers
     * with in onCreate.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OutJumpSplashEvent event) {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Starts playback from a banner already in hand. It refuses, with a toast, when both contentid
     * and content_bak_id are null or empty, because initPlayback would find no play ID in either
     * list.
     */
    public static void startWithBanner(Context context, ConcertBanner banner) {
        Intent intent = new Intent(context, ConcertPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("concertItem", banner);
        intent.putExtras(bundle);
        if (((banner.contentid == null || banner.contentid.size() == 0) &&
                (banner.content_bak_id == null || banner.content_bak_id.size() == 0))) {
            ToastUtils.logAndShow("没有找到播放ID");
        } else {
            context.startActivity(intent);
        }
    }

    public static void startWithUuid(Context context, String uuid) {
        startWithUuidAndOutJump(context, uuid, false);
    }

    /**
     * outJump is only passed on to the controller through setOutJump in onCreate.
     */
    public static void startWithUuidAndOutJump(Context context, String uuid, boolean outJump) {
        Intent intent = new Intent(context, ConcertPlayActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("outJump", outJump);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration enables the onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Background music is stopped before the video starts; audio focus is requested at the end
        // of onCreate.
        MusicPlayer.getInstance().stop();
        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_concert_play);
        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The banner field is still null here; initPlayback hands the real banner to the
        // controller through setBanner.
        playController = new VideoControllerView(this, banner);
        playController.setOutJump(getIntent().getBooleanExtra("outJump", false));
        loadingImage = (LoadingImage) findViewById(R.id.li_loading);
        Intent intent = getIntent();
        String uuid = intent.getStringExtra("uuid");
        // A uuid means the banner must be fetched first, with the loading image shown until any
        // response; otherwise it comes serialized in the intent from startWithBanner.
        if (!TextUtils.isEmpty(uuid)) {
            loadingImage.setVisibility(View.VISIBLE);
            JsonRequest<ConcertBanner> bannerRequest = new ConcertItemRequest(
                    uuid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object result, boolean out) {
                    loadingImage.setVisibility(View.GONE);
                    ToastUtils.logAndShow("获取播放地址失败");
                    ConcertPlayActivity.this.finish();
                }

                @Override
                public void onResponseSuccess(Object result) {
                    ResponseEntity response = (ResponseEntity) result;
                    loadingImage.setVisibility(View.GONE);
                    // Any failure, error or empty result closes the page, because there is nothing
                    // to play.
                    if (response != null && response.Result != null) {
                        banner = (ConcertBanner) response.Result;
                        initPlayback();
                    } else {
                        ToastUtils.logAndShow("获取播放地址失败");
                        ConcertPlayActivity.this.finish();
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    loadingImage.setVisibility(View.GONE);
                    ToastUtils.logAndShow("获取播放地址失败");
                    ConcertPlayActivity.this.finish();
                }
            }));
            addRequest(bannerRequest);
            bannerRequest.postRequest();
        } else {
            banner = (ConcertBanner) intent.getSerializableExtra("concertItem");
            if (null == banner) {
                ToastUtils.logAndShow("数据错误，请稍后再试");
                finish();
                return;
            } else {
                initPlayback();
            }
        }
        MusicPlayer.getInstance().requestAudioFocus();
    }

    /**
     * 判断当前播放资源类型，取出播放ID
     */
    void initPlayback() {
        playController.setBanner(banner);
        concertType = ConcertFragment.getConcertType(banner);
        MvPlayConfig.MvPlayConfigHolder.getInstance();
        // The field is initialized on its own line before the trial check.
        trial = MvPlayConfig.isTrial(banner);
        if (trial) {
            ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
        }
        /*播放ID列表不存在，容错处理*/
        if (concertType == 0) {
            if (null == banner || null == banner.contentid || banner.contentid.size() == 0) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            } else {
                concertIds = banner.contentid;
            }
        } else {
            if (banner == null || (banner.content_bak_id == null || banner.content_bak_id.size() == 0)) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            } else {
                concertIds = banner.content_bak_id;
            }
        }

        /*取第一个当前用户可播放的播放ID*/
        if (!trial) {
            // Example: with IDs [VIP, free, free] and a non-VIP user, index 0 is skipped and index
            // 1 is used, so startIndex becomes 1; if every ID is VIP, the page closes.
            ConcertID id = null;
            for (int i = 0; i < concertIds.size(); i++) {
                ConcertID candidate = concertIds.get(i);
                if (candidate.isVip() && !LoginManager.getInstance().refreshVipService()) {
                    continue;
                }
                id = candidate;
                startIndex = i;
                break;
            }
            if (id == null) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            }
            playId = id.playId;
            // Default rate depends on both VIP status and whether paying is enabled in the
            // component config.
            rate = id.getDefaultRate(LoginManager.getInstance().refreshVipService(),
                    ComponentConfigManager.getInstance().isPayEnabled);
            banner.rateUrls = id.playUrlList;
        } else {
            // Picks the highest listed level, but 4 only when paying is enabled. Example:
            // ratelevel [1, 2, 4] gives 4 with pay on and 2 with pay off; a null or empty list
            // gives 2.
            List<Integer> rateLevels = banner.ratelevel;
            int maxRate;
            if (rateLevels == null || rateLevels.size() == 0) {
                maxRate = 2;
            } else {
                if ((ComponentConfigManager.getInstance().isPayEnabled) && rateLevels.contains(4)) {
                    maxRate = 4;
                } else if (rateLevels.contains(3)) {
                    maxRate = 3;
                } else if (rateLevels.contains(2)) {
                    maxRate = 2;
                } else {
                    maxRate = 1;
                }
            }
            rate = maxRate;
            playId = concertIds.get(0).playId;
            banner.rateUrls = concertIds.get(0).playUrlList;
        }
        // Requests the URL whether or not the player exists yet; playUrl waits for it if needed.
        requestPlayUrl(banner.uuid, concertType, playId, rate);

        // When the surface was created before the banner arrived, surfaceCreated skipped
        // setupPlayer, so it is done here.
        if (!setupDone && player != null)
            setupPlayer();
    }

    /**
     * Connects the controller and player once both the banner and the player exist. Non-trial
     * playback gets a playlist when there are several play IDs and a rate dialog when there are
     * several rate URLs; trial playback gets neither. It then sets the rate and installs the info,
     * buffering, error and completion listeners.
     */
    private void setupPlayer() {
        // init controller
        playController.setPlayer(player);
        playController.setAnchorView(findViewById(R.id.video_container));
        playController.hideFastButtons();
        playController.setTrailer(this);
        if (!trial) {
            /*如果存在多个播放ID，设置播放列表*/
            if (concertIds.size() > 1) {
                // Switching to another entry repeats the VIP and trial checks from
                // rateClickListener, picks a rate the user may play, then stops the player and
                // requests the new URL.
                playController.setPlaylist(concertIds, new VisualAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        ConcertID item = concertIds.get(position);
                        EventReporter.getInstance().reportSwitchPlay(banner.uuid, item.playId);
                        Logger.getInstance().debug("dev--xxx--" + item.isVip());
                        if (item.isVip() && !LoginManager.getInstance().refreshVipService()) {
                            if (concertType == 0 &&
                                    !MvPlayConfig.MvPlayConfigHolder.getInstance().canTrial(item.playId, player.getRate())) {
                                LoginManager.getInstance().checkVipResource(ConcertPlayActivity.this,
                                        banner);
                                finish();
                                return;
                            }
                            showTrialPrompt(false);
                        } else {
                            trial = false;
                        }
                        banner.rateUrls = item.playUrlList;
                        /*非VIP用户：若当前视频同时有普通清晰度和VIP清晰度，切换到普通清晰度；
                        * 先取得rate，再设置清晰度对话框
                        * */
                        int rate = player.getRate();
                        if (LoginManager.getInstance().refreshVipService()) {
                            /*Vip用户使用上一个视频的清晰度*/
                        } else {
                            // vip becomes true when any RateUrl is not VIP, usevip when any is
                            // VIP; only a list that has both forces a change of rate.
                            boolean usevip = false, vip = false;
                            for (RateUrl ur : banner.rateUrls) {
                                if (!ur.isVip()) {
                                    vip = true;
                                } else if (ur.isVip()) {
                                    usevip = true;
                                }
                            }
                            if (usevip && vip) {
                                /* 既有useVip，又有(vip)Url，匹配非vip清晰度的url*/
                                for (RateUrl ur : banner.rateUrls) {
                                    // The last non-VIP entry wins. Example: rate URLs [1 free, 2
                                    // free, 4 VIP] give rate 2.
                                    if (!ur.isVip()) {
                                        rate = ur.rateLevel;
                                    }
                                }
                                /*切换到非Vip的清晰度*/
                                player.setRate(rate);
                            }
                        }
                        ConcertPlayActivity.this.rate = rate;
                        playController.setRates(ConcertPlayActivity.this.rate, rateClickListener);
                        // playId is set here before the request; requestPlayUrl sets it again once
                        // a URL arrives.
                        playId = concertIds.get(position).playId;
                        currentIndex = position;
                        if (concertType == 0 || trial) {
                            playPosition = 0;
                        } else {
                            playPosition = player.getCurrentPosition();
                        }
                        player.pause();
                        player.stop();
                        player.reset();
                        // player.getRate() reflects any setRate above, so the URL is requested at
                        // the rate just chosen.
                        requestPlayUrl(banner.uuid, ConcertFragment.getConcertType(banner), playId,
                                player.getRate());
                    }
                });
            }
            /*如果存在多个清晰度，设置清晰度对话框*/
            if (!(banner.rateUrls == null || banner.rateUrls.size() <= 1)) {
                playController.setRates(rate, rateClickListener);
            }
        }
        // init player
        player.setRate(rate);
        // Each playUrl call later installs its own prepared listener over this one.
        player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) playController);
        player.setOnInfoListener((IMediaPlayer.OnInfoListener) playController);
        player.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) playController);
        // Any playback error closes the page; returning false leaves the error unhandled for the
        // player.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtils.logAndShow("视频加载失败");
                ConcertPlayActivity.this.finish();
                return false;
            }
        });
        // The page closes when the stream ends instead of staying on the last frame.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                ConcertPlayActivity.this.finish();
            }
        });
        setupDone = true;
    }

    /**
     * Left and right are only tracked here, so the framework can deliver onKeyLongPress; the
     * action waits for onKeyUp. Other keys go to the controller first and reach the default
     * handling only when it declines them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (isSeekKey(keyCode)) {
            event.startTracking();
        } else if (!playController.handleKeyEvent(keyCode, event)) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private boolean keyLongPressed = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The flag is copied and cleared first, so each press starts as a short press again.
        boolean keyLongPressed = this.keyLongPressed;
        this.keyLongPressed = false;
        boolean handled = false;
        if (!keyLongPressed) {
            // A short left/right press goes to the controller, and focus is then moved by hand
            // with FocusFinder, because onKeyDown consumed the key and the framework will not move
            // it.
            if (isSeekKey(keyCode)) {
                playController.handleKeyEvent(keyCode, event);
                int direction = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = View.FOCUS_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        direction = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = View.FOCUS_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        direction = View.FOCUS_UP;
                        break;
                }
                if (direction != 0) {
                    ViewGroup parent =
                            (ViewGroup) getWindow().getDecorView();
                    View focused = parent.findFocus();
                    View nextFocused = FocusFinder.getInstance().findNextFocus(parent,
                            focused, direction);
                    if (nextFocused != null) {
                        nextFocused.requestFocus(direction);
                    }
                }
            }
        } else {
            // Releasing a long-pressed left or right key ends the scrub that onKeyLongPress
            // started.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    playController.stopScrub();
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = true;
        keyLongPressed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                playController.startScrub(-1);
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playController.startScrub(1);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private static boolean isSeekKey(int keyCode) {
        return (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
                || (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the "press again" toast, and a second press soon after closes
        // the page.
        if (DoubleBackGuard.getInstance().shouldExit(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        })) {
            finish();
        }

    }

    /**
     * 播放过程中切换播放清晰度，首次播放也调用
     *
     * @param concertUuid 现场Uuid
     * @param concertType 现场资源类型
     * @param id          playId
     * @param rate        清晰度
     */
    private void requestPlayUrl(String concertUuid, int concertType, final String id,
                                final int rate) {
        // Only the first RateUrl in the response is used. A null or empty list, an empty URL or a
        // network error closes the page with a toast.
        final LiveUrlRequest urlRequest = new LiveUrlRequest(
                concertUuid, rate, LoginManager.getInstance().getCurrentUser().getUserhashid(),
                false,
                concertType, id,
                new DefaultResponseDelivery1<List<RateUrl>>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object result, boolean out) {
                        onPlayUrlFailed();
                    }

                    @Override
                    public void onResponseSuccess(Object result) {
                        final ResponseEntity response = (ResponseEntity) result;
                        if (null == response.Result || ((List<RateUrl>) response.Result).size() <= 0) {
                            ToastUtils.logAndShow("获取播放地址失败");
                            ConcertPlayActivity.this.finish();
                        } else {
                            final String playUrl = ((List<RateUrl>) response.Result).get(0).playUrl;
                            if (TextUtils.isEmpty(playUrl)) {
                                onPlayUrlFailed();
                            } else {
                                // playId is committed only once a playable URL exists, so a failed
                                // request leaves it unchanged.
                                playId = id;
                                playUrl(playUrl);
                            }
                        }
                    }

                    private void onPlayUrlFailed() {
                        ConcertPlayActivity.this.finish();
                        ToastUtils.logAndShow("获取播放地址失败");
                        playController.hideLoading();
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        ConcertPlayActivity.this.finish();
                        ToastUtils.logAndShow("获取播放地址失败");
                        playController.hideLoading();
                    }
                }));

        urlRequest.postRequest();
    }

    /**
     * The player is created lazily, once, here. startIndex is whatever initPlayback chose; if the
     * surface comes before the banner, it is still 0.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("dev-player", "surfaceCreated");
        if (player == null) {
            player = new VideoPlayer();
            player.setStartIndex(startIndex);
        }
        surfaceReady = true;
        // Covers the case where preparation finished before the surface existed.
        if (playerPrepared) {
            player.setDisplay(surfaceView.getHolder());
        }
        // Without a banner there are no play IDs or rates yet; initPlayback calls setupPlayer when
        // the banner arrives.
        if (banner != null)
            setupPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("dev-player", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("dev-player", "surfaceDestroyed");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MvPlayConfig.MvPlayConfigHolder.getInstance().stopTrialTimer(1);
        // Only a playing player is stopped; onRestart then requests the stream again when the
        // state is STOPPED.
        if (player != null && player.isPlaying()) {
            player.pause();
            player.stop();
        }
        // Removing the task keeps the trial timeout from closing the page while it is in the
        // background.
        if (trialTimeoutTask != null) {
            HandlerUtils.removeCallbacks(trialTimeoutTask);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The stream that onStop stopped is requested and played again, as on a switch: live and
        // trial streams from the start, a replay from where it stopped.
        if (player != null && player.getState() == VideoPlayer.PlayerState.STOPPED) {
            playPosition = concertType == 0 || trial ? 0 : player.pausePosition;
            requestPlayUrl(banner.uuid, concertType, playId, player.getRate());
        }
    }

    @Override
    protected void onDestroy() {
        // The player and controller are released only if the surface ever created a player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (playController != null) {
            playController.hideLoading();
        }

        if (player != null) {
            player.release();
            playController.release();
        }
        // A play event with product details is reported whenever a banner was loaded; the singer
        // is added only when the artist list is non-empty.
        if (banner != null) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            List<String> artists = banner.artists;
            if (artists != null && artists.size() > 0) {
                eventParams.put("singer_name", artists.get(0));
            }
            eventParams.put("product_name", banner.title);
            eventParams.put("product_id", banner.uuid);
            eventParams.put("play_type", concertType == 0 ? "8" : "9");
            ReportAgent.onEventWithParams(MainApplication.getContext(), "event_play", eventParams);
        }

    }

    @Override
    public final boolean showLaunchView() {
        return trial;
    }

    @Override
    public final String getSpeedText() {
        // Download speed text for the controller, formatted by PlayerStatsUtil from the player.
        return PlayerStatsUtil.formatSpeed(player);
    }

    @Override
    public final int getDuration() {
        // Returns PlayerStatsUtil's cached frame count for the player under the getDuration name.
        return PlayerStatsUtil.getCachedFrames(player);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoseMusicFocusEvent event) {
        if (player != null) {
            player.pause();
        }
    }
}
