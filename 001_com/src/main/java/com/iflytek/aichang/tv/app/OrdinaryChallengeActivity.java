/*
 * Runs the on-screen karaoke challenge for one song on a remote-driven TV screen, on top of the
 * recording and evaluation flow inherited from SongRecordActivity. A loading dialog is shown from
 * creation until the superclass reports readiness through onReadyToPlay. After that, a one-second
 * handler loop refreshes progress, cues lyric lines and updates the vocal-mode button. Other
 * handler messages hide the control bar, the volume panel and the mode tip after fixed idle
 * delays, and rotate the current/next song label. Remote keys, clicks and volume-key actions all
 * go through shared view state. The visibility of the control bar, the play list, the volume panel
 * and the loading dialog decides what each key does. ActivityManager2.dialogVisible switches a
 * reduced mode that hides several buttons and leaves the screen differently when it ends.
 */
package com.iflytek.aichang.tv.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.anim.AnimationControl;
import com.iflytek.aichang.tv.anim.AnimationControlImpl;
import com.iflytek.aichang.tv.app.events.PluginErrorAndReplayEvent;
import com.iflytek.aichang.tv.app.events.PluginErrorEvent;
import com.iflytek.aichang.tv.app.fragment.H5ConnectionFragment;
import com.iflytek.aichang.tv.app.fragment.SongRecordKtvFragment;
import com.iflytek.aichang.tv.app.fragment.VideoQualityDialogFragment;
import com.iflytek.aichang.tv.app.fragment.VolumeFragment;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.timer.CountdownListener;
import com.iflytek.aichang.tv.helper.DialogHelper;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.widget.AudioSinkDialog;
import com.iflytek.aichang.tv.widget.DrawableTextView;
import com.iflytek.aichang.tv.widget.PlayListView;
import com.iflytek.aichang.tv.widget.SpeedDownloadDialog;
import com.iflytek.aichang.tv.widget.lyrics.ViewLyrics;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.config.AppConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

/**
 * Also serves as the CountdownListener for VIP time ticks, registered in onCreate, and as the
 * MediaInfo source whose speed and frame figures are read from the evaluator.
 */
