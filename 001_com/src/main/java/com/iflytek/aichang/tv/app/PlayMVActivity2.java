/*
 * Plays MV videos on a TV screen, taking addresses from the MVPlayController singleton and driving
 * a VideoPlayer drawn on a SurfaceView under a MediaControllerView overlay. onCreate makes the
 * activity the controller's callback, so onUrlsReady picks a quality, sets up the quality button
 * and VIP popup, and calls startPlayback, which prepares the player and arms a 30-second trial for
 * streams that need VIP. surfaceCreated wires the player's error, completion, info and buffering
 * listeners plus the click and key handlers that call expandVideo and restoreVideo, which switch
 * between full screen and a windowed preview using margins saved on expansion. D-pad left/right is
 * split between short presses that move focus and long presses that fast-seek, coordinated through
 * longPressHandled. Play events are reported when a new MV replaces the current one and in onStop.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetMVEvent;
import com.iflytek.aichang.tv.app.events.LoseMusicFocusEvent;
import com.iflytek.aichang.tv.app.fragment.MVRatesDialogFragment;
import com.iflytek.aichang.tv.app.fragment.MVVipDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ResourceNetState;
import com.iflytek.aichang.tv.http.request.ReportPlayRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVUrl;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.PlayerCallback;
import com.iflytek.aichang.tv.mv.TrialTipListener;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.aichang.util.PingUtil;
import com.iflytek.challenge.player.MediaControllerView;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.challenge.player.RateSelectListener;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.StringUtils2;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageName("page_play_mv")
public class PlayMVActivity2 extends BaseActivity implements SurfaceHolder.Callback, MediaInfo, PlayerCallback {

    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Cleared by the first onUrlsReady, so the blurred background and source title are set once
     * per activity.
     */
    private boolean firstLoad = true;
    private MVVipDialogFragment vipDialog;
    private SimpleDraweeView backgroundImage;
    /**
     * Set in finish(); onUrlsReady returns early while it is true, so addresses delivered after
     * finishing start nothing.
     */
    private boolean finished;
    /**
     * True when the launching intent carries the outJump extra; enables the menu-to-main shortcut
     * and the sliding right icon.
     */
    private boolean outJump = false;
    private ImageView outJumpRightIcon;
    /**
     * Runs slideOutIconRunnable; expandVideo posts it and restoreVideo removes it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outJump = getIntent().getBooleanExtra("outJump", false);
        // Undone in onDestroy; GetMVEvent and LoseMusicFocusEvent reach the onEventMainThread
        // methods through this registration.
        EventBus.getDefault().register(this);
        // From here on MVPlayController's results come back through the overridden callback
        // methods below, such as onUrlsReady, showLoading and onIndexChanged.
        MVPlayController.getInstance().setCallback(this);
        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test1);

        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated, reached through this callback, is where the player's listeners and the
        // click and key handlers get wired.
        surfaceHolder.addCallback(this);

        // Created before any address arrives; onUrlsReady and showLoading still retry every 100 ms
        // until it, and its quality button, exist.
        playerController = new MediaControllerView(this);

        playerController.setOutJump(outJump);
        playerController.setClickable(false);
        surfaceLayout = findViewById(R.id.surface_layout);
        previewTitleLayout = findViewById(R.id.preview_title_layout);
        surfaceBg = findViewById(R.id.surface_bg);

        previewTitle = (TextView) findViewById(R.id.preview_title);
        previewSinger = (TextView) findViewById(R.id.preview_singer);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        outJumpRightIcon = (ImageView) findViewById(R.id.out_jump_mv_right_icon);
        if (outJump) {
            outJumpRightIcon.setVisibility(View.VISIBLE);
        }
        MusicPlayer.getInstance().stop();//播放mv时停止音乐
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When launched through outJump, a menu key-down opens the main screen and is consumed.
        if (outJump && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            //外部跳转进入时按menu键，跳转到主页面
            OutJumpManager.openMainActivity(this);
            return true;
        } else if (playerController.getPlayMode() == 1 && !playerController.visible && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return onKeyDown(event.getKeyCode(), event);
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left/right are tracked and consumed on key-down so the system can report a long press to
        // onKeyLongPress; the short-press action waits for onKeyUp.
        if (isHorizontalKey(keyCode)) {
            event.startTracking();
            return true;
        }
        // Other keys go to the controller first; keys it does not handle fall back to the default
        // behaviour.
        if (playerController.handleKeyCode(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The flag is read and cleared on every key-up, so a long press affects only the release
        // that ends it.
        boolean consumed = longPressHandled;
        longPressHandled = false;
        if (consumed) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // 长按结束，跳到选定的位置
                    MediaControllerView controller = playerController;
                    controller.handler.removeCallbacks(controller.fastSeekRunnable);
                    controller.fastSeekDir = 0;
                    controller.seekTimeView.setVisibility(View.INVISIBLE);
                    // The target is applied only if the same MV is still playing as when fast
                    // seeking started; otherwise it is dropped.
                    if (controller.startMvIndex == MVPlayController.getInstance().currentIndex) {
                        // Clamps the target into [0, duration]: with a 200000 ms video, seekBase
                        // -3000 becomes 0 and 250000 becomes 200000.
                        controller.seekBase = Math.max(0, Math.min(controller.seekBase, controller.player.getDuration()));
                        // No seek is issued when the player is outside a playback state or already
                        // sits at the target.
                        if (controller.player.isInPlaybackState() && controller.seekBase != controller.player.getCurrentPosition()) {
                            controller.player.seekTo(controller.seekBase);
                            controller.updateProgress();
                            controller.startProgressUpdate();
                        }
                    }
                    // -1 marks that no fast seek is in progress.
                    controller.seekBase = -1;
                    return true;
                }
                default:
                    break;
            }
        } else if (isHorizontalKey(keyCode)) {
            playerController.handleKeyCode(keyCode);
            // move the focus in the key's direction
            final int direction;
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
                default:
                    direction = 0;
            }
            if (direction != 0) {
                View decorView = getWindow().getDecorView();
                View currentFocus = decorView.findFocus();
                // FocusFinder searches from the decor view's currently focused view; when no view
                // lies in that direction, focus stays where it is.
                View newFocus = FocusFinder.getInstance()
                        .findNextFocus((ViewGroup) decorView, currentFocus, direction);
                if (newFocus != null) {
                    newFocus.requestFocus(direction);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean regularKeyCode = true;
        // Set for any key so the matching onKeyUp finishes a fast seek instead of acting as a
        // short press; only left (-1, backward) and right (1, forward) start a fast seek and
        // report the long press as handled.
        longPressHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                playerController.startFastSeek(-1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playerController.startFastSeek(1);
                break;
            default:
                regularKeyCode = false;
                break;
        }
        return regularKeyCode;
    }

    private static boolean isHorizontalKey(int keyCode) {
        return KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode;
    }

    private boolean longPressHandled = false;
    /**
     * Slides the outJump icon right by its own width; expandVideo schedules it 10 seconds after
     * going full screen, and restoreVideo cancels it and slides the icon back to 0.
     */
    private Runnable slideOutIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (outJump) {
                outJumpRightIcon.animate().translationX(outJumpRightIcon.getWidth());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes only when DoubleBackGuard's check passes; otherwise the guard is given the
        // runnable that shows the "press back again to exit" toast.
        if (!DoubleBackGuard.getInstance().check(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        }))
            return;
        finish();
    }

    /**
     * Milliseconds to seek to once the next prepare completes; 0 means play from the start. Set by
     * a quality switch and reset to 0 for every new MV.
     */
    int pendingSeekPosition;

    /**
     * Creates the VideoPlayer lazily and rebinds it to the surface holder and controller on every
     * call; startPlayback and surfaceCreated both call it, so whichever runs first creates the
     * player.
     */
    private void ensurePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new VideoPlayer();
        }
        mediaPlayer.setDisplay(surfaceHolder);
        if (playerController != null) {
            playerController.setPlayer(mediaPlayer);
        }
    }

    /**
     * The MV on screen, package-visible for MVVipClickListener; onUrlsReady replaces it only after
     * reporting the previous one.
     */
    MV currentMv;
    private MVUrl currentUrl;
    private String currentVideoUrl;
    /**
     * All quality variants of the current MV, searched by findUrlByDefinition.
     */
    private List<MVUrl> mvUrls;

    /**
     * 展开视频
     */
    public final boolean expandVideo() {
        // In play mode 1 nothing changes and false is returned, so a key handler that relies on
        // the result leaves the key unconsumed.
        if (playerController.getPlayMode() == 1) {
            return false;
        }
        if (outJump) {
            handler.postDelayed(slideOutIconRunnable, 10000);
        }
        previewTitleLayout.setVisibility(View.INVISIBLE);
        surfaceBg.setFocusable(false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceLayout.getLayoutParams();
        // Padding and margins are saved before being zeroed so restoreVideo can put them back;
        // restoreVideo applies savedPaddingLeft to all four sides.
        savedPaddingLeft = surfaceBg.getPaddingLeft();
        savedLeftMargin = lp.leftMargin;
        savedTopMargin = lp.topMargin;
        savedRightMargin = lp.rightMargin;
        savedPreviewHeight = previewTitleLayout.getHeight();
        titleView.setVisibility(View.GONE);

        // 把预览标题区域挤到下方
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.rightMargin = 0;
        lp.bottomMargin = -previewTitleLayout.getHeight();
        surfaceBg.setPadding(0, 0, 0, 0);
        surfaceLayout.setLayoutParams(lp);

        playerController.enterFullScreen();
        return true;
    }

    public final boolean restoreVideo() {
        final MVPlayController controller = MVPlayController.getInstance();
        if (controller.mvList != null && controller.mvList.size() == 1) {
            return false; // only a single song, do not restore
        }
        // Play mode 2 is likewise left unchanged and returns false, mirroring expandVideo's mode-1
        // check.
        if (playerController.getPlayMode() == 2) {
            return false;
        }
        if (outJump) {
            handler.removeCallbacks(slideOutIconRunnable);
            outJumpRightIcon.animate().translationX(0);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceLayout.getLayoutParams();
        lp.leftMargin = savedLeftMargin;
        lp.rightMargin = savedRightMargin;
        lp.topMargin = savedTopMargin;
        // The bottom margin is not saved by expandVideo, so it goes back to 0.
        lp.bottomMargin = 0;
        surfaceBg.setFocusable(true);
        titleView.setVisibility(View.VISIBLE);
        playerController.showControllerDefault();
        surfaceBg.setPadding(savedPaddingLeft, savedPaddingLeft, savedPaddingLeft, savedPaddingLeft);
        previewTitleLayout.setVisibility(View.VISIBLE);
        surfaceLayout.setLayoutParams(lp);

        playerController.exitFullScreen();

        // Set click listener again
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandVideo();
            }
        });
        return true;
    }

    @Override
    public final void onUrlsReady(final List<MVUrl> urls, final MV mv) {
        if (finished)
            return;

        // The controller's quality button may not exist yet; the same addresses are offered again
        // every 100 ms until it does, unless the activity has finished meanwhile.
        if (playerController == null || playerController.qualityButton == null) {
            HandlerUtils.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    onUrlsReady(urls, mv);
                }
            });
            return;
        }

        if (firstLoad) {
            firstLoad = false;

            FrescoHelper.loadBlurred(backgroundImage, MVPlayController.getInstance().title);
            titleView.setText(MVPlayController.getInstance().source);
        }
        // Each new MV starts from position 0; only a quality switch sets a resume position.
        pendingSeekPosition = 0;

        int definition;
        mvUrls = urls;
        String mvSingerName = mv.getMvSingerName();
        String mvName = mv.getMvName();
        if (playerController.typeText != null) {
            playerController.typeText.setText(mvSingerName);
            playerController.titleText.setText(mvName);
        }

        previewTitle.setText(mv.getMvName());
        previewSinger.setText(mv.getMvSingerName());
        String playUrl = "";
        // maxRetries serves here as the highest allowed definition; the chosen address's
        // definition is written back to it, so the cap carries over to the next MV.
        definition = MVPlayController.getInstance().maxRetries;
        MVUrl playUrlObj = null;

        if (mvUrls.size() != 1) {
            // Takes the last address whose definition is within the cap, whose URL is non-empty,
            // and which has free == 0, an active VIP service, or index 0. E.g. definitions [1, 2,
            // 3], cap 2, no VIP, index 1 with free == 1: index 2 exceeds the cap, index 1 is
            // rejected, index 0 is taken and the cap drops to 1.
            for (int i = mvUrls.size() - 1; i >= 0; i--) { // reverse order
                MVUrl aUrl = mvUrls.get(i);
                if (aUrl.getDefinition() <= definition && !TextUtils.isEmpty(aUrl.getUrl()) && (aUrl.free == 0 || LoginManager.getInstance().refreshVipService() || i == 0)) {
                    playUrl = aUrl.getUrl();
                    definition = aUrl.getDefinition();
                    MVPlayController.getInstance().maxRetries = definition;
                    playUrlObj = aUrl;
                    break;
                }
            }
        } else {
            // A single address is used as is, without the definition or free checks.
            playUrlObj = mvUrls.get(0);
            playUrl = mvUrls.get(0).getUrl();
        }

        // When nothing usable was found, or the single address is empty, playback moves to the
        // next MV instead of finishing.
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.logAndShow("当前视频加载失败，将自动播放下个视频");
            MVPlayController.getInstance().playNext(true);
            return;
        }

        // A quality switch remembers the current position, restarts the player through
        // onIndexChanged, then plays the address with the chosen definition.
        MVRatesDialogFragment.OnRateClickListener rateListener = new MVRatesDialogFragment.OnRateClickListener() {
            @Override
            public final void onRateClick(MVUrl url) {
                pendingSeekPosition = mediaPlayer.getCurrentPosition();
                onIndexChanged(false);
                //判断分辨率是否在vip分辨率范围内
                MvPlayConfig mPlayConfig = MvPlayConfig.MvPlayConfigHolder.getInstance();
                // For a blocked definition the trial plays from the start, and the previous cap is
                // kept in savedDefinition so the trial's timeout can restore it if the user is
                // still not VIP.
                if (mPlayConfig.isBlocked(url)) {
                    Log.e("hyc-play", "can-not-play");
                    pendingSeekPosition = 0;
                    savedDefinition = MVPlayController.getInstance().maxRetries;
                    startPlayback(findUrlByDefinition(url.getDefinition()), true);
                } else {
                    Log.e("hyc-play", "can-play");
                    startPlayback(findUrlByDefinition(url.getDefinition()), false);
                }
                currentUrl = url;
                // The chosen definition becomes the cap for later MVs as well.
                MVPlayController.getInstance().maxRetries = url.getDefinition();
                playerController.qualityButton.setText(MVRatesDialogFragment.getShortQualityName(url.getDefinition()));
            }
        };
        playerController.rates = mvUrls;
        // The quality picker and VIP popup only apply when there is more than one address.
        if (playerController.rates != null && playerController.rates.size() > 1) {
            // 是否有需要VIP的分辨率
            boolean allFree = true;
            // vipPopEnabled becomes true as soon as any address has free == 1.
            Iterator<MVUrl> iterator = mvUrls.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().free == 1) {
                    allFree = false;
                    break;
                }
            }
            playerController.vipPopEnabled = !allFree;
            playerController.qualityButton.setVisibility(View.VISIBLE);
            playerController.qualityButton.setText(MVRatesDialogFragment.getShortQualityName(definition));
            playerController.qualityButton.setOnClickListener(new RateSelectListener(playerController, rateListener, definition));
            // For users without VIP service the popup is positioned on first use, or shown again
            // in play mode 1 when it already exists.
            if (playerController.vipPopEnabled) {
                if (!LoginManager.getInstance().refreshVipService()) {
                    if (playerController.vipPopView == null) {
                        playerController.positionVipPop();
                    } else if (playerController.playMode == 1) {
                        playerController.vipPopView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (playerController.vipPopView != null) {
                playerController.vipPopView.setVisibility(View.GONE);
            }
        } else {
            playerController.qualityButton.setVisibility(View.GONE);
            playerController.vipPopEnabled = false;
            if (playerController.vipPopView != null) {
                playerController.vipPopView.setVisibility(View.GONE);
            }
        }

        // The MV being replaced is reported before currentMv moves on; the newest MV is reported
        // by the next replacement or by onStop.
        if (currentMv != null) reportPlayEvent();
        currentMv = mv;
        currentUrl = playUrlObj;

        // The stream counts as needing VIP when MvPlayConfig blocks the chosen address.
        startPlayback(playUrl, MvPlayConfig.MvPlayConfigHolder.getInstance().isBlocked(playUrlObj));
        if (!mv.isVip() || LoginManager.getInstance().refreshVipService()) {
            MvPlayConfig.MvPlayConfigHolder.getInstance().setState(3);
        }
    }

    /**
     * Returns the first address with exactly this definition and records that entry as currentUrl;
     * returns null when none matches, which startPlayback turns into the failure toast and finish.
     */
    private String findUrlByDefinition(int definition) {
        for (MVUrl mvUrl : mvUrls) {
            if (definition == mvUrl.getDefinition()) {
                currentUrl = mvUrl;
                return mvUrl.getUrl();
            }
        }
        return null;
    }

    /**
     * 上报播放
     */
    void reportPlay() {
        // Starts timing the play event on every call; only paid VIPs with a non-empty VIP service
        // id and a current MV also send a ReportPlayRequest, whose responses are ignored.
        ReportAgent.onEventBegin(MainApplication.getContext(), "event_play");
        if (LoginManager.getInstance().isPaidVip()) {
            String vipServiceId = LoginManager.getInstance().getVipServiceId();
            if (!TextUtils.isEmpty(vipServiceId) && currentMv != null) {
                ReportPlayRequest request = new ReportPlayRequest(currentMv.contentId, currentMv.copyrightId, vipServiceId, "MV", currentMv.mvId,
                        new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseFailed(Object response, boolean fromCache) {
                            }

                            @Override
                            public void onResponseSuccess(Object response) {
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                            }
                        }));
                request.postRequest();
            }
        }
    }

    /**
     * Reads currentMv without a null check, so both callers test it first.
     */
    private void reportPlayEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("singer_name", currentMv.getMvSingerName());
        params.put("product_name", currentMv.getMvName());
        params.put("product_id", currentMv.getMvId());
        params.put("play_type", "7");
        ReportAgent.onEventWithParams(MainApplication.getContext(), "event_play", params);
    }

    @Override
    public final void showLaunchView() {
        ToastUtils.logAndShow("获取播放地址失败");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    @Override
    public final void showLoading() {
        // Retries every 100 ms until the controller view exists.
        if (playerController == null) {
            HandlerUtils.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        } else {
            playerController.showLoading();
        }
    }

    @Override
    public final void onIndexChanged(boolean isPreparing) {
        // Only a player that is playing, paused or being prepared is stopped and reloaded with
        // play(); an idle player is left alone. An open quality dialog is closed in either case.
        if (mediaPlayer.isPlaying() || mediaPlayer.isPaused() || isPreparing) {
            mediaPlayer.stop();
            mediaPlayer.play();//重新load
        }
        if (playerController.ratesDialog != null) {
            if (playerController.ratesDialog.isVisible()) {
                playerController.ratesDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Built on the first prepare of a VIP-only stream and reused afterwards as MvPlayConfig's
     * timeout runnable.
     */
    private Runnable trialRunnable;

    /**
     * 实际播放 url
     */
    private void startPlayback(String url, final boolean need_vip) {
        // The controller's need-VIP flag and, for streams that need no VIP, MvPlayConfig state 3
        // are set before the address is checked.
        playerController.setNeedVip(need_vip);
        if (!need_vip) {
            MvPlayConfig.MvPlayConfigHolder.getInstance().setState(3);
        }

        // Runs even for an empty address, so mediaPlayer is non-null once this method returns.
        ensurePlayer();
        if (TextUtils.isEmpty(url)) {
            showLaunchView();
            return;
        }
        // The playable form goes into videoUrl, which the error listener pings, and into
        // currentVideoUrl.
        url = StringUtils2.toPlayableUrl(url);
        videoUrl = url;
        currentVideoUrl = url;
        playerController.setPlayer(mediaPlayer);

        // Replaces the controller that surfaceCreated installs as prepared listener; if
        // surfaceCreated runs afterwards it installs the controller again.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                reportPlay();
                mediaPlayer.setState(VideoPlayer.PlayerState.PLAYING);

                // A nonzero resume position is applied by a seek posted 10 ms after start.
                if (pendingSeekPosition != 0) {
                    HandlerUtils.postDelayed(10, new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.seekTo(pendingSeekPosition);
                        }
                    });
                }

                if (need_vip) {
                    if (trialRunnable == null) {
                        trialRunnable = new Runnable() {
                            public void run() {
                                // At trial end a user who now has VIP service keeps watching;
                                // otherwise the cap saved before switching to the blocked quality
                                // is restored, the VIP prompt is shown and the activity finishes.
                                if (LoginManager.getInstance().refreshVipService()) {
                                    playerController.setNeedVip(false);
                                } else {
                                    // 恢复之前的最高画质
                                    if (savedDefinition != -1) {
                                        MVPlayController.getInstance().maxRetries = savedDefinition;
                                    }
                                    LoginManager.getInstance().checkVipPermissionWithMessage(PlayMVActivity2.this, "", currentMv);
                                    PlayMVActivity2.this.finish();
                                }
                            }
                        };
                    }
                    MvPlayConfig config = MvPlayConfig.MvPlayConfigHolder.getInstance();
                    Runnable trial = trialRunnable;
                    VideoPlayer player = mediaPlayer;
                    // Any earlier trial is cancelled first; then the shared runnable and a 30 *
                    // 1000 = 30000 ms duration are installed, and a tip listener holding the
                    // config and player is scheduled.
                    if (config.timeoutRunnable != null)
                        config.cancelTrial();
                    config.state = 3;
                    config.timeoutRunnable = trial;
                    ToastUtils.logAndShow("您可以试看30秒钟，开通会员免费欣赏");
                    config.trialDuration = (30 * 1000);
                    TrialTipListener trialListener = new TrialTipListener(config, player, "试看时间结束，请购买VIP进行观看吧");
                    config.tipScheduler.schedule(trialListener);

                    // Outside play mode 2 the controller hides its more-arrow and refreshes its
                    // VIP button.
                    if (playerController.getPlayMode() != 2) {
                        playerController.hideMoreArrow();
                        playerController.refreshVipButton();
                    }
                }
                playerController.startProgressUpdate();
                playerController.hidePauseBackground();
            }
        });
        VideoPlayer.PlayerState state = mediaPlayer.getState();
        VideoPlayer.logD("prepare, current: " + state);
        // Only a STOPPED, IDLE or ERROR player gets the new source; in any other state the call is
        // logged and nothing is prepared. If setDataSource or prepareAsync throws, the player is
        // put into ERROR, a state this switch accepts on the next call.
        switch (state) {
            case STOPPED:
            case IDLE:
            case ERROR:
                try {
                    mediaPlayer.player.setDataSource(url);
                    mediaPlayer.player.prepareAsync();
                    mediaPlayer.setState(VideoPlayer.PlayerState.PREPARING);
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoPlayer.logE("prepare error " + e.getMessage());
                    mediaPlayer.setState(VideoPlayer.PlayerState.ERROR);
                }
                break;
            default:
                VideoPlayer.logD("prepare, illegal state: " + state);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds the new surface to the player, which startPlayback may already have created.
        ensurePlayer();

        playerController.setAnchorView(findViewById(R.id.video_container));
        // The controller is the default prepared listener until startPlayback installs its own.
        mediaPlayer.setOnPreparedListener(playerController);
        mediaPlayer.setOnInfoListener(playerController);
        mediaPlayer.setOnBufferingUpdateListener(playerController);
        // On a playback error the address is pinged for network diagnostics; with fewer than two
        // MVs the activity closes, otherwise playback skips to the next MV. A null list counts as
        // 0.
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                //当前url打不开，尝试打开播放下一个
                MV currentMv = PlayMVActivity2.this.currentMv;
                String videoUrl = PlayMVActivity2.this.videoUrl;
                PingUtil.pingResource(new ResourceNetState(videoUrl, currentMv.getMvName(), "MV"));
                MVPlayController mvPlayController = MVPlayController.getInstance();
                int count = mvPlayController.mvList == null ? 0 : mvPlayController.mvList.size();
                if (count < 2) {
                    finish();
                } else {
                    ToastUtils.logAndShow("当前视频加载失败，将自动播放下个视频");
                    MVPlayController.getInstance().playNext(true);
                }
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Each finished MV advances to the next one.
                MVPlayController.getInstance().playNext(true);
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandVideo();
            }
        });
        // Center/Enter on the preview frame expands the video; the key is consumed only when
        // expandVideo changed the layout.
        surfaceBg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            return expandVideo();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    MediaControllerView playerController;
    VideoPlayer mediaPlayer;
    String videoUrl;
    private TextView titleView;
    private View surfaceLayout;
    private View previewTitleLayout;
    private View surfaceBg;
    private TextView previewTitle;
    private TextView previewSinger;
    /**
     * Layout values captured by expandVideo and reapplied by restoreVideo; they stay 0 until the
     * first expansion.
     */
    private int savedLeftMargin;
    private int savedTopMargin;
    private int savedRightMargin;
    private int savedPreviewHeight;
    private int savedPaddingLeft;

    @Override
    protected void onStop() {
        super.onStop();
        MvPlayConfig.MvPlayConfigHolder.getInstance().setState(3);

        // Playback is stopped and the controller detached only if the player is still playing.
        // There is none yet when the MV's address failed before the surface came.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            MediaControllerView controller = playerController;
            controller.removeCallbacks(controller.positionVipPopRunnable);
            NetSpeedMonitor.getInstance().stop();
            controller.playInfo = null;
            EventBus.getDefault().unregister(controller);
            controller.removeCallbacks(null);
            if (controller.vipHelper != null) {
                controller.vipHelper.reset();
                controller.vipHelper = null;
            }
        }
        // The MV still on screen is reported when the activity stops.
        if (currentMv != null) reportPlayEvent();
    }

    public void onEventMainThread(GetMVEvent event) {
        // With more than one MV the selection list is filled and the windowed layout restored;
        // with one MV or no list the video goes full screen.
        List<MV> mvList = MVPlayController.getInstance().mvList;
        if (playerController != null && mvList != null && mvList.size() > 1)
            playerController.initSelectList(mvList);
        if (playerController != null && mvList != null && mvList.size() > 1)
            restoreVideo();
        else
            expandVideo();
    }

    private int countdown = 5;
    /**
     * Definition cap saved before switching to a blocked quality; -1 means nothing was saved, so
     * the trial timeout leaves the cap alone.
     */
    int savedDefinition = -1;

    /**
     * Ticks once per second through titleView while vipDialog exists: from 5 the dialog shows 4,
     * 3, 2, 1, 0, and on reaching 0 playback skips to the next free MV.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (vipDialog != null) {
                countdown--;
                vipDialog.setNextText(getString(R.string.mv_next_time, countdown));
                if (countdown <= 0) {
                    titleView.removeCallbacks(this);
                    MVPlayController.getInstance().skipToNextFree();
                } else {
                    titleView.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // mediaPlayer is null-checked because it is only created once playback or the surface
        // begins; the countdown is cancelled and MVPlayController released as well.
        super.onDestroy();
        playerController.hideLoading();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        titleView.removeCallbacks(countdownRunnable);
        EventBus.getDefault().unregister(this);
        MVPlayController.getInstance().release();
    }

    @Override
    public final String getSpeedText() {
        return PlayerStatsUtil.formatSpeed(mediaPlayer);
    }

    @Override
    public final int getDuration() {
        return PlayerStatsUtil.getCachedFrames(mediaPlayer);
    }

    abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    }

    public void onEventMainThread(LoseMusicFocusEvent event) {
        // Does nothing before the player exists.
        if (mediaPlayer != null) mediaPlayer.pause();
    }
}
