/*
 * Drives the radio player screen: it listens on EventBus for playback events and updates a
 * MusicControllerView, shows a VIP dialog that counts down and then skips to the next track, and
 * maps the left and right D-pad keys to either a single step or a long-press seek. playerView is
 * created elsewhere during view setup, so it is null until then; showLaunchView retries while it
 * is null. Keys arrive in a fixed order: onKeyDown starts tracking, onKeyLongPress may set
 * longPressHandled, and the next onKeyUp reads and clears it to choose between a short press and
 * the end of a seek.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;
import com.iflytek.aichang.tv.app.events.GetMusicEvent;
import com.iflytek.aichang.tv.app.events.LrcDownLoadEvent;
import com.iflytek.aichang.tv.app.events.MusicIndexChangeEvent;
import com.iflytek.aichang.tv.app.events.MusicStartEvent;
import com.iflytek.aichang.tv.app.events.PlayStartEvent;
import com.iflytek.aichang.tv.app.fragment.MVVipDialogFragment;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.challenge.player.MusicControllerView;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@PageName("page_radio_station_player")
@EActivity(R.layout.activity_radio_station_player)
public class RadioStationPlayerActivity extends BaseActivity {

    /**
     * Filled from the "id" extra when the activity is created or given a new intent.
     */
    @Extra
    String songId;
    /**
     * Null until the view setup creates it. Most handlers here use it without checking.
     */
    MusicControllerView playerView;
    MusicRatesDialogFragment.OnRateClickListener rateClickListener;
    private MVVipDialogFragment vipDialog;
    private Runnable showRunnable;

    /**
     * VIP提示弹窗倒计时（秒）
     */
    private int countdown = 5;
    /**
     * Each tick lowers countdown and shows it in the dialog, then reposts itself one second later.
     * With countdown at 5, the first run shows 4, and the fifth run reaches 0 and calls playNext,
     * about 5 seconds after showLaunchView. Ticks do nothing while vipDialog is null, and the
     * dialog is dismissed by the PlayStartEvent handler, not here.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (vipDialog != null) {
                countdown--;
                vipDialog.setNextText(getString(R.string.mv_next_time, countdown));
                if (countdown <= 0) {
                    playerView.removeCallbacks(this);
                    MusicPlayer.getInstance().playNext();
                } else {
                    playerView.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so the onEventMainThread methods receive events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the controller's state and removes its pending VIP-tip and countdown runnables.
        // Both were posted on playerView, so they must be removed from it. Then the player is
        // released and the activity leaves EventBus.
        super.onDestroy();
        MusicControllerView controllerView = this.playerView;
        controllerView.dismissRates();
        controllerView.hideLoading();
        NetSpeedMonitor.getInstance().stop();
        controllerView.context = null;
        controllerView.initialized = false;
        controllerView.removeCallbacks(controllerView.vipTipRunnable);
        controllerView.removeCallbacks(countdownRunnable);
        MusicPlayer.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A track index change marks the controller as playing and stops the rotation.
     */
    public void onEventMainThread(MusicIndexChangeEvent event) {
        playerView.isPlaying = true;
        playerView.stopRotation(true);
    }

    public void onEventMainThread(LrcDownLoadEvent event) {
        playerView.setLrc(event.lrcUrl);
    }

    public void onEventMainThread(PlayStartEvent event) {
        // A new track has started, so any VIP dialog and pending countdown from the previous track
        // are cancelled before the new track's info is shown.
        if (this.playerView != null) {
            if (vipDialog != null) {
                vipDialog.dismiss();
            }
            this.playerView.removeCallbacks(countdownRunnable);
        }
        this.playerView.bindRates(rateClickListener);
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        this.playerView.dismissRates();
        this.playerView.setSongInfo(bean.songName, bean.singerName);
        // 加载封面，并让唱臂从当前角度摆回原位
        MusicControllerView controllerView = this.playerView;
        // The cover is loaded resized to a square whose side is the fhd_510 dimension.
        int posterSize = DeviceUtils.getDimen(R.dimen.fhd_510);
        FrescoHelper.loadResized(controllerView.posterImg, bean.pic, posterSize, posterSize);
        // The arm swings from whatever angle it is at now; from 10 degrees, for example, it goes
        // to -32 and then back to 0 over 600 ms.
        float rotation = controllerView.cdPoint.getRotation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(controllerView.cdPoint, "rotation", new float[]{rotation, -32.0F, 0.0F});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The pivot is the top-centre of the arm, so it swings around its top edge.
        controllerView.cdPoint.setPivotX(controllerView.cdPoint.getWidth() / 2);
        controllerView.cdPoint.setPivotY(0.0F);
        animator.setDuration(600L);
        animator.start();
    }

    /**
     * These two events are received and ignored.
     */
    public void onEventMainThread(MusicStartEvent event) {
    }


    public void onEventMainThread(GetMusicEvent event) {
    }

    //  弹出错误 并且退出
    public void onEventMainThread(GetMessageErrorEvent event) {
        // showError only decides whether the toast appears; the activity finishes either way.
        if (event.showError) {
            ToastUtils.logAndShow("获取播放地址失败,请重试");
        }
        finish();
    }

    /**
     * While playerView is null, it reposts itself every second through a single reused runnable.
     * Any pending copy is removed first, so only one retry is queued at a time. Once playerView
     * exists, it shows the VIP dialog and starts a fresh countdown.
     */
    public final void showLaunchView() {
        if (playerView == null) {
            if (showRunnable == null) {
                showRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showLaunchView();
                    }
                };
            } else {
                HandlerUtils.removeCallbacks(showRunnable);
            }
            HandlerUtils.postDelayed(1000, showRunnable);
            Log.e("radio--nnn","delay show");
        } else {
            if (vipDialog == null) {
                vipDialog = new MVVipDialogFragment();
                // Tapping VIP checks VIP permission for the current track, stops playback and
                // closes the screen.
                vipDialog.listener = new MVVipDialogFragment.OnVipClickListener() {
                    @Override
                    public void onVipClick() {
                        LoginManager.getInstance().checkVipPermissionWithMessage(RadioStationPlayerActivity.this, "", MusicPlayer.getInstance().getCurrentBean());
                        MusicPlayer.getInstance().stop();
                        finish();
                    }
                };
            }
            // The countdown resets to 5 each time, so showing the dialog again restarts the full
            // five seconds.
            countdown = 5;
            // A visible dialog is dismissed before show is called again on the same instance.
            if (vipDialog.isVisible()) {
                vipDialog.dismiss();
            }
            vipDialog.show(getSupportFragmentManager(), "MV_VIP");
            // Any countdown already running is removed before the new one is posted, so repeated
            // calls keep a single one-per-second chain.
            playerView.removeCallbacks(countdownRunnable);
            playerView.postDelayed(countdownRunnable, 1000);
            Log.e("radio--nnn","success show");
        }
    }

    /**
     * Set by onKeyLongPress and cleared by the next onKeyUp; it tells that key-up whether a
     * long-press seek happened.
     */
    private boolean longPressHandled = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right only start tracking here, which lets onKeyLongPress fire, and they return
        // true. Other keys go to the controller first and fall back to super when it returns
        // false.
        boolean result = true;
        if (isSeekKey(keyCode)) {
            event.startTracking();
        } else {
            result = playerView.handleKey(keyCode);
            result = result || super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The flag is read and then reset, so it affects only this one key-up.
        boolean remapped = !longPressHandled;
        longPressHandled = false;
        if (remapped) {
            // A short left or right press: the controller handles it as one step. Because key-down
            // returned true, focus is then moved here by hand.
            if (isSeekKey(keyCode)) {
                this.playerView.handleKey(keyCode);

                int focusDirection = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        focusDirection = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        focusDirection = View.FOCUS_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        focusDirection = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        focusDirection = View.FOCUS_RIGHT;
                        break;
                }

                if (focusDirection != 0) {
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    View focused = rootView.findFocus();
                    // Searches from the currently focused view in the mapped direction; if nothing
                    // is found there, focus stays put.
                    View nextFocused = FocusFinder.getInstance().findNextFocus(rootView, focused, focusDirection);
                    if (nextFocused != null) {
                        //实现View的焦点移动功能。
                        nextFocused.requestFocus(focusDirection);
                    }
                }
            }
            return super.onKeyUp(keyCode, event);
        }
        // Reached only after a long press. For left and right, the repeating seek stops and its
        // speed is reset to 0.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                MusicControllerView musicControllerView = this.playerView;
                musicControllerView.handler.removeCallbacks(musicControllerView.seekRunnable);
                musicControllerView.seekSpeed = 0;
                // The chosen position is clamped to 0..duration and then applied. For example,
                // with duration 200000, a seekPosition of 250000 becomes 200000 and -500 becomes
                // 0. A seek is issued only if the controller allows it.
                if (musicControllerView.seekStartPosition == MVPlayController.getInstance().currentIndex) {
                    int duration = MusicPlayer.getInstance().getServiceDuration();
                    int position = MusicPlayer.getInstance().getServiceDuration();
                    musicControllerView.seekPosition = Math.max(0, Math.min(musicControllerView.seekPosition, duration));
                    if (musicControllerView.canSeek() && musicControllerView.seekPosition != position) {
                        MusicPlayer.getInstance().seek(musicControllerView.seekPosition);
                        musicControllerView.refreshProgress();
                    }
                }
                // -1 marks that no seek is in progress.
                musicControllerView.seekPosition = -1;
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean result = true;
        // Any long press sets the flag, but only left (direction -1) and right (direction +1)
        // start a seek; other keys return false.
        longPressHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.playerView.startSeek(-1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.playerView.startSeek(1);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private static boolean isSeekKey(int keyCode) {
        return KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode;
    }
}