@SuppressLint("Registered")
public class OrdinaryChallengeActivity extends SongRecordActivity implements View.OnClickListener, CountdownListener,
        MediaInfo {

    private LinearLayout controlBar;
    private TextView switchMonoView;
    private ProgressBar progressBar;
    private TextView playTimeView;
    private TextView totalTimeView;
    private View playOperateBar;
    private ViewLyrics lyricsView;
    private Button scoreButton;
    private SimpleDraweeView buyButton;
    private LinearLayout mkfLayout;

    private ImageView numBgImg;

    private PlayListView playListView;
    private TextView currentOrNextLabel;
    private TextView singerName;
    private TextView songName;
    private ImageView modeTipView;
    private TextView playPauseView;
    private ImageView pauseBg;
    /**
     * Start times of lyric lines, set by setHighlightTimes and consumed in order through
     * beginIndex by handler message 0.
     */
    private List<Long> beginTimes;
    private AudioSinkDialog pluginDialog;
    protected ImageView blackBg;
    private ImageView outJumpIcon;
    private DrawableTextView videoMoreView;
    private OutJumpManager activityController;
    protected TextView videoQualityView;
    protected Animation alphaAnim;
    protected Animation alphaAnim2;
    AnimationControl animationHelper;
    /**
     * Cleared in finalizeRecording when the plugin hardware is unsupported; while false, the
     * mkfLayout panel is never shown or faded with the control bar.
     */
    private boolean showVideoMore = true;

    /**
     * Lets onReadyToPlay open the control bar automatically only on the first ready callback, not
     * after each retry.
     */
    private boolean firstShow = true;
    /**
     * Created lazily by the first volume key action. Its visibility is what isKtvStyle reports,
     * and that changes how BACK, ENTER and MENU behave.
     */
    VolumeFragment volumeFragment = null;
    /**
     * Keeps message 6 from showing the score overlay again for every cued lyric line. It is reset
     * by onRetry and toggled by onScoreModeChanged.
     */
    private boolean scoreShowing = false;

    /**
     * Dispatches these message codes: 0 is the one-second progress loop, 1 hides the control bar,
     * 4 hides the volume panel, 6 shows the score overlay, 7 hides the mode tip, 8 carries loading
     * progress and 10 rotates the song label. Because the handler is built without a looper while
     * the activity is constructed, it runs on the main thread, so every case may touch views
     * directly.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            long total, current;
            switch (msg.what) {
                case 0:
                    total = getPlayerPosition();
                    current = getPlayerDuration();
                    long remainingTime = current - total;
                    if (remainingTime > 2000) {
                        finishSong();
                    } else {
                        if (total > 0 && current >= 0) {
                            progressBar.setProgress((int) (current * 1000L / total));
                            playTimeView.setText(DateUtil.formatTime((int) current));
                            totalTimeView.setText(" / " + DateUtil.formatTime((int) total));
                        } else {
                            progressBar.setProgress(0);
                        }
                        //高亮歌词
                        if (beginTimes != null && beginTimes.size() > beginIndex) {
                            long highLightTime = beginTimes.get(beginIndex) - current;
                            if (highLightTime < 4500 && highLightTime > 0) {
                                animationHelper.startGo(highLightTime);
                                uiHandler.removeMessages(6);
                                // The score overlay is asked for one second after the cue;
                                // removing any pending 6 first keeps only one request queued.
                                uiHandler.sendEmptyMessageDelayed(6, 1000);
                                beginIndex++;
                            }
                        }
                        // Refreshes the original/accompaniment button each tick so it follows mode
                        // changes made elsewhere.
                        getCurrentVolume();
                    }
                    // The loop reschedules itself only while lifecycleState is 3. Once it stops,
                    // only another sendEmptyMessage(0), as in onReadyToPlay, restarts it.
                    if (lifecycleState == 3) {
                        uiHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case 1:
                    // Drops any delayed hide still queued, so an immediate hide and a timed one
                    // cannot both run.
                    uiHandler.removeMessages(1);
                    if (playOperateBar.getVisibility() == View.VISIBLE) {
                        playOperateBar.setVisibility(View.GONE);
                        if (showVideoMore) {
                            mkfLayout.setVisibility(View.GONE);
                            animationHelper.fadeOut(mkfLayout);
                        }
                        animationHelper.slideOut(playOperateBar);
                        // 清除歌名标签和歌词显示的动画
                        lyricsView.animate().translationY(0).setDuration(500).start();
                        // Label rotation is stopped with the bar only outside dialog mode; in
                        // dialog mode refreshSongLabels never schedules it anyway.
                        if (!ActivityManager2.dialogVisible) {
                            uiHandler.removeMessages(10);
                        }
                    }
                    break;
                case 4:
                    decreaseVolume();
                    break;
                case 6:
                    // Needs scoring available, the user toggle on, an evaluator with lyrics and no
                    // overlay already up. Score types other than 3 and 1 only set the flag.
                    if(isScoringEnabled() && scoreEnabled && evaluator != null && evaluator.lyrics != null
                            && !scoreShowing){
                        if (getScoreType() == 3) {
                            animationHelper.showScore();
                        } else if(getScoreType() == 1){
                            animationHelper.showBackground();
                        }
                        scoreShowing = true;
                    }
                    break;
                case 7:
                    modeTipView.setVisibility(View.GONE);
                    // The fade runs only when the mkf panel is hidden; when the panel is visible
                    // the tip just disappears.
                    if (mkfLayout.getVisibility() != View.VISIBLE) animationHelper.fadeOut(modeTipView);
                    break;
                case 8:
                    if (loadingDialog != null) {
                        loadingDialog.isShowing();
                    }
                    break;
                case 10:
                    refreshTask.run();
                    break;
            }
            return false;
        }
    });

    /**
     * Built once in showLoading and reused. While it is showing, isOverlayShowing makes clicks and
     * most keys do nothing.
     */
    private SpeedDownloadDialog loadingDialog;
    /**
     * Read from the "outJump" intent extra. When true, MENU opens the main activity and the top
     * icon and video-more button are shown.
     */
    private boolean outJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipTimeManager.getInstance().addTickListener(this);
        setContentView(R.layout.activity_ordinary_challenge);
        MusicPlayer.getInstance().stopPlayback();
        showLaunchView();
        setupSong();

        alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_rechallenge);
        alphaAnim2 = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_rechallenge2);
        alphaAnim.setAnimationListener(createAnimationListener());
        alphaAnim2.setAnimationListener(createAnimationListener());
        finalizeRecording();
        // The audio-sink dialog exists only when selectable sinks are configured.
        // finalizeRecording hides the yinpin button otherwise.
        if(PluginConfig.getInstance().hasSelectableSinks() && pluginDialog == null){
            pluginDialog = new AudioSinkDialog(this);
        }
        animationHelper = new AnimationControlImpl(this);
    }

    /**
     * Binds every view and click listener used later. In outJump mode it also requests splash 4
     * and, after 10 seconds, slides the top icon right by its own width.
     */
    protected void showLaunchView() {
        outJump = getIntent().getBooleanExtra("outJump", false);
        if (outJump && activityController == null) {
            activityController = OutJumpManager.getInstance();
            activityController.requestSplash(4);
        }
        outJumpIcon = (ImageView) findViewById(R.id.out_jump_mv_top_icon);
        videoMoreView = (DrawableTextView) findViewById(R.id.video_more);

        if (outJump) {
            outJumpIcon.setVisibility(View.VISIBLE);
            videoMoreView.setVisibility(View.VISIBLE);
            videoMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutJumpManager.openMainActivity(OrdinaryChallengeActivity.this);
                }
            });
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    outJumpIcon.animate().translationX((float) outJumpIcon.getWidth());
                }
            }, 10 * 1000);
        }

        controlBar = (LinearLayout) findViewById(R.id.control_bar);
        switchMonoView = (TextView) findViewById(R.id.switch_music_mono);
        //歌曲进度
        progressBar = (ProgressBar) findViewById(R.id.progressBar_time);

        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.play_total_time);

        playOperateBar = findViewById(R.id.play_operate_bar);
        lyricsView = (ViewLyrics) findViewById(R.id.song_record_lyrics_view);

        scoreButton = (Button) findViewById(R.id.switch_socre);
        buyButton = (SimpleDraweeView) findViewById(R.id.mkf_btn_buy);
        mkfLayout = (LinearLayout) findViewById(R.id.ll_mkf);


        numBgImg = (ImageView) findViewById(R.id.numbgImg);
        playListView = (PlayListView) findViewById(R.id.plv_playlist);

        singerName = (TextView) findViewById(R.id.current_singer_name);
        songName = (TextView) findViewById(R.id.current_song_name);
        currentOrNextLabel = (TextView) findViewById(R.id.current_or_next);
        modeTipView = (ImageView) findViewById(R.id.mode_tip);
        blackBg = (ImageView) findViewById(R.id.black_bg);
        pauseBg = (ImageView) findViewById(R.id.pause_bg);
        playPauseView = (TextView) findViewById(R.id.play_pause);
        playPauseView.setOnClickListener(this);
        findViewById(R.id.switch_music_mono).setOnClickListener(this);
        findViewById(R.id.restart).setOnClickListener(this);
        // The setOnClickListener(this) call further down replaces this listener. Clicks on the
        // pause overlay then reach onClick, which also calls togglePause but only when no loading
        // dialog is up.
        pauseBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });
        videoQualityView = (TextView) findViewById(R.id.video_quality);
        videoQualityView.setOnClickListener(this);

        pauseBg.setOnClickListener(this);
        // In dialog mode these four buttons are hidden and get no listeners, which is why
        // showControlBar focuses play_pause instead of ktv there.
        if(ActivityManager2.dialogVisible){
            findViewById(R.id.btn_h5_connection).setVisibility(View.GONE);
            findViewById(R.id.switch_play_list).setVisibility(View.GONE);
            findViewById(R.id.switch_music).setVisibility(View.GONE);
            findViewById(R.id.ktv).setVisibility(View.GONE);
        }else{
            findViewById(R.id.btn_h5_connection).setOnClickListener(this);
            findViewById(R.id.switch_play_list).setOnClickListener(this);
            findViewById(R.id.switch_music).setOnClickListener(this);
            findViewById(R.id.ktv).setOnClickListener(this);
        }
        findViewById(R.id.tiaoyin).setOnClickListener(this);
        findViewById(R.id.yinpin).setOnClickListener(this);
        scoreButton.setOnClickListener(this);
    }

    @Override
    protected final boolean isOverlayShowing() {
        return (loadingDialog != null && loadingDialog.isShowing());
    }

    /**
     * Resets progress, shows the loading dialog and hides controls that do not apply to this song
     * or device. With a null coverItem only the tiaoyin check runs.
     */
    protected void finalizeRecording() {
        progressBar.setProgress(0);
        showLoading();
        if (!AppConfig.isAudioAdjustEnabled()) {
            findViewById(R.id.tiaoyin).setVisibility(View.GONE);
        }
        if(coverItem != null) {
            if (!coverItem.getResourceItem().resourceEntity.haveOriginalSound()) {
                switchMonoView.setVisibility(View.GONE);
            }
            if(!PluginConfig.getInstance().hasSelectableSinks() || !AppConfig.isAudioAdjustEnabled()){
                findViewById(R.id.yinpin).setVisibility(View.GONE);
            }
            if(!PluginConfig.getInstance().isHardWareSupported()) {
                showVideoMore = false;
                mkfLayout.setVisibility(View.GONE);
            }
            if (showVideoMore) {
                FrescoHelper.loadResized(buyButton, "res:///2130838174", DeviceUtils.getDimensionPx(R.dimen.fhd_241), DeviceUtils.getDimensionPx(R.dimen.fhd_241));
            }
            Collection<ResourceinfoEntity> resourceinfos = coverItem.getResourceItem().resourceEntity.resourceinfos;
            // The quality button appears only for video with more than one resource entry. Its
            // text comes from the entry whose type matches the saved quality, ignoring case. If
            // nothing matches, the layout's default text stays.
            if (coverItem.getResourceItem().resourceEntity.isVideo()) {
                if(resourceinfos != null && resourceinfos.size() > 1){
                    videoQualityView.setVisibility(View.VISIBLE);
                    for(ResourceinfoEntity resourceinfo : resourceinfos){
                        if(resourceinfo.type.equalsIgnoreCase(SettingsManager.getInstance().getVideoQuality())){
                            videoQualityView.setText(resourceinfo.label);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        animationHelper.stop();
    }

    /**
     * Refreshes the vocal-mode button from isOriginalSoundPlaying; nothing here reads or changes a
     * volume.
     */
    private void getCurrentVolume() {
        boolean playOriginal = isOriginalSoundPlaying();
        finishWithResult(playOriginal);
    }

    /**
     * The button shows the mode a press would switch to: "伴奏" (accompaniment) while the original
     * vocals play, "原唱" (original vocals) otherwise.
     */
    private void finishWithResult(boolean playOriginal) {
        int resId = playOriginal ? R.drawable.ico_banchang : R.drawable.ico_yuanchang;
        String text = playOriginal ? "伴奏" : "原唱";
        switchMonoView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
        switchMonoView.setText(text);
    }

    /**
     * Every click is ignored while the loading dialog is up. Otherwise it is reported as
     * "Challenge_Menu_" plus the view's tag before being routed by id.
     */
    @Override
    public void onClick(View v) {
        if (!isOverlayShowing()) {
            int id = v.getId();
            ReportAgent.onEvent(EventReporter.getInstance().context, "Challenge_Menu_" + EventReporter.getViewTag(v));
            if (id == R.id.switch_play_list) {
                hideControlBar();
                if (playListView.getVisibility() == View.VISIBLE) {
                    // Opening the list refreshes its adapter, shows the empty view when there is
                    // nothing, moves focus into the list for the remote and registers the list
                    // with EventBus.
                    playListView.detach();
                } else {
                    playListView.setVisibility(View.VISIBLE);
                    playListView.adapter.notifyDataSetChanged();
                    playListView.emptyView.setVisibility(playListView.adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    playListView.listView.setFocusableInTouchMode(true);
                    playListView.listView.requestFocus();
                    playListView.listView.requestFocusFromTouch();
                    playListView.updateMoreVisibility();
                    EventBus.getDefault().register(playListView);
                }

            } else if (id == R.id.switch_music_mono) {
                delayHideControlBar();
                // Switching vocals is allowed only once singing has started; the button label is
                // then refreshed to match.
                if (isSingStarted) {
                    toggleVocalMode();
                    getCurrentVolume();
                }

            } else if(id == R.id.restart){
                delayHideControlBar();
                retryEvaluation();
                // Rewinds the lyric cue index so the go animations replay from the first line
                // after the restart.
                beginIndex = 0;
            } else if (id == R.id.switch_music) {
                EventReporter.getInstance().reportChallenge("next");
                finishSong();

            } else if (id == R.id.switch_socre) {
                delayHideControlBar();
                toggleScore();

            } else if (id == R.id.play_pause) {
                if(!isOverlayShowing()) {
                    togglePause();
                }

            } else if (id == R.id.ktv){
                boolean canShow = true;
                ktvFragment = SongRecordKtvFragment.newInstance();
                if (!ktvFragment.isVisible()) {
                    ktvFragment.show(getSupportFragmentManager(), "ktvdialog");
                } else {
                    canShow = false;
                }
                if (canShow) {
                    hideControlBar();
                }
            } else if(id == R.id.tiaoyin) {
                hideOverlay();
                showSoundPanel();
            } else if (id == R.id.yinpin) {
                hideControlBar();
                hideOverlay();
                if (!pluginDialog.isShowing() && !pluginDialog.isShowing()) pluginDialog.show();
            } else if (id == R.id.video_quality) {
                hideControlBar();
                hideOverlay();
                // Reuses a dialog already registered under the "VideoQuality" tag. Its confirm
                // action stops evaluation and closes this screen only when singing has started,
                // then plays the current item again.
                VideoQualityDialogFragment fragment = (VideoQualityDialogFragment) getSupportFragmentManager().findFragmentByTag("VideoQuality");
                if(fragment == null){
                    fragment = new VideoQualityDialogFragment();
                    fragment.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isSingStarted){
                                stopEvaluation();
                                finish();
                            }
                            ActivityJump.playCurrent();
                        }
                    });
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("resourceEntity", coverItem.getResourceItem().resourceEntity);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "VideoQuality");
                // Runs the show transaction now, so a later findFragmentByTag("VideoQuality")
                // finds the dialog.
                getSupportFragmentManager().executePendingTransactions();
            } else if (id == R.id.pause_bg) {
                togglePause();
            } else if (id == R.id.btn_h5_connection) {
                H5ConnectionFragment.launch(this);
            }
        }
    }

    /**
     * Dismisses both video-quality dialogs by tag; it is called from hideOverlay and before the
     * loading dialog appears.
     */
    private void increaseVolume() {
        DialogHelper.dismissDialogByTag(getSupportFragmentManager(), "VideoQuality");
        DialogHelper.dismissDialogByTag(getSupportFragmentManager(), "VideoQuality_Confirm");
    }

    /**
     * Dismisses the audio-sink dialog if it is up; used by hideOverlay and onDestroy.
     */
    private void hasScoreSupport() {
        if (pluginDialog != null && pluginDialog.isShowing()) {
            pluginDialog.dismiss();
        }
    }

    /**
     * In outJump mode MENU goes to the main activity first. Keys that PluginVersionCheck rejects
     * go to super without resetting the hide timer. Every other key restarts the 10-second
     * control-bar timeout before the switch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(outJump && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
            OutJumpManager.openMainActivity(this);
            return true;
        }else if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        delayHideControlBar();
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // BACK closes, in this order, the play list, the volume panel and the control bar.
                // It asks to exit only when none of them is open.
                if (playListView.isShowing()) {
                    hidePlayList();
                    return true;
                }else if(isKtvStyle()) {
                    uiHandler.removeMessages(4);
                    decreaseVolume();
                    return true;
                }else if(playOperateBar.getVisibility() == View.VISIBLE){
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessage(1);
                    return true;
                } else {
                    onExitRequest();
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Returning false while the list or bar is open lets focus navigation move the
                // arrow key. With neither open, break passes it to super. While the player is
                // inactive or loading, the key is consumed.
                if (isPlayerActive() && !isOverlayShowing()) {
                    if (!playListView.isShowing() && playOperateBar.getVisibility() != View.VISIBLE) {
                        break;
                    }
                    return false;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // With nothing open, ENTER pauses or resumes a prepared player. If the player is
                // not prepared yet, it opens the control bar through getPlayer.
                if (isPlayerActive() && !isOverlayShowing() && !isKtvStyle()) {
                    if (!playListView.isShowing() && playOperateBar.getVisibility() != View.VISIBLE) {
                        if (isPlayerPrepared()) {
                            togglePause();
                            return true;
                        } else if (getPlayer()) {
                            return true;
                        }
                        break;
                    }
                    return false;
                }
                return true;
            }
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_F4: {
                // MENU closes the play list if it is open, otherwise toggles the control bar. The
                // key is consumed whether or not anything changed.
                if (isPlayerActive() && !isOverlayShowing() && !isKtvStyle()) {
                    if (playListView.isShowing()) {
                        hidePlayList();
                        return true;
                    }
                    if (playOperateBar.getVisibility() != View.VISIBLE) {
                        showControlBar();
                        refreshSongLabels();
                        return true;
                    }
                    hideControlBar();
                }
                return true;
            }
            case KeyEvent.KEYCODE_F1:
            case KeyEvent.KEYCODE_F5:
                EventReporter.getInstance().reportChallenge("next");
                finishSong();
                return true;
            case KeyEvent.KEYCODE_F2:
                // F2 switches vocals only for a song that has original sound, after singing
                // started and with no loading dialog.
                if (coverItem != null && coverItem.getResourceItem().resourceEntity.haveOriginalSound() && isSingStarted
                        && !isOverlayShowing()) {
                    toggleVocalMode();
                    getCurrentVolume();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the bar and returns true when it was hidden, or returns false when it was already
     * visible. onKeyDown calls it only with the bar hidden.
     */
    protected final boolean getPlayer() {
        boolean result = true;
        if (playOperateBar.getVisibility() != View.VISIBLE) {
            showControlBar();
            refreshSongLabels();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The new mode is saved through SettingsManager.setPlayOriginal, so it persists beyond this
     * screen. A tip image shows the mode and hides after 5 seconds.
     */
    @Override
    protected final void onVocalModeChanged(int newMode) {
        super.onVocalModeChanged(newMode);
        if (isOriginalSoundPlaying()) {
            modeTipView.setBackgroundResource(R.drawable.right_channel_open);
            SettingsManager.getInstance().setPlayOriginal(true);
        } else {
            modeTipView.setBackgroundResource(R.drawable.right_channel_close);
            SettingsManager.getInstance().setPlayOriginal(false);
        }
        modeTipView.setVisibility(View.VISIBLE);
        animationHelper.fadeIn(modeTipView);
        delayHideModeTip();
    }

    /**
     * Closes the list and hands focus back to the control bar, with the song labels refreshed.
     */
    private void hidePlayList() {
        playListView.detach();
        refreshSongLabels();
        showControlBar();
    }

    /**
     * Does nothing when the bar is already visible. Otherwise it slides the bar in, lifts the
     * lyrics by the fhd_158 dimension so they stay clear of it, and focuses a button the remote
     * can start from.
     */
    private void showControlBar() {
        if (playOperateBar.getVisibility() != View.VISIBLE) {
            playOperateBar.setVisibility(View.VISIBLE);
            if (showVideoMore) {
                mkfLayout.setVisibility(View.VISIBLE);
                animationHelper.fadeIn(mkfLayout);
            }
            lyricsView.setVisibility(View.VISIBLE);
            animationHelper.slideIn(playOperateBar);
            // 歌名标签和歌词上移
            lyricsView.animate().translationY(-AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_158)).setDuration(500).start();
            if(ActivityManager2.dialogVisible){
                findViewById(R.id.play_pause).requestFocus();
            }else {
                findViewById(R.id.ktv).requestFocus();
            }
            delayHideControlBar();
        }
    }

    /**
     * Restarts the 10-second hide timer only while the bar is visible, so idle keys never queue a
     * hide for a hidden bar.
     */
    private void delayHideControlBar() {
        if (playOperateBar.getVisibility() == View.VISIBLE) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    /**
     * Hides through message 1 so all hide steps, such as the mkf fade and the lyric reset, stay in
     * one place.
     */
    private void hideControlBar() {
        if (playOperateBar.getVisibility() == View.VISIBLE) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessage(1);
        }
    }

    private void delayHideModeTip() {
        if(modeTipView.getVisibility() == View.VISIBLE) {
            uiHandler.removeMessages(7);
            uiHandler.sendEmptyMessageDelayed(7, 5000);
        }
    }


    @Override
    protected ViewLyrics getLyricsView() {
        return lyricsView;
    }

    /**
     * Makes left and right wrap around inside the control bar. If FocusFinder finds nothing past
     * the focused button, focus jumps to the last visible child for LEFT or the first visible
     * child for RIGHT. For example, LEFT on the leftmost button picks the rightmost visible one.
     * The event is consumed only when a target was found.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && controlBar.hasFocus()) {
            boolean left = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
            View view = FocusFinder.getInstance().findNextFocus(controlBar, controlBar.findFocus(), left ? View.FOCUS_LEFT : View
                    .FOCUS_RIGHT);
            if (view == null) {
                ViewGroup group = controlBar;
                if (left) {
                    if (group != null && group.getChildCount() != 0) {
                        for (int i = group.getChildCount() - 1; i >= 0; i--) {
                            View child = group.getChildAt(i);
                            if (child.getVisibility() == View.VISIBLE) {
                                view = child;
                                break;
                            }
                        }
                    }
                } else {
                    if (group != null && group.getChildCount() != 0) {
                        for (int i = 0; i < group.getChildCount(); i++) {
                            View child = group.getChildAt(i);
                            if (child.getVisibility() == View.VISIBLE) {
                                view = child;
                                break;
                            }
                        }
                    }
                }
                if (view != null) {
                    view.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The argument only decides whether the mode tip is shown and its 5-second hide scheduled. The
     * score button always mirrors scoreEnabled, and both are hidden when scoring is unavailable.
     */
    private void setScoreEnabled(boolean enable) {
        if (!isScoringEnabled()) {
            scoreButton.setVisibility(View.GONE);
            modeTipView.setVisibility(View.GONE);
        } else {
            scoreButton.setVisibility(View.VISIBLE);
            if (scoreEnabled) {
                modeTipView.setBackgroundResource(R.drawable.pingfen_mode);
                scoreButton.setBackgroundResource(R.drawable.but_pingfenon_selector);
                if(enable){
                    modeTipView.setVisibility(View.VISIBLE);
                    animationHelper.fadeIn(modeTipView);
                }
            } else {
                scoreButton.setBackgroundResource(R.drawable.but_pingfenoff_selector);
            }
        }
        if (enable)
            delayHideModeTip();
    }

    /**
     * Resets pause, animation and score UI before the superclass retries. scoreShowing is cleared
     * so message 6 can show the score again. Only a retry started by the user prepares evaluation
     * again through canAdjustSound.
     */
    @Override
    protected void onRetry(boolean dueToUserhandle) {
        pauseBg.setVisibility(View.GONE);
        animationHelper.reset();
        numBgImg.setVisibility(View.GONE);
        setPlayPauseState(false);
        finishWithResult(false);
        scoreShowing = false;
        animationHelper.stop();
        if(dueToUserhandle)
            canAdjustSound();
        super.onRetry(dueToUserhandle);
    }

    /**
     * Shows the loading dialog, then prepares evaluation either at once or, for plugins that need
     * it, after a 2000 ms delay.
     */
    protected void canAdjustSound(){
        showLoading();
        // Some plugins require a 2000 ms wait before playback is reported ready. All three paths
        // end in prepareEvaluation(this).
        if (PluginConfig.getInstance().requiresStartDelay()) {
            HandlerUtils.postDelayed(2000L, new Runnable() {
                @Override
                public void run() {
                    increaseMicVolume();
                }
            });
        } else {
            prepareEvaluation(this);
        }
    }

    protected void decreaseMicVolume() {
        prepareEvaluation(this);
    }

    protected final void increaseMicVolume() {
        prepareEvaluation(this);
    }

    /**
     * Ends loading, opens the control bar the first time, enables the score button and tip, and
     * starts the one-second loop with message 0.
     */
    @Override
    public final void onReadyToPlay() {
        super.onReadyToPlay();
        dismissLoading();
        progressBar.setSecondaryProgress(1000);
        if(firstShow){
            showControlBar();
            firstShow = false;
        }
        refreshSongLabels();
        setScoreEnabled(true);
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * After the superclass reloads lyrics, evaluation is prepared again through decreaseMicVolume.
     */
    @Override
    public final void refreshLyrics() {
        super.refreshLyrics();
        decreaseMicVolume();
    }

    /**
     * Reports a timeout event. In dialog mode it toasts the error, closes this screen and opens
     * the detail screen. Otherwise it shows a retry dialog that is built once and reused: retry
     * calls onRetry(true), next skips the song and cancelling with BACK asks to exit.
     */
    @Override
    public final void onResourceReady(String errorInfo) {
        ReportAgent.onEvent(EventReporter.getInstance().context, "Challenge_Time_Out");

        dismissLoading();
        if (!isFinishing()) {
            if(ActivityManager2.dialogVisible){
                ToastUtils.logAndShow(errorInfo);
                finish();
                ActivityJump.startActDetail();
            } else {
                if (retryDialog == null) {
                    retryDialog = new Dialog(this, R.style.NobackDialog);
                    retryDialog.setContentView(R.layout.dialog_play_retry);
                    Window window = retryDialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.dimen_retry_dlg_width);
                    layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.dimen_retry_dlg_height);
                    window.setAttributes(layoutParams);
                    retryDialog.findViewById(R.id.dlg_retry_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryDialog.dismiss();
                            onRetry(true);
                        }
                    });
                    retryDialog.findViewById(R.id.dlg_next_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryDialog.dismiss();
                            finishSong();
                        }
                    });
                    retryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onExitRequest();
                        }
                    });
                    retryDialog.setCancelable(true);
                }
                TextView dlgInfo = (TextView) retryDialog.findViewById(R.id.dlg_content);
                // A blank errorInfo leaves whatever text the dialog already had, either from the
                // layout or from an earlier error.
                if(StringUtils2.isNotBlank(errorInfo)){
                    dlgInfo.setText(errorInfo);
                }
                retryDialog.show();
                // Focus is requested after show returns, in a post, so the retry button is
                // attached to the window when it asks.
                retryDialog.findViewById(R.id.dlg_retry_btn).post(new Runnable() {
                    @Override
                    public void run() {
                        retryDialog.findViewById(R.id.dlg_retry_btn).requestFocus();
                    }
                });
            }
        }
    }

    @Override
    protected final void onProgressUpdate(int percent) {
        // Only positive percentages are forwarded, as arg1 of message 8.
        if (percent > 0) {
            Message msg = Message.obtain();
            msg.arg1 = percent;
            msg.what = 8;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    protected final void refreshControls() {
        showLoading();
    }

    /**
     * Playback came back in a paused state: loading ends, the pause overlay and play icon appear,
     * and the control bar is hidden.
     */
    @Override
    protected final void onPlaybackRecovered() {
        dismissLoading();
        pauseBg.setVisibility(View.VISIBLE);
        setPlayPauseState(true);
        hideControlBar();
    }

    /**
     * With isHuazhi set and no forced finish, the result screen opens with coverItem. A forced
     * finish stops the current item and opens either the detail screen or a replay. Without
     * isHuazhi the item is stopped and dialog mode is cleared. This screen finishes in every case.
     */
    @Override
    protected final void onEvaluationDone(boolean isHuazhi, boolean forceFinish) {
        if (isHuazhi) {
            if(!forceFinish){
                Intent intent = new Intent(this, SingResultActivity.class);
                intent.putExtra("flag_sing_result", coverItem);
                startActivity(intent);
            } else {
                PlayListManager.getInstance().stopCurrent();
                if(ActivityManager2.dialogVisible){
                    ActivityJump.startActDetail();
                }else {
                    ActivityJump.playCurrent();
                }
            }
        } else {
            PlayListManager.getInstance().stopCurrent();
            if(ActivityManager2.dialogVisible){
                ActivityManager2.setDialogVisible(false);
            }
        }
        finish();
    }

    @Override
    protected final void showScores(float fScoreTotal, float fScoreA, float fScoreB, float fScoreC) {
        // The casts drop fractions, so 89.7 becomes 89.
        int nScoreTotal = (int) fScoreTotal;
        int nScoreA = (int) fScoreA;
        int nScoreB = (int) fScoreB;
        int nScoreC = (int) fScoreC;
        animationHelper.setScore(0, nScoreTotal);
        // The total always goes to slot 0. Sub-scores go to slots 1 to 3, followed by a scheduled
        // hide, only when the score type is not 1.
        if (getScoreType() != 1) {
            animationHelper.setScore(2, nScoreB);
            animationHelper.setScore(3, nScoreC);
            animationHelper.setScore(1, nScoreA);
            animationHelper.scheduleHide();
        }
    }

    /**
     * Index into beginTimes of the next line to cue. It is reset here, by the restart button and
     * by nothing else shown.
     */
    private int beginIndex = 0;
    @Override
    protected final void setHighlightTimes(List<Long> beginTimes) {
        Logger.get(this).info("set beginTimes"+beginTimes);
        // New begin times rewind beginIndex to the first line.
        this.beginTimes = beginTimes;
        beginIndex = 0;
    }

    /**
     * One listener type serves both fades, told apart by identity. The end of alphaAnim starts
     * alphaAnim2 on blackBg, and the end of alphaAnim2 hides blackBg.
     */
    private Animation.AnimationListener createAnimationListener(){
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (alphaAnim == animation){
                    blackBg.setAnimation(alphaAnim2);
                    alphaAnim2.start();
                }else{
                    blackBg.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * While the bar is visible, alternates the label between the current song and the first entry
     * of the play list. With an empty list it stays on the current song. It reschedules itself
     * every 10 seconds even while the bar is hidden, until message 10 is removed.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (playOperateBar.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isEqual(getResources().getText(R.string.current_song), currentOrNextLabel.getText())) {
                    PlayListManager manager = PlayListManager.getInstance();
                    SongEntity nextSong = manager.playList.getResIds().isEmpty() ? null : manager.playList.getItem(manager.playList.getResId(0));
                    if (nextSong != null) {
                        currentOrNextLabel.setText(getResources().getText(R.string.next_song));
                        songName.setText(nextSong.resourcename);
                        singerName.setText(nextSong.singername);
                    }

                } else {
                    currentOrNextLabel.setText(getResources().getText(R.string.current_song));
                    songName.setText(PlayListManager.getInstance().currentSong.resourcename);
                    singerName.setText(PlayListManager.getInstance().currentSong.singername);
                }
            }
            uiHandler.sendEmptyMessageDelayed(10, 10000L);
        }
    };

    /**
     * Shows the current song only when the bar is not GONE, a current song exists and the play
     * list is closed. Outside dialog mode it restarts the 10-second rotation.
     */
    private void refreshSongLabels() {
        if (playOperateBar.getVisibility() != View.GONE && PlayListManager.getInstance().currentSong != null && !playListView
                .isShowing()) {
            currentOrNextLabel.setText(getResources().getText(R.string.current_song));
            songName.setText(PlayListManager.getInstance().currentSong.resourcename);
            singerName.setText(PlayListManager.getInstance().currentSong.singername);
            if(!ActivityManager2.dialogVisible) {
                uiHandler.removeMessages(10);
                uiHandler.sendEmptyMessageDelayed(10, 10000L);
            }
        }
    }

    @Override
    protected final void onKeyAction(int number, int speed, final KeyType keyType) {
        // While the volume panel is open, MIC and VOL pick mic mode 1 or accompaniment mode 0 and
        // set levels. UP and DOWN flip between the two modes.
        if (isKtvStyle()) {
            switch (keyType) {

                case MIC:
                    setVolumeFragmentMode(1);
                    setVolumes(number, speed);
                    break;
                case VOL:
                    setVolumeFragmentMode(0);
                    setVolumes(number, speed);
                    break;
                case DOWN:
                case UP:
                    if (volumeFragment != null) {
                        // 切换内容状态先获取当前焦点，加一，然后求余
                        int id = volumeFragment.getMicState();
                        id ++;
                        volumeFragment.selectView(id % 2);
                    }
                    break;
                case NONE:
                    setVolumes(number, speed);
                    break;
                default:
                    break;
            }
        } else {
            // hideOverlay also hides the volume panel, so for volume keys it is shown again below.
            // Keys of other types end with everything hidden.
            hideOverlay();
            if (keyType == KeyType.UP || keyType == KeyType.DOWN || keyType == KeyType.MIC || keyType == KeyType.VOL) {
                if (volumeFragment == null) {
                    volumeFragment = new VolumeFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.volume_fragment, volumeFragment).commit();
                } else if (!volumeFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().show(volumeFragment).commit();
                }
                // Runs the add or show now so the fragment's views exist before setVolumes writes
                // to them. UP and VOL select mode 0, DOWN and MIC mode 1.
                getSupportFragmentManager().executePendingTransactions();
                setVolumes(number, speed);
                if (keyType == KeyType.UP || keyType == KeyType.VOL) {
                    setVolumeFragmentMode(0);
                } else {
                    setVolumeFragmentMode(1);
                }
            }
        }

        // Every key action, whatever its type, restarts the 5-second timer that hides the volume
        // panel.
        uiHandler.removeMessages(4);
        uiHandler.sendEmptyMessageDelayed(4, 5000L);
    }

    private void setVolumeFragmentMode(int status) {
        if (volumeFragment != null) {
            volumeFragment.selectView(status);
        }
    }

    /**
     * speed sets the accompaniment level and number sets the mic level.
     */
    private void setVolumes(int number, int speed) {
        if(volumeFragment != null) {
            volumeFragment.accompanyView.setVolume(speed);
            volumeFragment.micView.setVolume(number);
        }
    }

    /**
     * Closes every transient layer: play list, control bar, help dialog, sound panel, audio-sink
     * dialog, volume panel and the quality dialogs.
     */
    @Override
    protected final void hideOverlay() {
        if (playListView.isShowing()) {
            playListView.detach();
            // needn't go back to control bar
        }
        if(playOperateBar.getVisibility() == View.VISIBLE){
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessage(1);
        }
        dismissHelpDialog();
        dismissSoundPanel();
        hasScoreSupport();
        decreaseVolume();
        increaseVolume();
    }

    @Override
    protected final boolean isVolumeModeActive() {
        // Also true when the volume panel was never created.
        return volumeFragment == null || volumeFragment.getMicState() == 0;
    }

    @Override
    protected final boolean isKtvStyle() {
        return volumeFragment != null && volumeFragment.isVisible();
    }

    protected final void decreaseVolume() {
        if (volumeFragment != null && volumeFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(volumeFragment).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Keeps the overlay, tip and button in step with the score toggle. Turning it on redraws the
     * saved total score. PlayerState records 1 for on and 2 for off.
     */
    @Override
    protected final void onScoreModeChanged() {
        if (!scoreEnabled) {

            if ( getScoreType() == 3) {
                animationHelper.hideScore();
            } else if(getScoreType() == 1){
                animationHelper.hideBackground();
            }
            scoreShowing = false;
            modeTipView.setVisibility(View.GONE);
            scoreButton.setBackgroundResource(R.drawable.but_pingfenoff_selector);
            uiHandler.removeMessages(7);
        } else {
            if (getScoreType() == 3) {
                animationHelper.showScore();
            } else if(getScoreType() == 1){
                animationHelper.showBackground();
            }
            scoreShowing = true;
            animationHelper.setScore(0, coverItem.getmTotalScore());
            modeTipView.setBackgroundResource(R.drawable.pingfen_mode);
            scoreButton.setBackgroundResource(R.drawable.but_pingfenon_selector);
            modeTipView.setVisibility(View.VISIBLE);
            animationHelper.fadeIn(modeTipView);
            delayHideModeTip();
        }
        PlayerState.getInstance().setScore(scoreEnabled ? 1 : 2);
    }

    @Override
    protected final void pauseSinging() {
        numBgImg.setVisibility(View.GONE);
        // Drops a queued score-overlay request so it cannot appear while paused.
        uiHandler.removeMessages(6);
        pauseBg.setVisibility(View.VISIBLE);
        setPlayPauseState(true);
        animationHelper.pause();
    }

    /**
     * A paused player shows the "播放" (play) icon and text; a running one shows "暂停" (pause).
     */
    private void setPlayPauseState(boolean paused) {
        int resId = paused ? R.drawable.ico_bofang : R.drawable.ico_zanting;
        String text = paused ? "播放" : "暂停";
        playPauseView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId), null, null);
        playPauseView.setText(text);
    }
    @Override
    protected final void resumeSinging() {
        pauseBg.setVisibility(View.GONE);
        setPlayPauseState(false);
        animationHelper.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipTimeManager manager = VipTimeManager.getInstance();
        // The prompt flag is true only when VIP time remains and the user is not a VIP.
        manager.vipPromptShown = manager.hasTimeLeft() && !VipTimeManager.isVip();
    }

    /**
     * Previous tick value, compared with each new one to catch the drop below 600.
     */
    private long lastRemainTime = 0L;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued message and posted runnable, including the progress loop, label
        // rotation and the out-jump icon slide, so none of them runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        VipTimeManager.getInstance().removeTickListener(this);
        NetSpeedMonitor.getInstance().stop();
        if (playListView != null && playListView.isShowing()) {
            playListView.detach();
        }
        dismissLoading();
        hasScoreSupport();
        if (activityController != null) {
            activityController.reset();
            activityController = null;
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It
     * refreshes the labels when the play list manager posts a PlayEvent.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PlayListManager.PlayEvent event){
        refreshSongLabels();
    }

    @Override
    public final void onScoreType(final int scoreType) {
        // The type is compared before and after the superclass updates it. Only on a real change
        // are the score controls reset on the UI thread, without the tip, and the overlay hidden
        // for type 3.
        int oldType = getScoreType();
        super.onScoreType(scoreType);
        if (oldType != getScoreType()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 矫正状态
                    setScoreEnabled(false);
                    switch (getScoreType()) {
                        case 3:
                            animationHelper.hideScore();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected final boolean canSwitchOriginal() {
        // Switches vocals only after singing has started, yet returns true in every case.
        boolean result = true;
        if (isSingStarted) {
            toggleVocalMode();
            getCurrentVolume();
        }
        return result;
    }

    private void showLoading() {
        // Skipped while finishing. Quality dialogs are dismissed first so the loading dialog is
        // not shown under them.
        if(!isFinishing()) {
            increaseVolume();
            if (loadingDialog == null) {
                loadingDialog = (SpeedDownloadDialog) com.iflytek.aichang.tv.widget.DialogHelper.createDownloadDialog(this, "努力为你加载中", new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Every key is consumed while loading. BACK asks to exit and RIGHT calls
                        // handleExitKey.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                onExitRequest();
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                handleExitKey();
                            }
                        }
                        return true;
                    }
                });
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    private void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On a plugin error this screen stops evaluation and the current item, then closes. It reposts
     * the song as a PluginErrorAndReplayEvent for another handler to replay.
     */
    public void onEventMainThread(PluginErrorEvent event) {
        stopEvaluation();
        PlayListManager.getInstance().stopCurrent();
        finish();
        EventBus.getDefault().post(new PluginErrorAndReplayEvent(event.song));
    }

    @Override
    public final void onTick(final long remainTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ticks arrive off the UI thread, so the check is posted. The warning fires once,
                // on the tick that crosses from 600 or more to below 600, for example 605 then
                // 598, and then the listener unregisters. A first tick below 600 never fires it,
                // because lastRemainTime starts at 0.
                if( (lastRemainTime >= 600L && remainTime < 600L)){
                    ToastUtils.showResource(R.string.time_vip_surplus);
                    VipTimeManager.getInstance().removeTickListener(OrdinaryChallengeActivity.this);
                }
                lastRemainTime = remainTime;
            }
        });
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final String getSpeedText() {
        return PlayerStatsUtil.formatSpeed(evaluator);
    }

    @Override
    public final int getDuration() {
        return PlayerStatsUtil.getCachedFrames(evaluator);
    }

}
