/*
 * Plays an audio playlist screen on top of the shared MusicPlayer singleton, reacting to EventBus
 * events delivered on the main thread for service start, song start, lyrics, list changes, ring
 * state and cycle mode. The MusicController held in playerView is created only after the layout is
 * set, so each handler that can run earlier checks it for null. A VIP song played without a
 * refreshed VIP service gets a 30-second trial configured through MvPlayConfig, and
 * showTrialDialog and showLaunchView retry themselves on handler delays. D-pad left/right are
 * tracked for long press: a short press moves focus, a long press starts fast seek, and releasing
 * the key commits the seek position.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MusicListAdapter;
import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;
import com.iflytek.aichang.tv.app.events.GetMusicEvent;
import com.iflytek.aichang.tv.app.events.LrcDownLoadEvent;
import com.iflytek.aichang.tv.app.events.MediaServiceStartEvent;
import com.iflytek.aichang.tv.app.events.MusicRingEvent;
import com.iflytek.aichang.tv.app.events.PlayStartEvent;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MediaPlayService;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.TrialCallback;
import com.iflytek.aichang.tv.mv.TrialEndAction;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.challenge.player.FocusRunnable;
import com.iflytek.challenge.player.MusicController;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@PageName("page_play_mp3")
@EActivity(R.layout.activity_play_music)
public class Mp3PlayActivity extends BaseActivity implements MediaInfo {
    /**
     * Copied into the controller with setOutJump when the view is built; filled from the intent
     * extra of the same name.
     */
    @Extra
    boolean outJump = false;
    MusicController playerView;
    /**
     * Filled from the "wait" intent extra.
     */
    @Extra
    boolean waitMode;
    /**
     * Built together with playerView; handed to the controller's rates button when the service is
     * ready, the service starts, or a song starts.
     */
    MusicRatesDialogFragment.OnRateClickListener rateClickListener;
    /**
     * When true, onResume rechecks VIP status, rebinds the playback listener and clears the flag;
     * while true, showTrialDialog never defers.
     */
    public boolean needRefresh;
    /**
     * 保存音质，当需要播放vip歌曲并显示试听dialog时使用
     */
    int savedRate = -1;
    /**
     * Creation time in ms; showTrialDialog can only defer once more than 5000 ms have passed since
     * it.
     */
    private long startTime;
    private Runnable showDelayTask;
    private Runnable refreshDelayTask;
    /**
     * One shared instance so finish can remove it from HandlerUtils; updateBackground reposts it
     * every 200 ms until the controller is inflated.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateBackground();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Registered before playerView exists, which is why the event handlers guard against a
        // null controller.
        EventBus.getDefault().register(this);
        MusicPlayer.getInstance().init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves view, not only on finish.
        MusicPlayer.getInstance().stopPlayback();
    }

    /**
     * When the play service starts, hooks the controller to it (listener, current lyric text,
     * rates button, repeat-mode display) and then decides whether to start the list.
     */
    public void onEventMainThread(MediaServiceStartEvent event) {
        if (playerView != null) {
            MusicPlayer.getInstance().setPlaybackListener(playerView);
            playerView.setLrc(MusicPlayer.getInstance().lrcText);
            if (rateClickListener != null)
                playerView.setupRatesButton(rateClickListener);
            playerView.changeRepeatMode(false);
        }
        MusicPlayer player = MusicPlayer.getInstance();
        // 服务未处于播放或准备状态时，开始播放列表中的歌曲
        if (!(player.isServiceReady()
                && (player.playService.playState == MediaPlayService.PlayState.STATE_PREPARED
                || player.playService.canSeek()
                || (player.playService.playState != 0 && player.playService.dataSourceReady && player.playService.mediaPlayer != null
                && player.playService.playState == MediaPlayService.PlayState.STATE_PREPARING)))
                && !MusicPlayer.getInstance().isBusy()) {
            // Starts the list only when the service is unbound, or is neither prepared, playing or
            // paused nor mid-preparation with a data source (a stopped song starts again), and the
            // player is not busy.
            List<MusicBean> playlist = MusicPlayer.getInstance().musicList;
            // A null or empty playlist starts nothing.
            if ((playlist == null ? 0 : playlist.size()) > 0) {
                MusicPlayer starter = MusicPlayer.getInstance();
                // If the service is not bound yet, playWhenBound defers the start; otherwise an
                // index of -1 (no song chosen) becomes the first song.
                if (starter.serviceBound) {
                    if (starter.currentIndex == -1) {
                        starter.currentIndex = 0;
                    }
                    starter.playAt(starter.currentIndex, true);
                } else {
                    starter.playWhenBound = true;
                }
            }
        }
    }

    /**
     * New lyrics also refresh the background, which may have to wait for the controller to
     * inflate.
     */
    public void onEventMainThread(LrcDownLoadEvent event) {
        if (playerView != null)
            playerView.setLrc(event.lrcUrl);
        updateBackground();
    }

    private boolean longPressed = false;

    /**
     * With more than one song the list is shown; with zero or one, the controller's list is
     * emptied and hidden and focus is reset 80 ms later via FocusRunnable. A null musicList does
     * nothing.
     */
    public void onEventMainThread(GetMusicEvent event) {
        List<MusicBean> songs = MusicPlayer.getInstance().musicList;
        if (playerView != null && songs != null) {
            if (songs.size() > 1) {
                playerView.setSongList(songs);
            } else {
                MusicController controller = playerView;
                if (controller.listAdapter != null) {
                    controller.listAdapter.resetState();
                    if (controller.listAdapter != null) {
                        MusicListAdapter adapter = controller.listAdapter;
                        if (adapter.musicList != null) {
                            adapter.musicList.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    controller.songListShown = false;
                    controller.songListActive = false;
                    controller.songListView.setVisibility(View.GONE);
                    controller.songListTitle.setVisibility(View.GONE);
                    controller.postDelayed(new FocusRunnable(controller), 80L);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only runs after needRefresh was set; the trial is shown when the VIP refresh returns
        // false and the current song is VIP.
        if (needRefresh) {
            if (!LoginManager.getInstance().refreshVipService() && MusicPlayer.getInstance().isCurrentVip()) {
                showTrialDialog();
            }
            if (MusicPlayer.getInstance().isServiceReady()) {
                MusicPlayer.getInstance().setPlaybackListener(playerView);
            }
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Back presses also end here, so this is where the controller is unregistered and detached,
     * its progress task and timer stopped, the speed monitor stopped and playback stopped.
     */
    @Override
    public void finish() {
        super.finish();
        if (playerView != null) {
            MusicController controller = playerView;
            if (EventBus.getDefault().isRegistered(controller)) {
                EventBus.getDefault().unregister(controller);
            }
            controller.dismissRatesDialog();
            controller.stopUpdates();
            NetSpeedMonitor.getInstance().stop();
            controller.mediaInfo = null;
            controller.inflated = false;
            controller.removeCallbacks(controller.progressTask);
            if (controller.updateTimer != null) {
                controller.updateTimer.cancel();
                controller.updateTimer = null;
            }
        }
        MusicPlayer.getInstance().stopPlayback();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the pending background retry so it cannot touch the closed screen.
        HandlerUtils.removeCallbacks(refreshTask);
    }

    /**
     * Uses the player's background images, falling back to configured defaults when that list is
     * null or empty; if the controller is missing or not yet inflated, retries in 200 ms.
     */
    private void updateBackground() {
        if (playerView != null && playerView.inflated) {
            List<String> urls = MusicPlayer.getInstance().backgroundImages;
            if (urls == null || urls.size() == 0) {
                urls = ComponentConfigManager.getInstance().defaultBackgrounds;
            }
            playerView.setBackground(urls);
        } else {
            HandlerUtils.postDelayed(200L, refreshTask);
        }
    }

    /**
     * Any failure to get a play address closes the screen; the toast appears only when the event
     * asks for it.
     */
    public void onEventMainThread(GetMessageErrorEvent event) {
        if (event.showError) {
            ToastUtils.logAndShow("获取播放地址失败,请重试");
        }
        finish();
    }

    public void onEventMainThread(MusicRingEvent event) {
        if (playerView != null)
            playerView.setRingVisible(event.ringOn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending retries so showLaunchView and showTrialDialog cannot run after
        // destruction.
        if (showDelayTask != null)
            HandlerUtils.removeCallbacks(showDelayTask);
        if (refreshDelayTask != null)
            HandlerUtils.removeCallbacks(refreshDelayTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Polls every 1000 ms until playerView exists, removing the earlier post first so only one is
     * pending; then shows the trial and hides the controller for a while.
     */
    public final void showLaunchView() {
        if (playerView == null) {
            if (showDelayTask == null) {
                showDelayTask = new Runnable() {
                    @Override
                    public void run() {
                        showLaunchView();
                    }
                };
            } else {
                HandlerUtils.removeCallbacks(showDelayTask);
            }
            HandlerUtils.postDelayed(1000L, showDelayTask);
            Log.e("xyz--nnn", "delay show");
        } else {
            showTrialDialog();
            playerView.hideTemporarily();
            Log.e("xyz--nnn", "success show");
        }
    }

    /**
     * If needRefresh is false, playback is past 2000 ms and more than 5000 ms have passed since
     * creation, it reposts itself every 500 ms instead of acting; e.g. at position 1500 ms it sets
     * up the trial at once, at 3000 ms six seconds in it waits.
     */
    private void showTrialDialog() {
        // 满足条件时延后500ms再检查
        if (!needRefresh
                && MusicPlayer.getInstance().getPosition() > 2000
                && System.currentTimeMillis() - startTime > 5000L) {
            // The retry runnable is made once and reused, so onDestroy can cancel it.
            if (refreshDelayTask == null) {
                refreshDelayTask = new Runnable() {
                    @Override
                    public void run() {
                        showTrialDialog();
                    }
                };
            }
            HandlerUtils.postDelayed(500L, refreshDelayTask);
            return;
        }

        MvPlayConfig playConfig = MvPlayConfig.Holder.get();
        // savedRate is the quality in use before the trial switch (or -1 if none was saved) and
        // goes to TrialCallback.
        int rate = savedRate;
        // Any running trial is cancelled before its callback is replaced.
        if (playConfig.callback != null)
            playConfig.cancelTrial();
        playConfig.mode = 2;
        ToastUtils.logAndShow("您可以试听30秒钟，开通会员免费欣赏");
        // 30 * 1000 = 30000 ms of trial.
        final int TRIAL_DURATION = 30 * 1000;
        playConfig.trialDuration = TRIAL_DURATION;
        playConfig.callback = new TrialCallback(playConfig, rate);
        TrialEndAction action = new TrialEndAction(playConfig, "试听时间结束，请购买VIP进行欣赏吧");
        playConfig.dialogs.show(action);
    }

    /**
     * getCurrentBean must return a song when this event arrives. A VIP or auto-started song enters
     * the trial flow when the VIP refresh returns false; every other case just sets mode 2.
     */
    public void onEventMainThread(PlayStartEvent event) {
        if (playerView != null)
            playerView.setupRatesButton(rateClickListener);
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        if (playerView != null) {
            playerView.dismissRatesDialog();
            playerView.setRingVisible(bean.hasRing);
            playerView.setSongInfo(bean.songName, bean.singerName);
        }
        if (bean.isVip() || event.autoStart) {
            if (!LoginManager.getInstance().refreshVipService()) {
                Log.e("xyz--nnn", "need show");
                showLaunchView();
            } else {
                MvPlayConfig.Holder.get().setMode(2);
            }
        } else {
            MvPlayConfig.Holder.get().setMode(2);
        }
    }

    /**
     * Left/right only start tracking so the framework can deliver onKeyLongPress; their
     * short-press action waits for onKeyUp. Other keys go to the controller first and fall back to
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (isSeekKey(keyCode)) {
            event.startTracking();
        } else if (!playerView.onKeyEvent(keyCode, event)) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Read and cleared together, so each long press governs exactly one key-up.
        boolean longPressed = this.longPressed;
        this.longPressed = false;
        if (!longPressed) {
            if (isSeekKey(keyCode)) {
                // Short press: the controller sees the key, then focus is moved by hand because
                // the key-down was consumed without moving it.
                playerView.onKeyEvent(keyCode, event);
                int direction = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: // 左推
                        direction = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:// 右推
                        direction = View.FOCUS_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:// 上推
                        direction = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = View.FOCUS_DOWN;
                        break;
                    default:
                        break;
                }
                // Focus moves only when a view lies in that direction from the current focus.
                if (direction != 0) {
                    View decorView = getWindow().getDecorView();
                    View focused = decorView.findFocus();
                    View newFocusView = FocusFinder.getInstance().findNextFocus((ViewGroup) decorView, focused, direction);
                    if (newFocusView != null)
                        newFocusView.requestFocus(direction);
                }
            }
        } else {
            // Release after a long press: stops the repeating seek, hides the seek time and
            // applies the target.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // 长按结束，跳转到快进/快退的目标位置
                    MusicController controller = playerView;
                    controller.handler.removeCallbacks(controller.seekRunnable);
                    controller.seekStep = 0;
                    controller.seekTimeText.setVisibility(View.INVISIBLE);
                    // The target is clamped to 0..duration and applied only if the controller is
                    // controllable and it differs from the duration; e.g. 250000 with a 240000
                    // duration clamps to 240000 and no seek happens.
                    if (controller.savedPosition == MVPlayController.getInstance().currentIndex) {
                        int maxPosition = MusicPlayer.getInstance().getServiceDuration();
                        int endPosition = MusicPlayer.getInstance().getServiceDuration();
                        controller.seekPosition = Math.max(0, Math.min(controller.seekPosition, maxPosition));
                        if (controller.isControllable() && controller.seekPosition != endPosition) {
                            MusicPlayer.getInstance().seek(controller.seekPosition);
                            controller.refreshProgress();
                        }
                    }
                    // Reset to -1 in every case so the next long press starts fresh.
                    controller.seekPosition = -1;
                    return true;
                }

                default:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Sets longPressed for any key, but only right (+1) and left (-1) start fast seek and
        // report the key as handled.
        boolean handled = true;
        longPressed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playerView.startFastSeek(1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                playerView.startFastSeek(-1);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private static boolean isSeekKey(int keyCode) {
        return KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode;
    }

    /**
     * MediaInfo values come straight from the player.
     */
    @Override
    public final String getSpeedText() {
        return MusicPlayer.getInstance().getSpeedText();
    }

    @Override
    public final int getDuration() {
        return MusicPlayer.getInstance().getDuration();
    }

    /**
     * Same checks as onResume, but run on every restart regardless of needRefresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!LoginManager.getInstance().refreshVipService() && MusicPlayer.getInstance().isCurrentVip()) {
            showTrialDialog();
        }
        if (MusicPlayer.getInstance().isServiceReady()) {
            MusicPlayer.getInstance().setPlaybackListener(playerView);
        }
        needRefresh = false;
    }

    /**
     * Applies the new cycle mode, then refreshes the controller's repeat display; playerView must
     * exist by then.
     */
    public void onEventMainThread(CycleMode cycleMode) {
        MusicPlayer.getInstance().setCycleMode(cycleMode);
        playerView.changeRepeatMode(false);
    }

}
