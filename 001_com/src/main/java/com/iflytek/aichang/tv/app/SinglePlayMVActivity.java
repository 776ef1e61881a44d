/*
 * Full-screen player for one MV stream. When the views are bound it shows a loading dialog and
 * waits for the surface; surfaceCreated builds an IjkCachingPlayer on the url extra and prepares
 * it asynchronously, and onPrepared starts playback, shows the control bar and starts a progress
 * loop. One Handler carries both the repeating progress refresh and the delayed hiding of the
 * control bar, so each path that shows the controls re-arms the 10-second hide. Clicks and remote
 * keys seek by 5 seconds, toggle pause, show or hide the bar, or finish. Completion, errors and
 * backing out of the loading dialog also finish the activity, and surfaceDestroyed releases the
 * player.
 */
package com.iflytek.aichang.tv.app;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.SpeedDownloadDialog;
import com.iflytek.challenge.player.IjkCachingPlayer;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerEventListener;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_play_mv)
public class SinglePlayMVActivity extends BaseActivity implements SurfaceHolder.Callback {


    @Override
    public final boolean isMicRequired() {
        return false;
    }

    @ViewById
    SurfaceView mvSurfaceView;

    @ViewById
    LinearLayout playOperateBar;

    @ViewById
    ProgressBar timeProgressBar;

    @ViewById
    TextView backwardsButton, playPauseButton, advanceButton,
            playTimeView, playTotalTimeView;

    @ViewById
    ImageView pauseBackground;

    /**
     * Created on the first showLoading call and reused after that; it stays null until then, which
     * hideLoading checks.
     */
    SpeedDownloadDialog loadingDialog;

    private SurfaceHolder surfaceHolder;
    /**
     * Exists only between surfaceCreated and surfaceDestroyed; getDuration and getCurrentPosition
     * return 0 while it is null.
     */
    private IjkCachingPlayer player;
    private Animation showAnimation, hideAnimation;
    /**
     * Seek distance in milliseconds for the backwards and advance controls, so each press moves 5
     * seconds.
     */
    protected final int seekStep = 5000;
    /**
     * Set in onPrepared and cleared in surfaceDestroyed; togglePlayPause does nothing until it is true.
     */
    private boolean prepared = false;

    @Extra
    String url;
    @Extra
    String mvName;

    /**
     * Runs once the views are bound. It loads the slide animations used by showControls and the
     * hide message, and shows the loading dialog before any player exists. It registers this
     * activity as the surface callback, so the player is only built in surfaceCreated.
     */
    @AfterViews
    final void showLaunchView() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        showLoading();
        surfaceHolder = mvSurfaceView.getHolder();
        surfaceHolder.addCallback(this);// 当其中的Surface被创建的时候或者是被销毁的时候就会回调相应的方法，
        // SURFACE_TYPE_PUSH_BUFFERS was needed for video surfaces on old platforms; newer Android
        // ignores setType.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Set on each new player in surfaceCreated. It finishes the activity on completion or error
     * and shows or hides the loading dialog around buffering.
     */
    protected PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onCompletion() {
            SinglePlayMVActivity.this.finish();
        }

        @Override
        public boolean onError(int what, int extra) {
            ToastUtils.logAndShow("当前歌曲加载失败，请稍后再试");
            // The dialog is dismissed before finish so it is not left attached to a finishing
            // activity.
            hideLoading();
            SinglePlayMVActivity.this.finish();
            return false;
        }

