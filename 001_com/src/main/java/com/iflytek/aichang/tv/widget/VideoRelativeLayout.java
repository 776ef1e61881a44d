/*
 * Plays a looping video tile in a TextureView, or shows a static picture instead when the page
 * widget lacks a usable type and id or the play URL fails. setPage builds a fresh VideoPlayer with
 * this view as its listener and gets the URL from the PlaySource that MainVideoManager keeps for
 * the VideoKey. Playback starts only once three things hold: onPlayUrlReady has stored a URL,
 * onSurfaceTextureAvailable has supplied a Surface, and onResume has set shouldPlay. Whichever of
 * these comes last reaches startPlay. playState decides how clicks, restarts and isPlayable
 * behave, and VIP videos run a timed trial through MvPlayConfig that ends in showTrailEnd.
 * MainStopEvent releases the player and MainStartEvent rebuilds it by calling setPage again.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.events.MainStartEvent;
import com.iflytek.aichang.tv.app.events.MainStopEvent;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.mainVideo.MainVideoHost;
import com.iflytek.aichang.tv.controller.mainVideo.MainVideoManager;
import com.iflytek.aichang.tv.controller.mainVideo.PlayUrlCallback;
import com.iflytek.aichang.tv.controller.mainVideo.PlaySource;
import com.iflytek.aichang.tv.controller.mainVideo.VideoKey;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MV视频播放
 */
