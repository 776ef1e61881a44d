/*
 * Plays a concert stream, live or recorded, on a GLSurfaceView that the VR library draws with
 * motion and touch control, and uses a VideoControllerView overlay for sessions, rates and
 * seeking. The concert arrives either as a serialized extra or is fetched by uuid. prepareConcert
 * then picks the session and rate, requestPlayUrl fetches a stream URL, and startPlayer feeds that
 * URL to the VideoPlayer. The player is created only once the video Surface exists, and the
 * playerReady and surfaceRequested flags attach that Surface at whichever of player creation and
 * preparation happens second. Users without VIP watch VIP content as a preview, guarded by a
 * runnable that closes the page when the VIP check fails, and d-pad keys pan the view, seek or
 * move focus depending on controller visibility and long presses.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.VolleyError;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VisualAdapter;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertItemRequest;
import com.iflytek.aichang.tv.http.request.LiveUrlRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.aichang.tv.model.RateUrl;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.render.VideoRenderer;
import com.iflytek.aichang.tv.starter.idle.IdleWorker;
import com.iflytek.aichang.tv.starter.idle.IdleWorkerManager;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.challenge.player.Readiness;
import com.iflytek.challenge.player.VideoControllerView;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageName("page_concert_play")
public class VRConcertPlayActivity extends BaseActivity implements SurfaceHolder.Callback, MediaInfo, Readiness {
    VideoControllerView controller;
    /**
     * Position that onPrepared seeks to once a new URL starts playing; 0 means play from the
     * beginning, and it is forced to 0 for live and preview streams.
     */
    private int seekPosition;
    private GLSurfaceView videoView;
    SurfaceHolder surfaceHolder;
    ConcertBanner concertBanner;
    /**
     * Created lazily by createPlayer; a preview guard that fails releases it and sets it to null.
     */
    VideoPlayer player;
    LoadingImage loadingImage;
    int playType;//0-直播
    /**
     * True while a VIP stream is watched as a preview; it makes switches restart from 0 and hides
     * the session and rate menus.
     */
    boolean isPreview;
    /**
     * Video Surface handed over by the VR library or the renderer; it takes precedence over
     * surfaceHolder whenever the display is attached.
     */
    Surface surface;
    /**
     * Sessions of the concert: contentid for live streams, content_bak_id otherwise.
     */
    private List<ConcertID> concertIds;
    /**
     * Id of the session now requested or playing.
     */
    String playId;
    /**
     * Latest preview guard given to checkVip; each preview path replaces it, and onStop removes
     * its pending posts.
     */
    Runnable vipRunnable;
    private MDVRLibrary vrController;
    /**
     * Rate level to request; starts at 2 and is overwritten by prepareConcert and by session
     * switches.
     */
    private int rate = 2;
    /**
     * Set once startPlayback has wired the player, so prepareConcert does not wire it a second
     * time.
     */
    private boolean started;
    /**
     * Position in concertIds of the session chosen by prepareConcert; createPlayer passes it to
     * the player only when it first creates one.
     */
    private int initialIndex;
    private boolean useVr = true;
    private int currentIndex = 0;
    /**
     * True from onKeyLongPress until the next onKeyUp; while it is set, d-pad keys do not pan the
     * view, and key-up stops scrubbing.
     */
    private boolean longPressing = false;

    /**
     * Handles a pick in the rate menu: it settles the preview state for a VIP rate, then restarts
     * the same session at the new rate.
     */
    private RatesDialogFragment.OnRateClickListener rateClickListener = new RatesDialogFragment.OnRateClickListener() {
        @Override
        public final void onRateClick(int rate, boolean vip) {

            if (vip) {
                // Without VIP, a live stream may be previewed only while canPreview allows this
                // playId and rate; otherwise the user is sent to the VIP check and the page
                // closes.
                if (!LoginManager.getInstance().refreshVipService()) {
                    //直播只能试看一次，不能试看时跳转开通会员
                    if (playType == 0 && !MvPlayConfig.MvPlayConfigHolder.getInstance().canPreview(playId, rate)) {
                        LoginManager.getInstance().checkVipResource(VRConcertPlayActivity.this, concertBanner);
                        finish();
                        return;
                    }
                    isPreview = true;
                    // When run, the guard closes the page and releases the player unless the user
                    // has gained VIP by then; checkVip decides when it runs.
                    vipRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!LoginManager.getInstance().refreshVipService()) {
                                LoginManager.getInstance().checkVipPermissionWithMessage(VRConcertPlayActivity.this,
                                        "",
                                        concertBanner);
                                finish();
                                player.stop();
                                player.release();
                                player = null;
                            }
                        }
                    };
                    controller.suppressHide();
                    String message;

                    // Live previews get the one-time message and recorded ones the time-ended
                    // message; playType 0 is also passed to checkVip as the live flag.
                    message = playType == 0 ? "直播仅允许试看一次，请购买VIP进行观看吧" : "试看时间结束，请购买VIP进行观看";
                    controller.showIfHidden();
                    MvPlayConfig.MvPlayConfigHolder.getInstance().checkVip(vipRunnable, player, playType == 0, message);
                } else {
                    isPreview = false;
                }
            } else {
                isPreview = false;
            }

            // Only the player and the controller label take the new rate here; the rate field
            // keeps its old value.
            controller.setRateText(rate);
            player.setRate(rate);
            // Live and preview streams restart from 0; a recorded stream keeps its current
            // position, which onPrepared seeks to after the new URL starts.
            if (playType == 0 || isPreview) {
                seekPosition = 0;
            } else {
                seekPosition = player.getCurrentPosition();
            }

            player.pause();

            // The player is stopped and reset before the request so that startPlayer can give it a
            // new data source.
            player.stop();
            player.reset();
            requestPlayUrl(concertBanner.uuid, ConcertFragment.getPlayType(concertBanner), playId, rate);
        }
    };


    /**
     * Fetches the stream URL for one session and rate and hands the first returned URL to
     * startPlayer. A failed response, an error, an empty list or an empty URL each shows a toast
     * and closes the page.
     */
    private void requestPlayUrl(String uuid, int playType, final String playId, int rateLevel) {

        LiveUrlRequest liveUrlRequest = new LiveUrlRequest(uuid, rateLevel, LoginManager.getInstance().getCurrentUser().getUserhashid(), false, playType, playId,
                new DefaultResponseDelivery1<List<RateUrl>>(
                        new DefaultResponseDelivery1.ResponseListener() {

                            @Override
                            public void onResponseFailed(Object response, boolean hasBeenToasted) {
                                handleFailure();
                            }

                            @Override
                            public void onResponseSuccess(Object response) {
                                ResponseEntity resp = (ResponseEntity) response;
                                if (resp.Result != null && ((List) resp.Result).size() > 0) {
                                    RateUrl rateUrl = (RateUrl) ((List) resp.Result).get(0);
                                    if (TextUtils.isEmpty(rateUrl.playUrl)) {
                                        handleFailure();
                                    } else {
                                        // The playId field is updated only after a usable URL
                                        // arrives.
                                        VRConcertPlayActivity.this.playId = playId;
                                        startPlayer(rateUrl.playUrl);
                                    }
                                } else {
                                    ToastUtils.logAndShow("获取播放地址失败");
                                    finish();
                                }
                            }

                            private void handleFailure() {
                                finish();
                                ToastUtils.logAndShow("获取播放地址失败");
                                controller.hideLoading();
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                finish();
                                ToastUtils.logAndShow("获取播放地址失败");
                                controller.hideLoading();
                            }
                        }));

        liveUrlRequest.postRequest();
    }

    /**
     * When run, it posts a display reset of the player to the controller view 3 ms later.
     */
    private Runnable delayedPlayRunnable = new Runnable() {
        @Override
        public void run() {
            controller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.resetDisplay();
                }
            }, 3L);
        }
    };


    /**
     * Switches to another session picked in the playlist: it applies the same VIP and preview
     * rules as a rate change, may drop to a free rate, then requests the new session's URL at the
     * player's rate.
     */
    private VisualAdapter.OnItemClickListener onItemClickListener = new VisualAdapter.OnItemClickListener() {
        @Override
        public final void onItemClick(int position) {
            ConcertID concertID = concertIds.get(position);
            //跳转到另一个场次
            EventReporter.getInstance().reportConcertScreen(concertBanner.uuid, concertID.playId);
            Logger.getInstance().debug("dev--xxx--" + concertID.isVip());

            if (concertID.isVip()) {
                if (!LoginManager.getInstance().refreshVipService()) {
                    //直播只能试看一次，不能试看时跳转开通会员
                    if (playType == 0 && !MvPlayConfig.MvPlayConfigHolder.getInstance().canPreview(concertID.playId, player.getRate())) {
                        LoginManager.getInstance().checkVipResource(VRConcertPlayActivity.this, concertBanner);
                        finish();
                        return;
                    }
                    isPreview = true;
                    vipRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!LoginManager.getInstance().refreshVipService()) {
                                LoginManager.getInstance().checkVipPermissionWithMessage(VRConcertPlayActivity.this,
                                        "",
                                        concertBanner);
                                finish();
                                player.stop();
                                player.release();
                                player = null;
                            }
                        }
                    };
                    controller.suppressHide();
                    String message;

                    message = playType == 0 ? "直播仅允许试看一次，请购买VIP进行观看吧" : "试看时间结束，请购买VIP进行观看";
                    controller.showIfHidden();
                    MvPlayConfig.MvPlayConfigHolder.getInstance().checkVip(vipRunnable, player, playType == 0, message);
                } else {
                    isPreview = false;
                }
            } else {
                isPreview = false;
            }


            // The rate menu now lists the new session's URLs.
            concertBanner.rateUrls = concertID.playUrlList;

            //切换场次时如果当前没有VIP，且同时有免费和收费码率，就把画质切换到免费码率
            int currentPlayRate = player.getRate();//从播放器当中获取当前的码率
            // A user without VIP moves to a free rate only when the new session offers both free
            // and VIP rates, and the last free entry in list order wins. For rate levels VIP 4,
            // free 2, free 3 the rate becomes 3; with only VIP or only free entries the player's
            // rate is kept.
            if (!LoginManager.getInstance().refreshVipService()) {
                boolean isHaveVipRate = false;
                boolean isHaveFreeRate = false;
                for (RateUrl rateUrl : concertBanner.rateUrls) {
                    if (!rateUrl.isVip()) {
                        isHaveFreeRate = true;
                        continue;
                    }
                    if (rateUrl.isVip()) {
                        isHaveVipRate = true;

                    }
                }

                //开始找出当前码率

                if (isHaveFreeRate && isHaveVipRate) {
                    for (RateUrl rateUrl : concertBanner.rateUrls) {
                        if (rateUrl.isVip()) {
                            continue;
                        }
                        currentPlayRate = rateUrl.rateLevel;

                    }
                    player.setRate(currentPlayRate);
                }

            }

            // The field and the rate menu follow the chosen rate, so later requests use it.
            rate = currentPlayRate;
            controller.setRates(rate, rateClickListener);

            playId = concertIds.get(position).playId;
            currentIndex = position;

            // As with a rate change, only a recorded stream outside preview keeps its position.
            if (playType == 0 || isPreview) {
                seekPosition = 0;
            } else {
                seekPosition = player.getCurrentPosition();
            }

            player.pause();
            player.stop();
            player.reset();
            // player.getRate() here returns the possibly lowered rate set above.
            requestPlayUrl(concertBanner.uuid, ConcertFragment.getPlayType(concertBanner), playId, player.getRate());
        }
    };

    /**
     * Toggles the VR library between its display modes and refreshes the mode label on the
     * controller.
     */
    private View.OnClickListener vrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vrController != null) {
                vrController.switchDisplayMode(VRConcertPlayActivity.this);
                controller.setVrStateText(getModeLabel());
            }
        }
    };


    /**
     * Loads a URL into the player and starts it once prepared. If the player does not exist yet,
     * it retries every 100 ms until createPlayer has run.
     */
    private void startPlayer(final String url) {
        if (player == null) {
            //播放器还未创建，稍后重试
            HandlerUtils.postDelayed(100L, new Runnable() {
                @Override
                public void run() {
                    startPlayer(url);
                }
            });
        } else {
            // Each call sets a fresh prepared listener, so each URL gets its own onPrepared
            // handling.
            player.reset();
            controller.updatePlayPause();
            player.setDataSource(url);
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Preparation marks the Surface as wanted; if createPlayer has already run,
                    // the Surface is attached here, otherwise createPlayer attaches it when it
                    // runs.
                    surfaceRequested = true;

                    if (playerReady) {
                        player.resetDisplay();

                        if (surface != null) {
                            player.setSurface(surface);
                        } else if (surfaceHolder != null) {
                            player.setDisplay(surfaceHolder);
                        }
                    }

                    player.start();
                    // A switch outside live and preview goes on from the saved position.
                    if (seekPosition != 0) {
                        player.seekTo(seekPosition);
                    }


                    // A preview arms a fresh guard each time a stream starts, so a rate or session
                    // switch during preview calls checkVip again.
                    if (isPreview) {
                        isPreview = true;
                        vipRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!LoginManager.getInstance().refreshVipService()) {
                                    LoginManager.getInstance().checkVipPermissionWithMessage(VRConcertPlayActivity.this,
                                            "",
                                            concertBanner);
                                    finish();
                                    player.stop();
                                    player.release();
                                    player = null;
                                }

                            }
                        };
                        controller.suppressHide();
                        String message;

                        ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
                        message = playType == 0 ? "直播仅允许试看一次，请购买VIP进行观看吧" : "试看时间结束，请购买VIP进行观看";
                        controller.showIfHidden();
                        MvPlayConfig.MvPlayConfigHolder.getInstance().checkVip(vipRunnable, player, playType == 0, message);
                    }

                    // Begins the event_play event; onDestroy reports event_play again with the
                    // concert's parameters.
                    ReportAgent.onEventBegin(MainApplication.getContext(), "event_play");

                    controller.startProgressUpdate();

                    // Ads are requested for the session that is now playing.
                    controller.requestAdForPlayId(playId);
                }
            });
            player.prepareAsync();
        }
    }

    /**
     * Only the uuid extra is set, so onCreate fetches the concert by id.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VRConcertPlayActivity.class);
        intent.putExtra("uuid", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any audio held by the shared MusicPlayer is released before video playback starts.
        MusicPlayer.getInstance().release();

        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vr_play);

        videoView = (GLSurfaceView) findViewById(R.id.sv_video);
        // The GL ES 2 context version has to be set before a renderer is attached to the view.
        videoView.setEGLContextClientVersion(2);

        if (useVr) {
            //VR模式：由VR库渲染，拿到视频Surface后再创建播放器
            // The VR library (MD360Player4Android) draws the video on the GLSurfaceView; the player is
            // created once the library hands over the video Surface.
            vrController = MDVRLibrary.with(this)
                    // DISPLAY_MODE_NORMAL (101) is the mode getModeLabel shows as "VR".
                    .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                    .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                    .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                        @Override
                        public void onSurfaceReady(Surface video) {
                            // The Surface is stored first so createPlayer can attach it; creating
                            // the player is deferred to an idle worker.
                            surface = video;
                            IdleWorkerManager.getInstance().addWorker(new IdleWorker(VRConcertPlayActivity.this) {
                                @Override
                                public void run() {
                                    createPlayer();
                                    // Playback is wired here only when the concert is already
                                    // loaded; otherwise prepareConcert wires it once the player
                                    // exists.
                                    if (concertBanner != null) {
                                        startPlayback();
                                    }
                                }
                            });
                        }
                    })
                    .pinchEnabled(true)
                    // Barrel distortion stays off by default; the glass view is drawn at 0.95.
                    .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                    .build(videoView);
        } else {
            VideoRenderer renderer = new VideoRenderer(this);
            videoView.setRenderer(renderer);


            renderer.surfaceListener = new VideoRenderer.SurfaceListener() {
                @Override
                public final void onSurfaceReady(Surface surface) {
                    VRConcertPlayActivity.this.surface = surface;
                    createPlayer();
                    if (concertBanner != null) {
                        startPlayback();
                    }
                }
            };
            // If the renderer already holds a Surface, the listener is called with it at once.
            if (renderer.surface != null) {
                renderer.surfaceListener.onSurfaceReady(renderer.surface);
            }
        }


        // The banner is still null here on both paths; prepareConcert passes it in later through
        // setBanner.
        controller = new VideoControllerView(this, concertBanner);


        loadingImage = (LoadingImage) findViewById(R.id.li_loading);


        Intent intent = getIntent();

        // A uuid extra means the concert is fetched from the server; otherwise a serialized
        // concertItem extra must be present, or the page closes.
        String uuid = intent.getStringExtra("uuid");
        if (!TextUtils.isEmpty(uuid)) {
            loadingImage.setVisibility(View.VISIBLE);
            ConcertItemRequest request = new ConcertItemRequest(uuid,
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseFailed(Object response, boolean hasBeenToasted) {
                            loadingImage.setVisibility(View.GONE);
                            ToastUtils.logAndShow("获取播放地址失败");
                            finish();
                        }

                        @Override
                        public void onResponseSuccess(Object response) {
                            ResponseEntity responseEntity = (ResponseEntity) response;
                            loadingImage.setVisibility(View.GONE);
                            // A missing result closes the page; otherwise the concert is kept and
                            // prepared.
                            if (responseEntity == null || responseEntity.Result == null) {
                                ToastUtils.logAndShow("获取播放地址失败");
                                finish();
                            } else {
                                concertBanner = (ConcertBanner) responseEntity.Result;
                                prepareConcert();
                            }
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            loadingImage.setVisibility(View.GONE);
                            ToastUtils.logAndShow("获取播放地址失败");
                            finish();
                        }
                    }));
            addRequest(request);
            request.postRequest();
        } else {
            concertBanner = (ConcertBanner) intent.getSerializableExtra("concertItem");
            if (concertBanner == null) {
                ToastUtils.logAndShow("数据错误，请稍后再试");
                finish();
                return;
            }
            prepareConcert();
        }


        // The VR hint dialog appears only on the first VR play; the flag is cleared before the
        // dialog is shown.
        if (SettingsManager.getInstance().prefs.getBoolean("first_play_vr", true)) {
            SettingsManager.getInstance().prefs.putBoolean("first_play_vr", false);
            Dialog dialog = new Dialog(this, R.style.DialogVip);
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_vr, null);
            dialog.setContentView(rootView);
            dialog.show();
        }
    }

    /**
     * Chooses the session list, the starting session, its rate and the rate URLs for the loaded
     * concert, then requests the stream URL. It ends the page when no playable session is found.
     */
    final void prepareConcert() {
        controller.setBanner(concertBanner);
        playType = ConcertFragment.getPlayType(concertBanner);
        MvPlayConfig.MvPlayConfigHolder.getInstance();
        // The concert's free-trial state sets isPreview, which decides which branch below picks
        // the session and rate.
        isPreview = MvPlayConfig.isFreeTrial(concertBanner);

        if (isPreview) {
            ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
        }

        //直播使用contentid，其他使用content_bak_id
        if (playType == 0) {
            if (concertBanner == null || concertBanner.contentid == null || concertBanner.contentid.size() == 0) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            }
            concertIds = concertBanner.contentid;
        } else {
            if (concertBanner == null || concertBanner.content_bak_id == null || concertBanner.content_bak_id.size() == 0) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            }
            concertIds = concertBanner.content_bak_id;
        }


        //选择合适的码率的url，true表示还是试看
        if (!isPreview) {
            // The first session that is free is used, or the first of any kind when the user has
            // VIP, and its position becomes initialIndex. For sessions VIP, free, free and a user
            // without VIP, index ends at 1.
            int index = 0;
            ConcertID toUseId = null;
            for (ConcertID id : concertIds) {
                if (id.isVip()) {
                    if (!LoginManager.getInstance().refreshVipService()) {
                        index++;
                        continue;
                    }
                }
                toUseId = id;
                initialIndex = index;
                break;
            }

            if (toUseId == null) {
                finish();
                ToastUtils.logAndShow("资源错误，未找到播放ID");
                return;
            }
            playId = toUseId.playId;
            // The default rate depends on the user's VIP state and on whether payment is enabled.
            rate = toUseId.getDefaultRate(LoginManager.getInstance().refreshVipService(), ComponentConfigManager.getInstance().isPayEnabled);
            concertBanner.rateUrls = toUseId.playUrlList;


        } else {
            // A preview picks its rate from the concert's rate levels: 4 stays only when payment
            // is enabled and 4 is listed; otherwise the first of 3 and 2 that is listed, with 1 as
            // the fallback. An empty or missing list gives 2, and for levels 1, 2, 4 with payment
            // disabled the rate is 2.
            int rate = 4;
            List<Integer> ratelevel = concertBanner.ratelevel;

            if (ratelevel == null || ratelevel.size() == 0) {
                rate = 2;
            } else {
                if (!ComponentConfigManager.getInstance().isPayEnabled || !ratelevel.contains(4)) {
                    if (ratelevel.contains(3)) {
                        rate = 3;
                    } else if (ratelevel.contains(2)) {
                        rate = 2;
                    } else {
                        rate = 1;
                    }
                }
            }


            this.rate = rate;
            // A preview always starts with the first session.
            playId = concertIds.get(0).playId;
            concertBanner.rateUrls = concertIds.get(0).playUrlList;
        }


        requestPlayUrl(concertBanner.uuid, playType, playId, rate);

        // Covers the case where the player was created before the concert arrived; the Surface
        // callbacks handle the opposite order.
        if (!started && player != null) {
            startPlayback();
        }
    }

    /**
     * Wires the controller to the player and sets the player's listeners and rate. It needs a
     * non-null player and a loaded concert, and started keeps prepareConcert from wiring again.
     */
    final void startPlayback() {
        controller.setPlayer(player);
        controller.setAnchorView(findViewById(R.id.video_container));

        controller.hideFastButtons();
        controller.setTrailer(this);

        //设置画质选择
        if (!isPreview) {
            if (concertIds.size() > 1) {
                controller.setPlaylist(this.concertIds, onItemClickListener);
            }
            if (concertBanner.rateUrls != null && concertBanner.rateUrls.size() > 1) {
                controller.setRates(rate, rateClickListener);
            }
        }

        player.setRate(rate);


        player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) controller);
        player.setOnInfoListener((IMediaPlayer.OnInfoListener) controller);
        player.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) controller);
        // A playback error or the end of the stream closes the page.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtils.logAndShow("视频加载失败");
                finish();

                return false;
            }
        });

        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                finish();
            }
        });
        started = true;
        controller.setVrStateText(getModeLabel());

        controller.setVRClickListener(vrClickListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the video plays with the controller hidden and no long press is in progress, d-pad
        // keys pan the VR view instead of reaching the controller.
        if (player != null && player.isPlaying() && !longPressing && controller != null && !controller.controllerShown) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    left(null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    right(null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    up(null);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    down(null);
                    return true;
            }
        }

        boolean ret = true;
        // Left and right start tracking so that a held key reaches onKeyLongPress; other keys go
        // to the controller first, then to the default handling when the controller declines them.
        if (isSeekKey(keyCode)) {
            event.startTracking();
        } else if ((ret = controller.handleKeyEvent(keyCode, event)) == false) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // After a long press, releasing left or right stops scrubbing. A plain left or right
        // release with the controller shown goes to the controller, and focus is then moved by
        // hand with FocusFinder from the decor view in the key's direction.
        boolean hadLongPress = longPressing;
        longPressing = false;

        if (!hadLongPress) {
            if (isSeekKey(keyCode)) {
                if (controller.controllerShown) {
                    controller.handleKeyEvent(keyCode, event);

                    int direction = 0;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            direction = View.FOCUS_LEFT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            direction = View.FOCUS_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            direction = View.FOCUS_RIGHT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            direction = View.FOCUS_DOWN;
                            break;
                    }
                    if (direction != 0) {
                        View rootView = getWindow().getDecorView();
                        View currentFocus = rootView.findFocus();
                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) rootView, currentFocus, direction);
                        if (nextFocus != null) {
                            nextFocus.requestFocus(direction);
                        }
                    }
                }
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    controller.stopScrub();
                    return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Holding left scrubs backwards and holding right scrubs forwards; other keys are not
        // handled, but longPressing is set for any key, so the next onKeyUp takes the long-press
        // path.
        boolean handled = true;
        longPressing = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.startScrub(-1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                controller.startScrub(1);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Only left and right count as seek keys, so up and down are never tracked for long press.
     */
    private static boolean isSeekKey(int keyCode) {
        return KeyEvent.KEYCODE_DPAD_LEFT == keyCode
                || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
                ;
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows a toast; the page closes when DoubleBackGuard allows the
        // second.
        boolean canBack = DoubleBackGuard.getInstance().check(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        });

        if (canBack) {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Creates the player once and marks it ready. If preparation has already asked for the
     * Surface, it is attached now, with the VR Surface taking precedence over the surface holder.
     */
    final void createPlayer() {
        if (player == null) {
            player = new VideoPlayer();
            player.setIndex(initialIndex);
        }
        playerReady = true;
        if (surfaceRequested) {
            if (surface != null) {
                player.setSurface(surface);
            } else if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
        }
    }

    boolean playerReady;//player创建之后才能设置surface
    boolean surfaceRequested;//player准备完成之后才能设置surface

    /**
     * Does the same as the VR and renderer Surface callbacks: creates the player, then wires it if
     * the concert is loaded.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("dev-player", "surfaceCreated");
        createPlayer();
        if (concertBanner != null) {
            startPlayback();
        }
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
        // Stopping the page reports page stop 1 to the play config, halts a playing stream and
        // removes pending posts of the preview guard from HandlerUtils.
        super.onStop();
        MvPlayConfig.MvPlayConfigHolder.getInstance().onPageStop(1);
        if (player != null&&player.isPlaying()) {
            player.pause();
            player.stop();
        }

        if (vipRunnable != null) {
            HandlerUtils.removeCallbacks(vipRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The stream that onStop stopped is requested and played again, as on a switch: live and
        // preview streams from the start, the others from where it stopped.
        if (player != null && player.getState() == VideoPlayer.PlayerState.STOPPED) {
            // The restart position for a recorded stream comes from player.pausePosition.
            seekPosition = playType == 0 || isPreview ? 0 : player.pausePosition;
            requestPlayUrl(concertBanner.uuid, playType, playId, player.getRate());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            controller.hideLoading();
        }
        // The player and the controller are each released if they still exist.
        if (player != null) {
            player.release();
        }
        if (controller != null) {
            controller.release();
        }

        // The play report is sent only when a concert was loaded; play_type is 8 for live and 9
        // otherwise, and singer_name is the first artist when there is one.
        if (concertBanner != null) {
            HashMap params = new HashMap<>();
            List artists = concertBanner.artists;
            if (artists != null && artists.size() > 0) {
                params.put("singer_name", artists.get(0));
            }

            params.put("product_name", concertBanner.title);
            params.put("product_id", concertBanner.uuid);
            params.put("play_type", playType == 0 ? "8" : "9");
            ReportAgent.onEventWithParams(MainApplication.getContext(), "event_play", params);

        }
    }

    @Override
    public final boolean showLaunchView() {
        // The launch view is shown exactly while the stream is a preview.
        return isPreview;
    }

    @Override
    public final String getSpeedText() {
        return PlayerStatsUtil.formatSpeed(player);
    }

    @Override
    public final int getDuration() {
        // The value reported as duration is PlayerStatsUtil's cached-frames count for the player.
        return PlayerStatsUtil.getCachedFrames(player);
    }

    /**
     * Each d-pad step pans the VR view by a drag of 20 on one axis; negative values are used for
     * left and up.
     */
    public void left(View view) {
        if (vrController != null) {
            vrController.handleDrag(-20, 0);
        }
    }

    public void right(View view) {
        if (vrController != null) {
            vrController.handleDrag(20, 0);
        }
    }

    public void up(View view) {
        if (vrController != null) {
            vrController.handleDrag(0, -20);
        }
    }

    public void down(View view) {
        if (vrController != null) {
            vrController.handleDrag(0, 20);
        }
    }

    /**
     * Switches the VR display mode in the same way as the VR button.
     */
    public void in(View view) {
        if (vrController != null) {
            vrController.switchDisplayMode(VRConcertPlayActivity.this);
        }

    }

    public void out(View view) {
    }

    /**
     * Reads the mode from vrController, so it needs the VR library to have been built.
     */
    private String getModeLabel() {
        String label;
        // DISPLAY_MODE_NORMAL shows "VR", DISPLAY_MODE_GLASS shows "普通", and any other mode shows an
        // empty label.
        switch (vrController.getDisplayMode()) {
            case MDVRLibrary.DISPLAY_MODE_NORMAL:
                label = "VR";
                break;
            case MDVRLibrary.DISPLAY_MODE_GLASS:
                label = "普通";
                break;
            default:
                label = "";
        }
        return label;
    }
}