        @Override
        public boolean onInfo(PlayerControl mp, int what, int extra) {
            if (what == 108813) {
                if (loadingDialog != null) {
                    loadingDialog.isShowing();
                }

            } else {

                // Buffering events change the loading dialog only while the player reports an
                // active state.
                if (player.isActiveState()) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            showLoading();
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            hideLoading();
                            break;
                    }
                }

            }

            return false;
        }

        @Override
        public void onSeekComplete() {
            // After a seek, one refresh redraws the bar at the new position; that refresh may then
            // reschedule itself.
            messageHandler.sendEmptyMessage(WHAT_REFRESH_STATE);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

    };

    protected final void refreshProgress() {
        messageHandler.sendEmptyMessage(WHAT_REFRESH_STATE);
    }

    /**
     * Message codes for messageHandler: 0 redraws time and progress, 1 hides the control bar.
     */
    final static int WHAT_REFRESH_STATE = 0;
    final static int WHAT_HIDE_CONTROLS = 1;

    /**
     * Built when the activity is constructed, on the main thread, so its messages run there and
     * may touch views.
     */
    protected Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH_STATE:
                    int duration = getDuration();
                    int progress = getCurrentPosition();
                    if (duration > 0 && progress >= 0) {
                        // The position is scaled to parts per thousand of the duration; for
                        // example, 30000 ms of 120000 ms gives 1000 * 30000 / 120000 = 250.
                        timeProgressBar.setProgress(1000 * progress / duration);
                        playTimeView.setText(DateUtil.formatTime(progress));
                        playTotalTimeView.setText("/" + DateUtil.formatTime(duration));
                    } else {
                        // A duration of 0 (no player yet, or not prepared) resets the bar instead
                        // of dividing by zero.
                        timeProgressBar.setProgress(0);
                    }
                    // keep refreshing while the activity is in lifecycle state 3
                    if (lifecycleState == 3) {
                        messageHandler.sendEmptyMessageDelayed(WHAT_REFRESH_STATE, 500);
                    }
                    break;

                case WHAT_HIDE_CONTROLS:
                    // Checking visibility first makes a repeated hide message a no-op and keeps
                    // the slide-out animation from playing twice.
                    if (playOperateBar.getVisibility() == View.VISIBLE) {
                        playOperateBar.setVisibility(View.GONE);
                        playOperateBar.startAnimation(hideAnimation);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Handles the three on-screen buttons. Backwards and advance first reveal the bar, which
     * re-arms the hide timer. They skip the seek when less than seekStep remains in that
     * direction, and resume playback if it was paused. For example, at 3000 ms backwards does
     * nothing; at 12000 ms it seeks to 7000.
     */
    @Click({R.id.backwards, R.id.play_pause, R.id.advance})
    final void onControlClick(View v) {
        boolean needRefresh = false;
        switch (v.getId()) {
            case R.id.play_pause:
                togglePlayPause();
                break;
            case R.id.backwards:
                if (isControlsHidden()) {
                    showControls();
                }
                if (player == null || getCurrentPosition() < seekStep)
                    break;
                needRefresh = true;
                player.seekTo(getCurrentPosition() - seekStep);
                // A seek resumes a paused video; togglePlayPause also switches the button to its
                // pause state and reports a play event.
                if (!player.isPlaying()) {
                    togglePlayPause();
                }
                break;
            case R.id.advance:
                if (isControlsHidden()) {
                    showControls();
                }
                // For example, with a duration of 60000 and a position of 57000 only 3000 remains,
                // which is less than 5000, so there is no seek.
                if (player == null || getDuration() - getCurrentPosition() < seekStep)
                    break;
                needRefresh = true;
                player.seekTo(getCurrentPosition() + seekStep);
                if (!player.isPlaying()) {
                    togglePlayPause();
                }
                break;
        }
        if (needRefresh) {
            // Drops any queued refresh; the listener's onSeekComplete queues a new one once the
            // seek finishes.
            messageHandler.removeMessages(WHAT_REFRESH_STATE);
        }
    }

    /**
     * Returns true only when the bar was hidden and is now shown; onKeyDown uses this as its
     * handled result. The hide timer is re-armed either way.
     */
    protected final boolean showControls() {
        boolean shown = false;
        if (playOperateBar.getVisibility() != View.VISIBLE) {
            playOperateBar.setVisibility(View.VISIBLE);
            playOperateBar.startAnimation(showAnimation);
            // Focus goes to play/pause so the remote's confirm key acts on it at once.
            playPauseButton.requestFocus();
            shown = true;
        }
        scheduleHideControls();
        return shown;
    }

    private void scheduleHideControls() {
        // Removing the pending hide first means the bar hides 10000 ms after the latest call, not
        // the first.
        messageHandler.removeMessages(WHAT_HIDE_CONTROLS);
        messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROLS, 10000);
    }

    private boolean isControlsHidden() {
        return playOperateBar.getVisibility() != View.VISIBLE;
    }

    final int getDuration() {
        return player != null ? player.getDurationMs() : 0;
    }

    final int getCurrentPosition() {
        return player != null ? player.getPosition() : 0;
    }

    /**
     * Does nothing until onPrepared sets prepared, and again after surfaceDestroyed clears it.
     * Pausing reports an event with the MV name and play_type "2"; resuming reports through
     * reportPlay2017.
     */
    private void togglePlayPause() {
        if (player == null || !prepared) {
            Logger.getInstance().warn("mediaPlayer is null or isPrepared is false");
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            updatePlayButton(true);
            EventReporter reporter = EventReporter.getInstance();
            HashMap<String, String> params = new HashMap<>();
            params.put("product_name", mvName);
            params.put("play_type", "2");
            ReportAgent.onEvent(reporter.context, "event_2017_play", params);
        } else {
            player.start();
            updatePlayButton(false);
            EventReporter.getInstance().reportPlay2017();
        }
    }

    /**
     * With paused true the button shows the play icon and label and the pause backdrop appears.
     * With false it shows the pause icon and label and the backdrop is hidden, so the button
     * always offers the opposite action.
     */
    private void updatePlayButton(boolean paused) {
        int iconRes = paused ? R.drawable.ico_bofang : R.drawable.ico_zanting;
        String text = paused ? "播放" : "暂停";
        playPauseButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconRes), null, null);
        playPauseButton.setText(text);
        pauseBackground.setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    protected final void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = (SpeedDownloadDialog) DialogHelper.createDownloadDialog(this, "努力为你加载中", null);
            // Backing out of the loading dialog closes the whole screen.
            loadingDialog.setBackListener(new SpeedDownloadDialog.BackListener() {
                @Override
                public void onBackAction() {
                    SinglePlayMVActivity.this.finish();
                }
            });
        }
        // The dialog is still created while the activity is finishing, but it is not shown then.
        // The isShowing check makes repeated calls, one per buffering start, no-ops.
        if (isFinishing()) return;
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    protected final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is built each time a surface appears, matching the release in
        // surfaceDestroyed. The prepared callback is set before prepareAsync, so it is in place
        // before preparation can finish.
        player = new IjkCachingPlayer(true, false);
        try {
            player.setDisplay(holder);
            player.setDataSource(url);
            player.setEventListener(playerListener);
            player.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
                @Override
                public void onPrepared() {
                    // prepared is set before start so later toggles take effect; refreshProgress
                    // starts the repeating progress loop.
                    prepared = true;
                    SinglePlayMVActivity.this.hideLoading();
                    showControls();
                    refreshProgress();
                    player.start();
                    EventReporter.getInstance().reportPlay2017();
                }
            });
            player.prepareAsync();// 进行缓冲

        } catch (IOException e) {
            // A data source that cannot be set ends the screen the same way a playback error does.
            e.printStackTrace();
            ToastUtils.logAndShow("当前歌曲加载失败，请稍后再试");
            hideLoading();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing prepared first stops togglePlayPause from using the player being released.
        // Setting player to null makes the getters return 0, and a later surfaceCreated starts
        // over.
        prepared = false;
        if (null != player) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Keys that PluginVersionCheck rejects skip all handling here, including the hide-timer
        // reset.
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        // Any accepted key delays the auto-hide of the controls.
        scheduleHideControls();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_F4:
                // Navigation and confirm keys only reveal the bar; the key counts as handled only
                // when the bar was hidden.
                handled = showControls();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_F7:
                togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu toggles the bar. When it is visible, the pending hide is replaced by one
                // with no delay; when it is hidden, the bar is shown.
                boolean controlsVisible = playOperateBar.getVisibility() == View.VISIBLE;
                if (controlsVisible) {
                    messageHandler.removeMessages(WHAT_HIDE_CONTROLS);
                    messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROLS, 0);
                } else {
                    handled = showControls();
                }
                break;
            case KeyEvent.KEYCODE_F5:
                finish();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