public class VideoRelativeLayout extends RelativeLayout implements
        TextureView.SurfaceTextureListener, PlayUrlCallback, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * Render target for the player. setPage makes this view its SurfaceTextureListener.
     */
    private TextureRenderView textureView;

    /**
     * Shown while loading or buffering. It also shows the network speed reported by
     * NetSpeedMonitor.
     */
    RoundBar progressBar;

    /**
     * Placeholder image: loading picture, VIP picture or error picture. The fallback picture also
     * goes here when contentImage is absent.
     */
    private SimpleDraweeView backImage;

    /**
     * Optional in the layout. It is null-checked before use, unlike the three views that
     * onFinishInflate requires.
     */
    private SimpleDraweeView contentImage;

    private View bgView;

    private TextView remindText;

    /**
     * Key of this tile's entry in MainVideoManager. It stays null until setPage finds both a type
     * and an id.
     */
    VideoKey videoKey;
    /**
     * Starts at 0, which matches none of ERROR, NORMAL or TRAIL_END. The click switch sends that
     * value to the NORMAL branch through its default label.
     */
    int playState;
    //错误
    private static final int ERROR = -1;

    private static final int NORMAL = 1;
    //vip结束
    private static final int TRAIL_END = 2;

    /**
     * Set only by onSurfaceTextureAvailable. It is one of the three conditions startPlay needs.
     */
    private boolean surfaceReady;
    /**
     * Set to true by onResume and to false by onPause, so playback never begins while the host is
     * paused.
     */
    private boolean shouldPlay;
    /**
     * True only when the last setPage found a type and an id. This guarantees that player was
     * created before onResume and onPause use it.
     */
    private boolean hasValidPara;
    private String url;
    private boolean vipVideo;
    /**
     * Replaced on every setPage call. Any previous instance is stopped and released first.
     */
    VideoPlayer player;
    private View videoContainer;
    private Surface surface;
    /**
     * The widget and click listener are kept so that the start events can call setPage again with
     * the same arguments.
     */
    private View.OnClickListener clickListener;
    private PageWidget pageWidget;
    /**
     * Position that onPrepared seeks to when it is non-zero. It is cleared after use and reset on
     * each new URL.
     */
    private int resumeTime;
    /**
     * Set by MainStopEvent so that the next MainStartEvent rebuilds the player it released.
     */
    private boolean pendingStop;

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        remindText = (TextView) findViewById(R.id.tv_remind);
        textureView = (TextureRenderView) findViewById(R.id.txv_video);
        backImage = (SimpleDraweeView) findViewById(R.id.sdv_back);
        progressBar = (RoundBar) findViewById(R.id.rb_progress);
        contentImage = (SimpleDraweeView) findViewById(R.id.sdv_content);
        bgView = findViewById(R.id.video_bg);
        videoContainer = findViewById(R.id.rfl_video);

        // The texture, back image and progress bar are required and fail fast here. contentImage
        // and bgView may be missing.
        if (null == textureView) {
            throw new IllegalStateException("the textureView is null, please check the layout ");
        }
        if (null == backImage) {
            throw new IllegalStateException("the SimpleDraweeView is null, please check the layout ");
        }
        if (null == progressBar) {
            throw new IllegalStateException("the RoundBar is null, please check the layout ");
        }

    }

    public void setImageURI(Uri uri) {
        if (backImage != null) {
            backImage.setImageURI(uri);
        }
    }

    /**
     * Uses the view's resource entry name as the key for click reports, so the view needs an id
     * defined in resources.
     */
    final String getName() {
        return getResources().getResourceEntryName(getId());
    }

    //有焦点时有声音 无焦点时静音
    public final void bindFocusListener() {
        // Expects player to be non-null. The NORMAL click path removes this listener before
        // handing the player to the host.
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    player.setVolume(1.0f, 1.0f);
                } else {
                    player.setVolume(0.0f, 0.0f);
                }

            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Keeps the Surface so startPlay can attach it again to a player that setPage created
        // later.
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
        surfaceReady = true;
        startPlay();
        Logger.getInstance().debug("onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to the app instead of the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    Runnable trailEndRunnable;
    boolean needVip;

    @Override
    public final void onPlayUrlReady(String url, boolean isVip, Runnable runnable) {
        Logger.getInstance().debug("url----" + url + "---isVip---" + isVip + "---time---" + 0);
        // isPlayable is false when there is no key, the state is ERROR or TRAIL_END, or the
        // PlaySource is missing or unavailable. A late URL then ends in the trial-end screen
        // instead of playback.
        if (!isPlayable()) {
            showTrailEnd();
        } else {
            this.url = url;
            this.vipVideo = isVip;
            // A trial is needed only for a VIP video when the user has no active VIP service. For
            // example, isVip true with no VIP service arms the trial, while a VIP user plays
            // freely.
            needVip = isVip && !LoginManager.getInstance().refreshVipService();
            Logger.getInstance().debug("needVip----" + needVip);
            if (needVip) {
                trailEndRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        Log.e("dev--xxx", "run");
                        showTrailEnd();
                    }
                };
                // A runnable supplied by the caller takes precedence over the view's own one.
                // setPage passes null, so trailEndRunnable then ends the trial through
                // showTrailEnd.
                MvPlayConfig.MvPlayConfigHolder.getInstance().startTrial(runnable == null ? trailEndRunnable : runnable, player, MainVideoManager.getInstance().isActive(videoKey), "试看时间结束，请购买VIP进行观看");
            } else {
                MvPlayConfig.MvPlayConfigHolder.getInstance().stopTrial(1);
            }
            resumeTime = 0;
            startPlay();
            Logger.getInstance().debug("url----" + url + "---isVip---" + isVip);
        }
    }

    /**
     * Does nothing until URL, surface and shouldPlay are all present. Each of those three paths
     * calls it, so the last one to arrive starts playback.
     */
    private void startPlay() {

        Logger.getInstance().debug("startPlay  " + player.isPauseOrStop());
        if (shouldPlay && this.surfaceReady && !TextUtils.isEmpty(this.url)) {
            // Pauses the separate music player so the two audio sources never play together.
            MusicPlayer.getInstance().pause();
            //正在准备或播放时不重复开始
            if (player.isPreparing() || player.isPlaying()) {
                return;
            }
            // A paused or stopped player is only resumed. Otherwise the full setSurface,
            // setDataSource and prepareAsync sequence runs, and onPrepared starts playback.
            if (player.isPauseOrStop()) {
                player.start();
                Logger.getInstance().debug("mPlayer.isPauseOrStop   start");
            } else {
                player.setSurface(surface);
                player.setDataSource(url);
                player.prepareAsync();
                Logger.getInstance().debug("startPlay");
            }
        } else {
            Logger.getInstance().debug("can not play ---needPlay--" + shouldPlay + "--surfaceCreated--" + surfaceReady + "--mUrl--" + url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters first so that no stop or start event reaches the player while it is being
        // released.
        EventBus.getDefault().unregister(this);
        if (surface != null) {
            surface.release();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        if (videoKey != null) {
            final MainVideoManager manager = MainVideoManager.getInstance();
            // Releases the manager's entry and stops its PlaySource, and stops the speed monitor
            // that setPage started.
            manager.release(videoKey);
            PlaySource player = manager.getPlayer(this.videoKey);
            if (player != null) {
                player.stop();
            }
        }
        NetSpeedMonitor.getInstance().stop();
        Logger.getInstance().debug("start   start");
    }

    public final void setPage(PageWidget pageWidget, View.OnClickListener clickListener) {

        textureView.setVisibility(VISIBLE);

        this.pageWidget = pageWidget;
        this.clickListener = clickListener;

        boolean hasPara = false;
        if (pageWidget != null && pageWidget.getPara() != null) {
            videoContainer.setVisibility(View.VISIBLE);
            String type = pageWidget.getPara().get("type");
            String id = pageWidget.getPara().get("id");
            Logger.getInstance().debug("type---" + type + "----id--" + id);
            // Both type and id must be non-empty. Otherwise hasValidPara stays false and only the
            // fallback picture is shown.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                hasPara = true;
                this.videoKey = new VideoKey(id, type, getId());
                FrescoHelper.loadResource(backImage, R.drawable.video_loading);
                hasValidPara = true;
                textureView.setSurfaceTextureListener(this);
                //新加入view的负责重置和初始化mediaPlayer
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    player.stop();
                    player.release();
                }
                player = new VideoPlayer();
                player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) this);
                player.setOnCompletionListener((IMediaPlayer.OnCompletionListener) this);
                player.setOnErrorListener((IMediaPlayer.OnErrorListener) this);
                player.setOnInfoListener((IMediaPlayer.OnInfoListener) this);
                player.configure();
                bindFocusListener();
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventReporter.getInstance().reportMainClick(getName());
                        // default is placed before NORMAL, so any unrecognised state, including
                        // the initial 0, behaves as NORMAL.
                        switch (playState) {
                            default:
                            case NORMAL: {
                                Context context = getContext();
                                // Hand-off happens only when the context is a MainVideoHost. The
                                // trial timer is stopped and the focus listener is removed so this
                                // tile no longer changes the player's volume.
                                if (context instanceof MainVideoHost) {
                                    if (needVip && trailEndRunnable != null) {
                                        MvPlayConfig.MvPlayConfigHolder.getInstance().stopTrial(1);
                                    }
                                    hideProgress();
                                    setOnFocusChangeListener(null);
                                    final MainVideoManager manager = MainVideoManager.getInstance();
                                    MainVideoHost mainVideoHost = (MainVideoHost) context;
                                    VideoPlayer currentPlayer = player;
                                    final VideoKey videoKey = VideoRelativeLayout.this.videoKey;
                                    PlaySource playSource = manager.getPlayer(videoKey);
                                    if (playSource != null) {
                                        playSource.openInHost(mainVideoHost, currentPlayer);
                                    }
                                }

                                break;
                            }
                            case ERROR: {
                                ToastUtils.logAndShow("请稍后再试");
                                break;
                            }
                            case TRAIL_END: {
                                // After a trial ends, a click starts the VIP purchase check
                                // instead of playback.
                                LoginManager.getInstance().checkVipResource(getContext(), new IVipResource.MiguConcertToVip());
                                break;
                            }
                        }

                    }
                });

                NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
                    @Override
                    public final void onSpeed(float kb) {
                        String speed = NetSpeedMonitor.formatSpeed(kb);
                        // Speed text is only updated while the progress bar is visible, that is,
                        // during loading or buffering.
                        if (progressBar.getVisibility() == VISIBLE) {
                            progressBar.setSpeed(speed);
                        }
                    }
                });
                showProgress();
                final MainVideoManager manager = MainVideoManager.getInstance();
                VideoKey videoKey = this.videoKey;
                PlaySource player = manager.getPlayer(videoKey);
                if (player != null) {
                    // If the PlaySource already holds a URL, the tile plays synchronously with a
                    // null runnable. Otherwise the answer arrives later through onPlayUrlReady or
                    // onPlayUrlFailed. With no PlaySource nothing is requested and the progress
                    // bar stays up.
                    if (player.isUrlReady()) {
                        if (this != null) {
                            player.setCallback(this);
                            onPlayUrlReady(player.getUrl(), player.isVip(), null);
                        }
                    } else {
                        player.requestUrl(videoKey.id, this);
                    }
                }

            } else {
                hasValidPara = false;
            }
        } else {
            hasValidPara = false;
        }
        // Without parameters, the caller's click listener and picture are used. With parameters,
        // the content picture is drawn over a rounded background in the widget's color, which
        // defaults to white.
        if (!hasPara) {
            showFallback(pageWidget, clickListener);
        } else {
            if (contentImage != null) {
                videoContainer.setVisibility(View.VISIBLE);
                loadPageImage(contentImage, pageWidget);
                String color = pageWidget.getPara().get("color");
                if (TextUtils.isEmpty(color)) {
                    color = "#ffffff";
                }
                if (bgView != null) {
                    bgView.setVisibility(View.VISIBLE);
                    bgView.setBackgroundDrawable(new RoundRectDrawable(color, DeviceUtils.getDimensionPx(R.dimen.fhd_8)));
                }
                Logger.getInstance().debug("----sdvContent----loadImage---" + pageWidget.getPictureUrl());
            }
        }
    }

    private void showFallback(PageWidget pageWidget, View.OnClickListener clickListener) {
        // Draws into contentImage when the layout has one, otherwise into backImage, then hides
        // the video container.
        loadPageImage(contentImage == null ? backImage : contentImage, pageWidget);
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        videoContainer.setVisibility(View.GONE);
    }

    private static void loadPageImage(SimpleDraweeView sdvContent, PageWidget pageWidget) {
        String url = pageWidget.getPictureUrl();
        String localPic = pageWidget.getLocalPicture();
        Logger.getInstance().debug("----sdvContent----loadImage---" + pageWidget.getPictureUrl() + "-----" + pageWidget.getLocalPicture());
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(localPic)) {
                sdvContent.setImageURI(Uri.parse("res://" + MainApplication.getInstance().getPackageName() + "/" + pageWidget.getLocalPictureId()));
                Logger.getInstance().debug("----sdvContent----view---");
            }
        } else {
            FrescoHelper.load(sdvContent, url);
        }
    }

    @Override
    public final void onPlayUrlFailed() {
        // Hides the video surface and shows the same fallback that a widget without parameters
        // gets.
        textureView.setVisibility(GONE);
        hideProgress();
        showFallback(pageWidget, clickListener);
    }

    public final void onResume() {
        this.shouldPlay = true;
        if (hasValidPara) {
            //暂停音乐
            MusicPlayer.getInstance().pause();
            // A paused or stopped player resumes directly. Otherwise startPlay still checks for a
            // surface and a URL before preparing.
            if (player.isPauseOrStop()) {
                player.start();
            } else {
                startPlay();
            }
        }
    }

    public final void onPause() {
        this.shouldPlay = false;
        // Pausing only affects a playing player. shouldPlay is cleared anyway so a pending
        // startPlay will not begin.
        if (hasValidPara && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Buffering start shows the spinner. Buffering end or the first rendered frame hides it.
        // Returning false marks the info as not handled.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showProgress();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            hideProgress();
        }

        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //循环播放
        iMediaPlayer.start();
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Switches the tile to the ERROR state and drops the manager's entry, so isPlayable stays
        // false until setPage is called again.
        handleError();
        MainVideoManager.getInstance().release(videoKey);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // Runs after prepareAsync. It seeks to any saved position, then starts playback with sound
        // only if the tile has focus, matching bindFocusListener.
        player.configure();
        hideProgress();
        Logger.getInstance().debug("mPlayer.onPrepared   start---" + resumeTime);
        //seek到保存的时间
        if (resumeTime != 0) {
            player.seekTo(resumeTime);
            Log.e("dev--xxxx", resumeTime + "----mTime");
            resumeTime = 0;
        }
        Log.e("dev--xxxx", resumeTime + "----mTime");

        //有焦点时有声音 无焦点时静音
        player.start();
        if (hasFocus()) {
            player.setVolume(1.0f, 1.0f);
        } else {
            player.setVolume(0.0f, 0.0f);
        }
        textureView.setAspectRatio(5);

        final MainVideoManager manager = MainVideoManager.getInstance();
        final VideoKey videoKey = this.videoKey;
        // Tells the PlaySource that preparation finished. A missing PlaySource is simply skipped.
        PlaySource player = manager.getPlayer(videoKey);
        if (player != null) {
            player.onPrepared();
        }
        Logger.getInstance().debug("mPlayer.start()");
    }

    /**
     * Applies a state code sent from outside: -1 error, 1 normal, 2 trial end, 3 pause. Any other
     * value is ignored.
     */
    public final void changeState(int what) {
        Log.e("dev--xxx", "changeState--" + what + "---" + needVip + "---" + trailEndRunnable);
        switch (what) {
            case ERROR: {
                handleError();
                break;
            }
            case NORMAL: {
                // Starts the trial again only if onPlayUrlReady set one up for a non-VIP user, and
                // reattaches this view as the player's listener.
                if (needVip && trailEndRunnable != null) {
                    MvPlayConfig.MvPlayConfigHolder.getInstance().startTrial(trailEndRunnable, player, MainVideoManager.getInstance().isActive(videoKey), "试看时间结束，请购买VIP进行观看");
                    Log.e("dev--xxx", "changeState--xxxxxxx");
                } else {
                    MvPlayConfig.MvPlayConfigHolder.getInstance().stopTrial(1);
                }
                player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) this);
                player.setOnInfoListener((IMediaPlayer.OnInfoListener) this);
                player.setOnErrorListener((IMediaPlayer.OnErrorListener) this);
                break;
            }
            case TRAIL_END: {
                showTrailEnd();
                break;
            }
            case 3: {
                player.pause();
                break;
            }
        }

    }

    /**
     * Uses the ERROR state so later clicks show a retry toast. It releases the player and shows
     * the loading picture in place of the video.
     */
    private void handleError() {
        {
            playState = ERROR;
            player.pause();
            player.stop();
            player.release();
            textureView.setVisibility(GONE);
            backImage.setVisibility(View.VISIBLE);
            hideProgress();
            ToastUtils.logAndShow("视频播放失败了,请稍后再试");
            FrescoHelper.loadResource(backImage, R.drawable.video_loading);
            Log.e("dev--xxx", "onError");
        }
    }

    /**
     * 主界面停止时停止并释放播放器
     */
    public void onEventMainThread(MainStopEvent unused) {
        if (null != player) {
            player.stop();
            player.release();
        }
        // Stops the trial timer together with the player so the trial cannot end while the main
        // screen is stopped.
        MvPlayConfig.MvPlayConfigHolder.getInstance().stopTrial(1);
        pendingStop = true;
    }

    public void onEventMainThread(MainStartEvent unused) {
        // After a stop, the tile is rebuilt only if it is still playable. ERROR and TRAIL_END
        // tiles fall through to the trial-end check below.
        if (pendingStop) {
            pendingStop = false;
            if (isPlayable()) {
                setPage(pageWidget, clickListener);
                return;
            }
        }
        // A trial-ended tile reloads when the user now has VIP, or when its PlaySource allows a
        // replay. With no PlaySource it stays ended.
        if (playState == TRAIL_END) {
            boolean needReload = true;
            if (!LoginManager.getInstance().refreshVipService()) {
                PlaySource playSource = MainVideoManager.getInstance().getPlayer(videoKey);
                if (playSource != null) {
                    needReload = playSource.canReplay();
                } else {
                    needReload = false;
                }
            }
            if (needReload) {
                // NORMAL is set before setPage, otherwise isPlayable would reject the new URL and
                // show trial end again.
                playState = NORMAL;
                setPage(pageWidget, clickListener);
            }
        }
    }

    private boolean isPlayable() {
        if (videoKey == null || playState == ERROR || playState == TRAIL_END) {
            return false;
        }
        PlaySource playSource = MainVideoManager.getInstance().getPlayer(videoKey);
        return playSource != null && playSource.isAvailable();
    }

    public final void showTrailEnd() {
        hideProgress();
        // Stops the speed monitor and releases the player. It sets TRAIL_END so clicks open the
        // VIP check and isPlayable returns false.
        NetSpeedMonitor.getInstance().stop();
        playState = TRAIL_END;
        player.pause();
        player.stop();
        player.release();
        textureView.setVisibility(GONE);
        backImage.setVisibility(View.VISIBLE);
        FrescoHelper.loadResource(backImage, R.drawable.video_vip);
        MainVideoManager.getInstance().release(videoKey);
        Log.e("dev--xxx", "onTrailEnd");
    }
}
