/*
 * Full-screen MV player driven by MVPlayController. onCreate registers for events, installs this
 * activity as the controller's callback and sets up the surface and control view. When the
 * controller delivers URLs through onUrlsReady, a definition is chosen, the title and quality
 * button are filled, and playMedia prepares a StatefulIjkPlayer, usually through the music
 * player's proxy. surfaceCreated wires the player's listeners: completion asks the controller for
 * the next MV and errors close the screen. onDestroy releases the player, unregisters from the bus
 * and releases the controller.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetMVEvent;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVUrl;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.PlayerCallback;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerControllerView;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.challenge.player.RatesOnClickListener;
import com.iflytek.challenge.player.StatefulIjkPlayer;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.StringHelper;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageName("page_play_mv")
public class PlayMVActivity extends BaseActivity implements SurfaceHolder.Callback, MediaInfo, PlayerCallback {

    /**
     * 播放器
     */
    private StatefulIjkPlayer player;

    private PlayerControllerView controller;

    private SurfaceHolder surfaceHolder;

    private SurfaceView surfaceView;

    /**
     * URL most recently given to playMedia, before any proxy rewrite.
     */
    private String currentUrl;

    /**
     * Position to resume from after a quality switch; 0 means a fresh start and also decides the
     * proxy choice in playMedia.
     */
    private int seekPosition;

    /**
     * URLs of the current MV, kept so a quality switch can look up the URL for the chosen
     * definition.
     */
    private List<MVUrl> mvUrls;

    private String playUrl;

    boolean isFirstPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Makes this activity the target of onUrlsReady, showLaunchView, showLoading and
        // onIndexChanged calls from the controller.
        MVPlayController.getInstance().setCallback(this);
        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test1);
        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The control view is created last; onUrlsReady waits for it if URLs arrive earlier.
        controller = new PlayerControllerView(PlayMVActivity.this);
    }


    /**
     * The control view gets first chance at key presses; only keys it leaves unhandled go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(controller != null) {
            if (controller.handleKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // confirmExit shows the hint via the Runnable; the default back handling runs only when it
        // returns true.
        if (DoubleBackGuard.getInstance().confirmExit(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        })) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onUrlsReady(final List<MVUrl> urls, final MV mv) {

        // Until the control view exists, the call reposts itself every 100 ms with the same
        // arguments.
        if (controller == null) {
            surfaceView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onUrlsReady(urls, mv);
                }
            }, 100);
            return;
        }

        seekPosition = 0;
        mvUrls = urls;

        String mvSingerName = mv.getMvSingerName();
        String mvName = mv.getMvName();
        controller.typeText.setText(mvSingerName);
        controller.titleText.setText(mvName);


        // The controller's maxRetries value is used as the preferred definition to start with.
        int maxDefinition = MVPlayController.getInstance().maxRetries;

        String maxUrl = "";
        String url = "";
        // Finds the URL matching the preferred definition and, as a fallback, the lowest
        // definition below 8. Example: definitions 2, 4, 6 with preference 5 leave maxUrl empty,
        // so definition 2 plays and 2 is stored back as the preference. If every definition is 8
        // or more and none matches, both URLs stay empty and playMedia ends with showLaunchView.
        int lowestDefinition = 8;

        List<Integer> qualities = new ArrayList<Integer>();
        for (MVUrl mvUrl : urls) {
            if (mvUrl.getDefinition() == maxDefinition) {
                maxUrl = mvUrl.getUrl();
            }
            if (lowestDefinition > mvUrl.getDefinition()) {
                lowestDefinition = mvUrl.getDefinition();
                url = mvUrl.getUrl();
            }
            qualities.add(mvUrl.getDefinition());
        }

        if (TextUtils.isEmpty(maxUrl)) {
            maxUrl = url;
            MVPlayController.getInstance().maxRetries = lowestDefinition;
            maxDefinition = lowestDefinition;

        }
        // Switching quality records the selected track and current position, resets the player,
        // stores the new preference and replays that definition's URL from the saved position. A
        // definition with no URL leaves url null, and playMedia then closes the screen.
        final RatesDialogFragment.OnRateClickListener rateClickListener = new RatesDialogFragment.OnRateClickListener() {

            @Override
            public void onRateClick(int rate, boolean ischecked) {
                player.selectedTrack = rate;
                seekPosition = (int) player.getCurrentPosition();
                onIndexChanged(false);
                MVPlayController.getInstance().maxRetries = rate;
                String url = null;
                for (MVUrl mvUrl : mvUrls) {
                    if (rate == mvUrl.getDefinition()) {
                        url = mvUrl.getUrl();
                        break;
                    }
                }
                playMedia(url);
            }
        };
        controller.rates = qualities;
        Log.e("initQuality", controller.rates.size() + "---");
        // The quality button appears only when there is more than one definition to choose from.
        if (controller.rates != null && controller.rates.size() > 1) {
            Log.e("initQuality", "--initQuality-");
            controller.qualityButton.setVisibility(View.VISIBLE);
            // Captured when the URLs arrive, so the dialog always opens with that starting
            // definition, even after later switches.
            final int currentDefinition = maxDefinition;
            controller.qualityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RatesOnClickListener(controller, rateClickListener, currentDefinition).onClick(v);
                }
            });
        } else {
            controller.qualityButton.setVisibility(View.GONE);
        }
        playMedia(maxUrl);
    }

    @Override
    public final void showLaunchView() {
        ToastUtils.logAndShow("获取播放地址失败");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final void showLoading() {
        controller.showLoading();
    }

    @Override
    public final void onIndexChanged(boolean showLoading) {
        // Stops a playing player and always resets it, so a new data source can be set.
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    /**
     * Creates the player once; later calls reuse it, rebinding the display and handing it to the
     * control view again.
     */
    private void initPlayer() {
        if (player == null) {
            player = new StatefulIjkPlayer();
        }
        player.setDisplay(surfaceHolder);

        if (controller != null) {
            controller.setPlayer(player);
        }
    }


    private void playMedia(String url) {
        if (!isFirstPlay) {
            player.release();
        }

        initPlayer();

        // An empty URL goes to showLaunchView, which toasts and finishes.
        if (TextUtils.isEmpty(url)) {
            showLaunchView();
            return;
        }

        String mediaUrl = StringHelper.nullToEmpty(url);
        currentUrl = mediaUrl;
        // A fresh start always plays through the proxy URL. When resuming after a quality switch,
        // the proxy is used only if it already holds the file; otherwise the original URL plays
        // directly.
        if (seekPosition != 0) {
            if (MusicPlayer.isProxyCached(mediaUrl)) {
                mediaUrl = MusicPlayer.getProxyUrl(mediaUrl);
            }
        } else {
            mediaUrl = MusicPlayer.getProxyUrl(mediaUrl);
        }
        playUrl = mediaUrl;//只是记录一下，并未使用。

        try {
            player.setDataSource(mediaUrl);
            player.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
                @Override
                public final void onPrepared() {
                    // Playback starts first; the resume seek follows 10 ms later, then progress
                    // updates begin.
                    player.start();
                    if (seekPosition != 0) {
                        HandlerUtils.postDelayed(10L, new Runnable() {
                            @Override
                            public void run() {
                                player.seekTo(seekPosition);
                            }
                        });
                    }
                    controller.startProgressUpdate();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.logAndShow("视频加载失败");
            finish();
            return;
        }
        player.prepareAsync();
    }

    /**
     * The control view doubles as the prepared, info and buffering listener, so it tracks loading
     * and progress itself.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initPlayer();
        controller.setAnchorView(findViewById(R.id.video_container));
        player.setOnPreparedListener(controller);
        player.setOnInfoListener(controller);
        player.setOnBufferingUpdateListener(controller);
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtils.logAndShow("视频加载失败");
                finish();
                return true;
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // At the end of an MV the controller is asked to play the next one, which leads
                // back to onUrlsReady.
                MVPlayController.getInstance().playNext(true);
            }
        });
        Log.e("dbg-0000","surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Playback is stopped but the player is kept; it is released only in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player.isPlaying()) {
            player.stop();
        }
    }



    /**
     * The control view's list is updated only when the controller holds at least one MV.
     */
    public void onEventMainThread(GetMVEvent events) {
        List<MV> list = MVPlayController.getInstance().mvList;
        if (controller != null && list != null && list.size() > 0) {
            controller.setMvList(list);
        }

    }


    /**
     * Releases the player, stops the speed monitor and detaches the player from the control view
     * before unregistering and releasing the shared controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.hideLoading();
        if (player != null) {
            player.stop();
            player.release();
            NetSpeedMonitor.getInstance().stop();
            controller.setPlayer(null);
        }
        EventBus.getDefault().unregister(this);
        MVPlayController.getInstance().release();

    }

    /**
     * Returns the player's cached frame count, not the media length.
     */
    @Override
    public final int getDuration() {
        return PlayerStatsUtil.getCachedFrames(player);
    }

    @Override
    public final String getSpeedText() {
        return PlayerStatsUtil.formatSpeed(player);
    }
}
