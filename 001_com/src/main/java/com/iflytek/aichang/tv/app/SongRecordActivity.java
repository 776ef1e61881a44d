/*
 * Base screen for singing along to the playlist's current song while the voice is recorded and
 * scored. Subclasses supply the overlay, lyrics view and score display through the abstract hooks.
 * setupSong creates the cache and starts caching a cover item, and prepareEvaluation builds the
 * evaluator around the cached resource. The evaluator's callbacks (onPrepared, onReadyToPlay,
 * onStart2, onScore) then fill in lyrics, volumes, take state and scores. Player callbacks and
 * scores become handler messages so that the screen reacts on the handler's thread. Command events
 * from EventBus and remote keys mostly act only while an evaluator exists, and paths such as
 * finishSong, onPause and song completion end in stopEvaluation and finalizeRecording before
 * onEvaluationDone.
 */
package com.iflytek.aichang.tv.app;

import rallera.bean.totv.CloseScore;
import rallera.bean.totv.Echo;
import rallera.bean.totv.MicVolDown;
import rallera.bean.totv.MicVolUp;
import rallera.bean.totv.Next;
import rallera.bean.totv.OpenScore;
import rallera.bean.totv.Original;
import rallera.bean.totv.Pause;
import rallera.bean.totv.Resume;
import rallera.bean.totv.Retry;
import rallera.bean.totv.ReverbDown;
import rallera.bean.totv.ReverbUp;
import rallera.bean.totv.SetMicVol;
import rallera.bean.totv.SetVol;
import rallera.bean.totv.SoundConsole;
import rallera.bean.totv.StartPlay;
import rallera.bean.totv.VolDown;
import rallera.bean.totv.VolUp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.anim.GoAnimation;
import com.iflytek.aichang.tv.app.events.LoseMusicFocusEvent;
import com.iflytek.aichang.tv.app.events.OutJumpSplashEvent;
import com.iflytek.aichang.tv.app.fragment.HelpDialogFragment;
import com.iflytek.aichang.tv.app.fragment.SongRecordKtvFragment;
import com.iflytek.aichang.tv.cache.PlayCacheManager;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.LocalCoverComponent;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.request.ResourceNetState;
import com.iflytek.aichang.tv.http.request.ReportPayServiceRequest;
import com.iflytek.aichang.tv.http.request.ReportSongDownloadRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.ResourceItem;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.lyrics.ViewLyrics;
import com.iflytek.aichang.util.ClickThrottle;
import com.iflytek.aichang.util.Counter;
import com.iflytek.aichang.util.PingUtil;
import com.iflytek.aichang.util.SongResourceUtil;
import com.iflytek.aichang.util.VoiceControlDialog;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.challenge.control.VolumeController;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.oneevaluation.EvaluationListener;
import com.iflytek.challenge.oneevaluation.KaraokeListener;
import com.iflytek.challenge.oneevaluation.OneEvaluationController;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerEventListener;
import com.iflytek.challenge.ses.SesScore;
import com.iflytek.challenge.singevent.SingEvent;
import com.iflytek.challenge.singevent.SingEventTag;
import com.iflytek.config.AppConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the cache, score-type, evaluation and karaoke listener interfaces itself, so the
 * cache manager and the evaluator call straight back into this activity.
 */
@PageName("page_song_record")
public abstract class SongRecordActivity extends BaseActivity implements PlayCacheManager.PlayCacheListener, OneEvaluationController.ScoreTypeListener, EvaluationListener, KaraokeListener {
    /**
     * Created lazily by ensureSoundPanel and null until a sound command or key first needs it.
     */
    private VoiceControlDialog soundPanel;
    /**
     * Created in onCreate; dismissHelpDialog hides it only while it is visible.
     */
    SongRecordKtvFragment ktvFragment;
    /**
     * Package-private so the retry dialog listeners can dismiss it; onDestroy dismisses it and
     * drops it if it is still showing.
     */
    Dialog retryDialog;
    /**
     * Text of every lyric sentence, rebuilt in onPrepared; sentences without tones are included
     * too.
     */
    protected List<String> lyricLines;
    protected CoverItem coverItem;
    protected OneEvaluationController evaluator;
    protected PlayCacheManager cache;
    /**
     * The user's score display choice, read from the "isscore" preference in onCreate. It decides
     * whether sentence scores are posted for display and, together with isScoringEnabled, whether
     * the saved cover keeps its scores.
     */
    protected boolean scoreEnabled;
    /**
     * Built in prepareEvaluation around the evaluator's player. Callers check evaluator first,
     * because this field is not cleared when the evaluator is.
     */
    VolumeController micControl;
    /**
     * Set while a delayed pause (message 1007) is pending, so repeated Pause commands during those
     * 3 seconds are ignored.
     */
    private boolean pausePending;
    /**
     * Cleared by finish() so that a later onPause skips releaseAndFinalize; onAuthSuccess sets it
     * again.
     */
    private boolean running = true;
    /**
     * Truncated copy of the last posted sentence score, e.g. 87.9 becomes 87; it is only updated
     * while scoreEnabled is set.
     */
    protected int lastSentenceScore = 0;
    /**
     * Guards finishSong so that its work runs at most once for each activity instance; nothing
     * resets it.
     */
    private boolean exitRequested = false;
    /**
     * True from onStart2 until stopEvaluation. Vocal mode changes, retry and the Echo and Original
     * commands act only while it is set.
     */
    protected boolean isSingStarted = false;
    /**
     * Holds AppConfig.isRecordSupported() from onCreate. It gates hasScoreSupport and feeds the
     * login and evaluate flags of PlayerState.
     */
    private boolean isUserLoggined = false;
    /**
     * Message codes: 1002 shows a sentence score, 1003 handles a stall that outlasted one second,
     * 1004 reports a load failure and leaves the song, 1006 signals recovered playback, 1007
     * completes a delayed pause. Other codes are ignored, and the callback returns false for every
     * message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Logger.getInstance().info("SongRecord handle messagemsg.what:" + message.what);
            switch (message.what) {
                case 1002: {
                    float lyricScore = message.getData().getFloat("lyric_score");
                    float pitchScore = message.getData().getFloat("pitch_score");
                    float rhythmScore = message.getData().getFloat("rhythm_score");
                    message.getData().getInt("sentence_index");
                    float sentenceScore = message.getData().getFloat("sentence_score");
                    // Keys missing from the bundle, as when a score had no details, read as 0.0
                    // (the Bundle default).
                    SongRecordActivity.this.showScores(sentenceScore, lyricScore, pitchScore, rhythmScore);
                    break;
                }
                // Sent one second after player info 701 unless info 702 removes it first, so only
                // a stall longer than that reaches this toast.
                case 1003:
                    ToastUtils.show("当前网络不给力，稍后点击恢复演唱或重唱吧");
                    SongRecordActivity.this.resumeAfterNetworkError();
                    break;
                // Sent on player errors and on setup exceptions. It pings the resource path and
                // name, counts the failure, shows a toast and ends the song through finishSong.
                case 1004: {
                    SongResourceEntity resourceEntity = SongRecordActivity.this.coverItem.getResourceItem().resourceEntity;
                    PingUtil.ping(new ResourceNetState(resourceEntity.resourcepath,
                            resourceEntity.resourcename, "KTV"));
                    ReportAgent.onEvent(EventReporter.getInstance().application, "Challenge_Load_Faile");
                    ToastUtils.logAndShow("当前歌曲加载失败，请稍后再试");
                    SongRecordActivity.this.finishSong();
                    break;
                }
                case 1006:
                    SongRecordActivity.this.onPlaybackRecovered();
                    break;
                // Sent 3000 ms after a Pause command; clearing pausePending first lets later Pause
                // commands through again.
                case 1007:
                    SongRecordActivity.this.pausePending = false;
                    SongRecordActivity.this.togglePause();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Its run only posts message 1005. It is started when buffering reaches 100% and deactivated
     * on any lower percentage.
     */
    private DelayedTask progressTimer = new DelayedTask(new Runnable() {
        @Override
        public void run() {
            SongRecordActivity.this.handler.sendEmptyMessage(1005);
        }
    });
    /**
     * Vocal mode handed to the evaluator when the song has original sound; songs without it always
     * get mode 3.
     */
    private int originalMode = 1;
    /**
     * Last value from onScoreType, 3 until one arrives; getScoreType reports it only while
     * hasScoreSupport holds.
     */
    private int scoreType = 3;

    @Override
    protected final void onAuthSuccess() {
        this.running = true;
        reloadRecord();
    }

    @Override
    protected final void onAuthFailure() {
        finishSong();
    }

    @Override
    public final boolean isMicRequired() {
        return false;
    }

    /**
     * Removes the panel's queued message 1 first, then dismisses it only if it is showing; does
     * nothing when the panel was never created.
     */
    protected final void dismissSoundPanel() {
        if (this.soundPanel != null) {
            VoiceControlDialog voiceControlDialog = this.soundPanel;
            voiceControlDialog.handler.removeMessages(1);
            if (voiceControlDialog.isShowing()) {
                voiceControlDialog.dismiss();
            }
        }
    }

    /**
     * Posts reports only. A song-download success report goes out when the report params hold id,
     * song name and singer name. A pay-service report goes out when the resource's chargeType is
     * "2". Before the download report, songListId is filled from rankId, or download_type is set
     * to common when neither list id exists.
     */
    @Override
    public void refreshLyrics() {
        ReportParams reportParams = ReportParams.getInstance();
        boolean hasSongInfo;
        if (reportParams.params.containsKey("id") && reportParams.params.containsKey("song_name") && reportParams.params.containsKey("singer_name")) {
            // Example: params with rankId "r1" and no songListId get songListId "r1"; with
            // neither, download_type becomes common and songListId stays absent.
            if (!reportParams.params.containsKey("songListId")) {
                if (!reportParams.params.containsKey("rankId")) {
                    reportParams.params.put("download_type", ReportSongDownloadParam.DownloadType.common.name());
                } else {
                    reportParams.params.put("songListId", reportParams.params.get("rankId"));
                }
            }
            hasSongInfo = true;
        } else {
            hasSongInfo = false;
        }
        if (hasSongInfo) {
            EventReporter eventReporter = EventReporter.getInstance();
            new ReportSongDownloadRequest(ReportParams.getInstance().getParam("id"),
                    ReportParams.getInstance().getParam("song_name"),
                    ReportParams.getInstance().getParam("singer_name"),
                    ReportSongDownloadParam.DownStatus.success.name(),
                    ReportParams.getInstance().getParam("download_type"),
                    ReportParams.getInstance().getParam("songListId"),
                    new EventReporter.DownloadReportListener(eventReporter), new EventReporter.DownloadReportErrorListener(eventReporter)).postRequest();
        }
        // Reads coverItem with no null check, so coverItem must be set before the cache calls
        // back.
        if (this.coverItem.getResourceItem().resourceEntity.chargeType.equals("2")) {
            EventReporter eventReporter = EventReporter.getInstance();
            new ReportPayServiceRequest(0, ReportParams.getInstance().getParam("songListId"),
                    LoginManager.getInstance().getUser().userhashid,
                    ReportParams.getInstance().getParam("song_resource_type"),
                    new EventReporter.PayServiceReportListener(eventReporter), new EventReporter.PayServiceReportErrorListener(eventReporter)).postRequest();
        }
    }

    @Override
    public void onResourceReady(String message) {
    }

    /**
     * Both focus-loss events pause through pause2, but only while an evaluator exists; nothing
     * here resumes playback.
     */
    public void onEventMainThread(OutJumpSplashEvent splash) {
        if (this.evaluator != null) {
            this.evaluator.pause2();
        }
    }

    public void onEventMainThread(LoseMusicFocusEvent lost) {
        if (this.evaluator != null) {
            this.evaluator.pause2();
        }
    }

    /**
     * Any SingEvent ends the song; SingEventTag does the same after showing a recording-device
     * error toast.
     */
    public void onEventMainThread(SingEvent event) {
        finishSong();
    }

    public void onEventMainThread(SingEventTag error) {
        Logger.getInstance().info("KaraokeStateErrorEvent");
        ToastUtils.logAndShow("录音设备故障，请重试！！");
        finishSong();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to stream 3 when the plugin plays on the music stream.
        if (PluginConfig.getInstance().useMusicStream()) {
            setVolumeControlStream(3);
        }
        // Local cover encoding/uploading waits while this screen records.
        LocalCoverComponent.getInstance().pause();
        // Falls back to AppConfig.isRecordSupported() when the "isscore" preference was never
        // saved.
        this.scoreEnabled = SettingsManager.getInstance().prefs.getBoolean("isscore", AppConfig.isRecordSupported());
        this.ktvFragment = SongRecordKtvFragment.newInstance();
        // Registers with priority 1 so the onEventMainThread handlers below receive command
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this, 1);
        this.isUserLoggined = AppConfig.isRecordSupported();
        // Stops the background MusicPlayer before singing starts.
        MusicPlayer.getInstance().stop();
    }

    /**
     * Creates the sound panel once. Its mode listener applies a reverb mode only when an evaluator
     * exists and the mode differs from the saved one.
     */
    private void ensureSoundPanel() {
        if (this.soundPanel == null) {
            this.soundPanel = new VoiceControlDialog(this);
            this.soundPanel.listener = new VoiceControlDialog.ModeListener() {
                @Override
                public final void onModeChanged(int mode) {
                    if (SongRecordActivity.this.evaluator != null) {
                        MicrophoneProxy.getInstance();
                        if (MicrophoneProxy.getSavedReverbMode() != mode) {
                            MicrophoneProxy.getInstance().setReverbMode(mode);
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginConfig.getInstance();
        // Only shows a warning; the screen carries on without a microphone.
        if (PluginConfig.isHardWareSupported() && !MicrophoneProxy.getInstance().hasMicrophone()) {
            ToastUtils.logAndShowResource(R.string.micphone_not_plug_in_audio);
        }
        // Lets the playlist advance by itself while this screen is in front; onPause clears the
        // flag.
        PlayListManager.getInstance().autoNext = true;
        PlayerState.getInstance().setMode(1);
        PlayerState.getInstance().setScore(!isScoringEnabled() ? 4 : this.scoreEnabled ? 1 : 2);
        PlayerState.getInstance().setDanmu(2);
        PlayerState playerState = PlayerState.getInstance();
        boolean isUserLoggined = this.isUserLoggined;
        // Notifies listeners only when the flag really changes, so repeated resumes send nothing.
        if (playerState.userLoggined != isUserLoggined) {
            playerState.userLoggined = isUserLoggined;
            // The phone's scoring flag: a take is scored only where the device records it (isScoringEnabled).
            playerState.evaluate = isUserLoggined;
            playerState.notifyStateChanged();
        }
        // coverItem must already exist at this point; setupSong or reloadRecord creates it.
        ResourceItem resourceItem = this.coverItem.getResourceItem();
        if (resourceItem != null) {
            PlayerState.getInstance().songResource = resourceItem.resourceEntity;
        }
        PlayerState.getInstance().setPlayState(this.coverItem.getSongName(), true, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayListManager.getInstance().autoNext = false;
        hideOverlay();
        if (this.running) {
            releaseAndFinalize();
        }
    }

    /**
     * Releases the cache first, then finalizes and reports with endOfSong false and the
     * short-record flag.
     */
    private void releaseAndFinalize() {
        this.cache.release();
        onEvaluationDone(false, finalizeRecording());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalCoverComponent.getInstance().resume();
        dismissSoundPanel();
        if (this.retryDialog != null && this.retryDialog.isShowing()) {
            this.retryDialog.dismiss();
            this.retryDialog = null;
        }
        if (BaseActivity.currentActivity != null && !(BaseActivity.currentActivity instanceof SongRecordActivity) && !(BaseActivity.currentActivity instanceof SingResultActivity)) {
            PlayerState.getInstance().setMode(0);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before reloadRecord, onAuthSuccess or finishWithResult, which use cache with no
     * null check. It returns false when the playlist has no current song.
     */
    protected final boolean setupSong() {
        this.cache = new PlayCacheManager();
        this.cache.listener = this;
        return refreshRecord();
    }

    /**
     * Builds a fresh cover item from the playlist's current song and starts caching it. Results
     * arrive through refreshLyrics (resource and lyrics cached) and onResourceReady (a cache failure, with its message).
     */
    private boolean refreshRecord() {
        SongEntity currentSong = PlayListManager.getInstance().currentSong;
        if (currentSong == null) {
            // finishSong still runs finalizeRecording here, which reports a short record because
            // no evaluator exists yet.
            finishSong();
            return false;
        }
        ResourceItem resourceItem = new ResourceItem(currentSong);
        this.coverItem = new CoverItem(resourceItem);
        this.cache.cacheItem(this.coverItem);
        return true;
    }

    /**
     * Retries caching. It reuses the existing cover item so its state is kept, and builds a new
     * one only when none exists.
     */
    protected final boolean reloadRecord() {
        if (this.coverItem != null) {
            this.cache.cacheItem(this.coverItem);
            return true;
        }
        return refreshRecord();
    }

    @Override
    public void onScoreType(int scoreType) {
        Logger.getInstance().info("onScoreTypeChange: " + scoreType);
        this.scoreType = scoreType;
    }

    /**
     * Builds the evaluator for the cached cover item and wires all player callbacks; any exception
     * during setup becomes message 1004, which ends the song. Clearing canPlay blocks remote play
     * and next commands until stopEvaluation sets it again. Any earlier evaluator must already
     * have been stopped.
     */
    protected final void prepareEvaluation(KaraokeListener listener) {
        Logger.with(this).info("doPrepareEvaluate = " + this.coverItem.toString());
        this.coverItem.resetStatus();
        PlayListManager.getInstance().canPlay = false;
        assert this.evaluator == null;
        Logger.getInstance().info("doPrepareEvaluate oneEva isNull:" + (this.evaluator == null));
        try {
            this.evaluator = new OneEvaluationController(this);
            this.evaluator.scoreTypeListener = this;
            // Set once from hasScoreSupport, which depends on the resource's score type, not on
            // values from onScoreType.
            this.evaluator.scoringEnabled = hasScoreSupport();
            OneEvaluationController oneEvaluationController = this.evaluator;
            String resourcePath = this.coverItem.getResourceItem().resourceEntity.resourcepath;
            if (oneEvaluationController.player != null) {
                oneEvaluationController.player.setDataSource(resourcePath);
            }
            // Without a local lyric file the evaluator runs with no lyrics; the toast appears only
            // for audio resources that have a resource number.
            if (StringUtils.isEmpty(this.coverItem.getResourceItem().getLocalLyricUri())) {
                this.evaluator.lyricsPath = null;
                if (this.coverItem.getResourceItem().resourceEntity.isAudio() && StringUtils.isNotBlank((CharSequence) this.coverItem.getResourceItem().resourceEntity.resourceno)) {
                    ToastUtils.logAndShow("网络不稳定，歌词读取失败，建议您退出重试！");
                }
            } else {
                this.evaluator.lyricsPath = this.coverItem.getResourceItem().getLocalLyricUri();
            }
            this.evaluator.evaluationListener = this;
            this.evaluator.karaokeListener = listener;
            PlayerControl player = this.evaluator.player;
            // Volume control is tied to this player, so each evaluation gets a new controller.
            this.micControl = new VolumeController(player);
            player.setEventListener(new PlayerEventListener() {
                @Override
                public final void onSeekComplete() {
                }

                @Override
                public final boolean onInfo(PlayerControl mp, int what, int extra) {
                    // Info 108813 carries a progress percentage in extra, capped at 100; for
                    // example, 120 is reported as 100.
                    if (what == 108813) {
                        SongRecordActivity.this.onProgressUpdate(extra > 100 ? 100 : extra);
                    } else if (mp.isActiveState()) {
                        if (what == 701) {
                            SongRecordActivity.this.handler.sendEmptyMessageDelayed(1003, 1000L);
                        }
                        if (what == 702) {
                            if (SongRecordActivity.this.handler.hasMessages(1003)) {
                                SongRecordActivity.this.handler.removeMessages(1003);
                            } else if (SongRecordActivity.this.isPlayerPrepared()) {
                                SongRecordActivity.this.handler.sendEmptyMessage(1006);
                            }
                        }
                    }
                    return false;
                }

                @Override
                public final boolean onError(int what, int extra) {
                    // Any player error ends the song through message 1004.
                    Logger.getInstance().error("Player Error what " + what + " extra " + extra);
                    SongRecordActivity.this.handler.sendEmptyMessage(1004);
                    return true;
                }

                @Override
                public final void onCompletion() {
                    // Finalizing is posted to the handler so it runs on the handler's thread, with
                    // endOfSong true.
                    SongRecordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SongRecordActivity.this.onEvaluationDone(true, SongRecordActivity.this.finalizeRecording());
                        }
                    });
                }

                @Override
                public final void onBufferingUpdate(int percent) {
                    // At 100% or more the progress timer starts. Below that the timer is
                    // deactivated, and the percentage reaches onProgressUpdate only while the
                    // player is paused.
                    if (percent >= 100) {
                        SongRecordActivity.this.progressTimer.start();
                        return;
                    }
                    SongRecordActivity.this.progressTimer.active = false;
                    if (SongRecordActivity.this.isPlayerPrepared()) {
                        SongRecordActivity.this.onProgressUpdate(percent);
                    }
                }
            });
            onPlayerReady(player);
            // Mode 3 is forced when the song has no original sound track; otherwise originalMode
            // (1 by default) is used.
            this.evaluator.mode = this.coverItem.getResourceItem().resourceEntity.haveOriginalSound() ? this.originalMode : 3;
            // Lyrics load on a new thread so that setup returns at once.
            new Thread(this.evaluator.new LyricsLoader()).start();
            if (this.evaluator != null && this.coverItem != null) {
                if (this.coverItem.getResourceItem().resourceEntity.haveOriginalSound()) {
                    // The saved "is_play_original" preference switches to the alternate mode at
                    // the start. PlayerState then gets 2 for the default mode, 1 for the alternate
                    // mode, or 4 when there is no original sound.
                    if (SettingsManager.getInstance().prefs.getBoolean("is_play_original", false) && !this.evaluator.isAltMode()) {
                        this.evaluator.toggleMode();
                    }
                    PlayerState.getInstance().setOriginal(!this.evaluator.isAltMode() ? 2 : 1);
                } else {
                    PlayerState.getInstance().setOriginal(4);
                }
                PlayerState playerState = PlayerState.getInstance();
                MicrophoneProxy.getInstance();
                // Publishes the saved reverb mode as the song mode.
                playerState.setSongMode(MicrophoneProxy.getSavedReverbMode());
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e);
            this.handler.sendEmptyMessage(1004);
        }
    }

    /**
     * Hook called with the freshly wired player before the vocal mode is chosen; empty here.
     */
    protected void onPlayerReady(PlayerControl player) {
    }

    /**
     * Stops the evaluation and keeps the recorded file for the cover.
     * Returns true when the recording is missing or too short to keep.
     */
    private boolean finalizeRecording() {
        boolean isShortRecord = false;
        // A false result from stopEvaluation means no evaluator was running, and that also counts
        // as a short record.
        boolean isStopEvaluationFailed = !stopEvaluation();
        File file = new File(CachePaths.dataDir + "sound.aac");
        // Example: a 35000-byte sound.aac is short and is not moved; a 50000-byte file is renamed
        // to the cover's local path.
        if (isStopEvaluationFailed || file.length() < 40000L) {
            isShortRecord = true;
        }
        if (!isShortRecord) {
            file.renameTo(new File(this.coverItem.getmCoverLocalPath()));
            // scoretype is "1" or "3" when scoring applies. Otherwise it is "0" and the collected
            // scores are cleared. Other score types keep the "3" set in onStart2.
            if (isScoringEnabled() && this.scoreEnabled) {
                if (getScoreType() == 1) {
                    this.coverItem.getCoverEntity().scoretype = "1";
                } else if (getScoreType() == 3) {
                    this.coverItem.getCoverEntity().scoretype = "3";
                }
            } else {
                this.coverItem.getCoverEntity().scoretype = "0";
                this.coverItem.resetCoverSocre();
            }
            this.coverItem.getCoverEntity().soundtype = "0";
            this.coverItem.getCoverEntity().status = "1";
        }
        return isShortRecord;
    }

    protected void onProgressUpdate(int percent) {
    }

    /**
     * Returns the evaluator's new mode after notifying onVocalModeChanged. It returns 2 without
     * toggling when singing has not started or no evaluator exists.
     */
    protected final int toggleVocalMode() {
        if (this.isSingStarted && this.evaluator != null) {
            int mode = this.evaluator.toggleMode();
            onVocalModeChanged(mode);
            return mode;
        }
        return 2;
    }

    /**
     * Stops the current take and drops any queued score message, so an old sentence score is not
     * displayed after the retry; onRetry learns whether an evaluator was actually stopped.
     */
    protected final void retryEvaluation() {
        if (this.isSingStarted) {
            boolean isRecovery = stopEvaluation();
            this.handler.removeMessages(1002);
            onRetry(isRecovery);
        }
    }

    /**
     * Returns false only when no evaluator existed; even then it reports, hides the lyrics, closes
     * the dialogs and sets canPlay again.
     */
    protected final synchronized boolean stopEvaluation() {
        boolean isStopped = true;
        if (this.coverItem != null) {
            // Ends the event_challenge event and reports getPlayerDuration as Challenge_Time. This
            // must come before the evaluator is released below, because getPlayerDuration returns
            // 0 once no player is active.
            PlayerState.getInstance().songResource = null;
            EventReporter eventReporter = EventReporter.getInstance();
            CoverItem coverItem = this.coverItem;
            int progress = (int) getPlayerDuration();
            ReportAgent.onEventEndWithParams(eventReporter.application, "event_challenge", EventReporter.buildCoverParams(coverItem));
            ReportAgent.onEventValue(eventReporter.application, "Challenge_Time", progress);
        }
        // Cleared before teardown so that vocal-mode and command handlers stop acting on this
        // take.
        this.isSingStarted = false;
        if (getLyricsView() != null) {
            getLyricsView().setVisibility(View.GONE);
            getLyricsView().setLyricsEntitys(null);
            getLyricsView().getController().stop();
        }
        dismissSoundPanel();
        dismissHelpDialog();
        PlayListManager.getInstance().canPlay = true;
        if (this.evaluator != null) {
            OneEvaluationController oneEvaluationController = this.evaluator;
            // Stops the scoring thread by interrupting it and dropping the reference.
            oneEvaluationController.stopped = true;
            if (oneEvaluationController.scoringThread != null) {
                oneEvaluationController.scoringThread.interrupt();
                oneEvaluationController.scoringThread = null;
            }
            // With the music stream, a recorder release is posted 1200 ms ahead as a backup while
            // the player is released; it is then removed and the recorder is released directly.
            // Otherwise the recorder is released before the player.
            if (PluginConfig.getInstance().useMusicStream()) {
                HandlerUtils.postDelayed(1200L, oneEvaluationController.releaseRecorderTask);
                oneEvaluationController.releasePlayer();
                HandlerUtils.remove(oneEvaluationController.releaseRecorderTask);
                oneEvaluationController.releaseRecorder();
            } else {
                oneEvaluationController.releaseRecorder();
                oneEvaluationController.releasePlayer();
            }
            // Nulling the evaluator makes later calls here return false and turns the
            // evaluator-guarded key and command handlers into no-ops.
            this.evaluator.evaluationListener = null;
            this.evaluator = null;
        } else {
            isStopped = false;
        }
        return isStopped;
    }

    /**
     * Needs a second back press confirmed by DoubleBackGuard, and the first press shows a toast.
     * With recording supported it finishes with goResult true; otherwise it only finalizes, with
     * endOfSong false.
     */
    protected final void onExitRequest() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再按一次退出演唱");
            }
        };
        if (DoubleBackGuard.getInstance().confirm(runnable)) {
            if (AppConfig.isRecordSupported()) {
                finishWithResult(true);
            } else {
                releaseAndFinalize();
            }
        }
    }

    /**
     * Two presses count as a pair when they come within 3500 ms of each other, and the shared
     * Counter keeps the last press time. Example: presses at 10000 and 12500 ms differ by 2500, so
     * the second ends the song; a gap of 4000 only shows the toast.
     */
    protected final void handleExitKey() {
        Counter counter = Counter.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("再点击一次右键将为您切歌");
            }
        };
        boolean isDoable = SystemClock.elapsedRealtime() - counter.value < 3500;
        // The time is stored on every press, so each press opens a new 3.5-second window.
        counter.value = SystemClock.elapsedRealtime();
        if (!isDoable) {
            runnable.run();
        }
        if (isDoable) {
            finishSong();
        }
    }

    /**
     * Runs finishWithResult(false) once; later calls do nothing.
     */
    protected final void finishSong() {
        if (!this.exitRequested) {
            this.exitRequested = true;
            finishWithResult(false);
        }
    }

    /**
     * Reports completion, releases the cache and finalizes. endOfSong is false only when a result
     * was requested and the recording is short: goResult false gives true, goResult true with a
     * short file gives false, and goResult true with a kept file gives true.
     */
    private void finishWithResult(boolean goResult) {
        EventReporter.getInstance().reportChallenge("complete");
        this.cache.release();
        boolean isShortRecord = finalizeRecording();
        onEvaluationDone(!goResult || !isShortRecord, isShortRecord);
    }

    private PlayerControl getPlayer() {
        if (this.evaluator != null) {
            return this.evaluator.player;
        }
        return null;
    }

    protected final boolean isPlayerActive() {
        return getPlayer() != null && (getPlayer().isPlaying() || getPlayer().isPaused());
    }

    /**
     * True only while the player reports that it is paused.
     */
    protected final boolean isPlayerPrepared() {
        return getPlayer() != null && getPlayer().isPaused();
    }

    /**
     * Returns the player's getDurationMs value while the player is active, else 0.
     */
    protected final long getPlayerPosition() {
        if (isPlayerActive()) {
            return getPlayer().getDurationMs();
        }
        return 0L;
    }

    /**
     * Returns the player's getPosition value while the player is active, else 0.
     */
    protected final long getPlayerDuration() {
        if (isPlayerActive()) {
            return getPlayer().getPosition();
        }
        return 0L;
    }

    /**
     * The evaluator's alternate mode is treated as original sound playing.
     */
    protected final boolean isOriginalSoundPlaying() {
        return this.evaluator != null && this.evaluator.isAltMode();
    }

    protected void onVocalModeChanged(int mode) {
        // Mode 1 publishes original state 2 and mode 2 publishes 1; any other mode leaves
        // PlayerState unchanged.
        if (mode == 1) {
            PlayerState.getInstance().setOriginal(2);
        } else if (mode == 2) {
            PlayerState.getInstance().setOriginal(1);
        }
    }

    protected void onRetry(boolean isRecovery) {
        EventReporter.getInstance().reportChallenge("Retry");
    }

    /**
     * Hook that receives each finalize result: whether the song ended and whether the recording
     * was too short to keep; empty here.
     */
    protected void onEvaluationDone(boolean endOfSong, boolean isShortRecord) {
    }

    @Override
    public final void onPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long endMS;
                if (SongRecordActivity.this.evaluator != null) {
                    List<LyricSentence> sentences = SongRecordActivity.this.evaluator.lyrics;
                    if (sentences != null) {
                        SongRecordActivity.this.lyricLines = new ArrayList<>(sentences.size());
                        List<Long> times = new ArrayList<>();
                        // Starting from Integer.MIN_VALUE makes the first sentence with tones
                        // always qualify. Example: tones 2000–5000, then a start of 21000 gives a
                        // gap of 16000, so 21000 is added; a next start of 22000 after an end of
                        // 21500 gives 500 and is skipped.
                        long lastEnd = Integer.MIN_VALUE;
                        for (LyricSentence ls : sentences) {
                            if (ls.tones.size() > 0) {
                                long begin = ls.getTone(0).begin;
                                if (begin - lastEnd >= 15000) {
                                    times.add(Long.valueOf(begin));
                                    Logger.getDebugLogger().info("curBeginTime=" + begin);
                                }
                                endMS = ls.getTone(ls.tones.size() - 1).end;
                            } else {
                                endMS = lastEnd;
                            }
                            lastEnd = endMS;
                        }
                        SongRecordActivity.this.setHighlightTimes(times);
                        for (LyricSentence sentence : sentences) {
                            SongRecordActivity.this.lyricLines.add(sentence.text);
                        }
                        ViewLyrics lyricsView = SongRecordActivity.this.getLyricsView();
                        if (lyricsView != null) {
                            lyricsView.setVisibility(View.VISIBLE);
                            // The lyrics controller follows the evaluator's player, so it is reset
                            // and started only after the player and the sentences are set.
                            lyricsView.getController().player = SongRecordActivity.this.evaluator.player;
                            lyricsView.setLyricsEntitys(sentences);
                            lyricsView.getController().reset();
                            lyricsView.getController().start();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onScore(float sentenceScore, SesScore scoreDetails) {
        Logger.with(this).info("seq = 0 score = 0.0");
        if (scoreDetails == null) {
            this.coverItem.addOneScore(0.0f);
        } else {
            sentenceScore = scoreDetails.sentenceScore;
            if (scoreDetails.hasDetails()) {
                this.coverItem.addThreeScore(scoreDetails);
            } else {
                this.coverItem.addOneScore(sentenceScore);
            }
        }
        if (this.scoreEnabled) {
            this.lastSentenceScore = (int) sentenceScore;
            Message msg = this.handler.obtainMessage(1002);
            Bundle data = new Bundle();
            data.putFloat("sentence_score", sentenceScore);
            data.putInt("sentence_index", 0);
            if (scoreDetails != null && scoreDetails.hasDetails()) {
                data.putFloat("pitch_score", scoreDetails.details.pitch);
                data.putFloat("rhythm_score", scoreDetails.details.rhythm);
                data.putFloat("lyric_score", scoreDetails.details.lyric);
            }
            msg.setData(data);
            // Sending the bundle to the handler moves the display onto the handler's thread.
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Returns true when sound adjustment must be skipped: no hardware support or no microphone,
     * each with a toast, or a player that is not active.
     */
    private boolean canAdjustSound() {
        PluginConfig.getInstance();
        if (!PluginConfig.isHardWareSupported()) {
            ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
            return true;
        } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
            ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
            return true;
        } else {
            return !isPlayerActive();
        }
    }

    protected ViewLyrics getLyricsView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Keys that PluginVersionCheck rejects go straight to the default handling.
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        Logger.getDebugLogger().info("keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up and down are consumed only while an evaluator exists; they pass the current
                // levels to onKeyAction and change nothing themselves.
                boolean handled = false;
                if (this.evaluator != null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            onKeyAction(getMusicLevel(), getMicLevel(), KeyType.UP);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            onKeyAction(getMusicLevel(), getMicLevel(), KeyType.DOWN);
                            break;
                    }
                    handled = true;
                }
                if (handled) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // In KTV style these keys are always consumed. Left and right change the music
                // level when isVolumeModeActive holds, otherwise the mic level if recording is
                // supported. A -1 result from the controller means no change, so onKeyAction is
                // skipped.
                if (isKtvStyle()) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (isVolumeModeActive()) {
                                int result = -1;
                                if (this.evaluator != null) {
                                    result = this.micControl.decreaseMusicLevel();
                                }
                                if (result != -1) {
                                    onKeyAction(getMusicLevel(), getMicLevel(), KeyType.NONE);
                                }
                            } else if (AppConfig.isRecordSupported()) {
                                int result = -1;
                                if (this.evaluator != null) {
                                    result = this.micControl.decreaseMicLevel();
                                }
                                if (result != -1) {
                                    onKeyAction(getMusicLevel(), getMicLevel(), KeyType.NONE);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (isVolumeModeActive()) {
                                int result = -1;
                                if (this.evaluator != null) {
                                    result = this.micControl.increaseMusicLevel();
                                }
                                if (result != -1) {
                                    onKeyAction(getMusicLevel(), getMicLevel(), KeyType.NONE);
                                }
                            } else if (AppConfig.isRecordSupported()) {
                                int result = -1;
                                if (this.evaluator != null) {
                                    result = this.micControl.increaseMicLevel();
                                }
                                if (result != -1) {
                                    onKeyAction(getMusicLevel(), getMicLevel(), KeyType.NONE);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_VOLUME_MUTE:
                            // Mute toggles on the saved mute flag: when muted it restores the
                            // saved volumes, otherwise it mutes. Both cases call onKeyAction
                            // unless no evaluator exists.
                            if (AppConfig.isRecordSupported()) {
                                int result = 0;
                                if (this.evaluator != null) {
                                    if (SettingsManager.getInstance().isMute()) {
                                        this.micControl.resetVolumes();
                                        result = 1;
                                    } else {
                                        this.micControl.muteVolumes();
                                    }
                                } else {
                                    result = -1;
                                }
                                if (result != -1) {
                                    onKeyAction(getMusicLevel(), getMicLevel(), KeyType.NONE);
                                }
                            }
                            break;
                    }
                    return true;
                }
                // Outside KTV style, left is consumed when the song lacks original sound (with a
                // toast) or when canSwitchOriginal returns true; otherwise it falls through to the
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!this.coverItem.getResourceItem().resourceEntity.haveOriginalSound()) {
                        ToastUtils.logAndShowResource(R.string.donot_have_original_sound);
                        return true;
                    } else if (canSwitchOriginal()) {
                        return true;
                    }
                }
                // Right goes through the double-press check and still reaches the default handling
                // afterwards.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    handleExitKey();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                boolean volumeUpHandled = false;
                PluginConfig.getInstance();
                // The app changes the volume only when the plugin disables system volume;
                // otherwise false is returned and the key is not consumed.
                if (PluginConfig.isSystemVolumeDisabled()) {
                    volumeUpHandled = increaseVolume();
                }
                return volumeUpHandled;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                boolean volumeDownHandled = false;
                PluginConfig.getInstance();
                if (PluginConfig.isSystemVolumeDisabled()) {
                    volumeDownHandled = decreaseVolume();
                }
                return volumeDownHandled;
            case 133:
                return showSoundPanel();
            // Always consumed, even when the overlay blocks the pause toggle.
            case 137:
                if (!isOverlayShowing()) {
                    togglePause();
                }
                return true;
            case 138:
                return increaseMicVolume();
            case 139:
                return decreaseMicVolume();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Consumes the key even when the player is inactive. It returns false only when recording is
     * unsupported or no evaluator exists, and it hides the overlay only when the panel is not
     * already showing.
     */
    protected final boolean showSoundPanel() {
        if (!isPlayerActive()) {
            return true;
        }
        if (!AppConfig.isRecordSupported() || this.evaluator == null) {
            return false;
        }
        ensureSoundPanel();
        if (!this.soundPanel.isShowing()) {
            hideOverlay();
            VoiceControlDialog voiceControlDialog = this.soundPanel;
            MicrophoneProxy.getInstance();
            voiceControlDialog.showMode(MicrophoneProxy.getSavedReverbMode());
        }
        return true;
    }

    /**
     * Hook that selects the KTV key layout in onKeyDown; false here.
     */
    protected boolean isKtvStyle() {
        return false;
    }

    /**
     * Hook; a true result makes onKeyDown consume left outside KTV style.
     */
    protected boolean canSwitchOriginal() {
        return false;
    }

    protected final boolean dismissHelpDialog() {
        if (this.ktvFragment != null && this.ktvFragment.isVisible()) {
            this.ktvFragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Mic steps apply only while the player is active and recording is supported. The return value
     * says whether the controller changed the level, and onKeyDown uses it as the consumed flag.
     */
    private boolean decreaseMicVolume() {
        if (isPlayerActive()) {
            if (!AppConfig.isRecordSupported()) {
                return false;
            }
            int result = -1;
            if (this.evaluator != null) {
                result = this.micControl.decreaseMicLevel();
            }
            if (result != -1) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.MIC);
            }
            return result != -1;
        }
        return false;
    }

    private boolean increaseMicVolume() {
        if (isPlayerActive()) {
            if (!AppConfig.isRecordSupported()) {
                return false;
            }
            int result = -1;
            if (this.evaluator != null) {
                result = this.micControl.increaseMicLevel();
            }
            if (result != -1) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.MIC);
            }
            return result != -1;
        }
        return false;
    }

    /**
     * Hook that receives the current music and mic levels (0 while muted) and which control
     * triggered the change.
     */
    protected void onKeyAction(int musicLevel, int micLevel, KeyType keyType) {
    }

    /**
     * Used in KTV style: true makes left and right adjust the music level, false the mic level.
     */
    protected boolean isVolumeModeActive() {
        return true;
    }

    /**
     * A true result from togglePlayback is handled as a pause: pause reporting begins,
     * pauseSinging runs and danmu becomes 1. Otherwise the pause event ends, resumeSinging runs
     * and danmu goes back to 2. Nothing happens without an evaluator.
     */
    protected final void togglePause() {
        if (this.evaluator != null) {
            if (this.evaluator.togglePlayback()) {
                ReportAgent.onEventBegin(EventReporter.getInstance().application, "event_challenge_pause");
                pauseSinging();
                PlayerState.getInstance().setDanmu(1);
                return;
            }
            EventReporter eventReporter = EventReporter.getInstance();
            CoverItem coverItem = this.coverItem;
            ReportAgent.onEventEndWithParams(eventReporter.application, "event_challenge_pause", EventReporter.buildCoverParams(coverItem));
            resumeSinging();
            PlayerState.getInstance().setDanmu(2);
        }
    }

    /**
     * Music volume steps work only while the player is active; the return value says whether the
     * level changed.
     */
    private boolean decreaseVolume() {
        int result;
        if (isPlayerActive()) {
            if (this.evaluator == null) {
                result = -1;
            } else {
                result = this.micControl.decreaseMusicLevel();
            }
            if (result != -1) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.VOL);
            }
            return result != -1;
        }
        return false;
    }

    @Override
    public void finish() {
        // Cleared before finishing so the following onPause does not run releaseAndFinalize.
        this.running = false;
        super.finish();
    }

    private boolean increaseVolume() {
        int result;
        if (isPlayerActive()) {
            if (this.evaluator == null) {
                result = -1;
            } else {
                result = this.micControl.increaseMusicLevel();
            }
            if (result != -1) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.VOL);
            }
            return result != -1;
        }
        return false;
    }

    /**
     * Needs record support and a resource whose SongResourceUtil score type is not "0"; a null
     * anywhere from coverItem down to its resource makes it false.
     */
    private boolean hasScoreSupport() {
        SongResourceEntity resource;
        return this.isUserLoggined && this.coverItem != null && this.coverItem.getResourceItem() != null && (resource = this.coverItem.getResourceItem().resourceEntity) != null && !"0".equals(SongResourceUtil.getScoreType(resource));
    }

    /**
     * 0 means no scoring; otherwise it is the value last given to onScoreType, 3 by default.
     */
    protected final int getScoreType() {
        return hasScoreSupport() ? this.scoreType : 0;
    }

    protected final boolean isScoringEnabled() {
        return getScoreType() != 0;
    }

    /**
     * Flips and saves the score display choice only when an evaluator exists, the ClickThrottle
     * check passes and scoring is available; onScoreModeChanged lets the subclass refresh.
     */
    protected final void toggleScore() {
        if (this.evaluator != null && ClickThrottle.throttle() && isScoringEnabled()) {
            this.scoreEnabled = !this.scoreEnabled;
            SettingsManager.getInstance().setScore(this.scoreEnabled);
            onScoreModeChanged();
        }
    }

    private void setScoreEnabled(boolean enabled) {
        // Acts only when the requested state differs, so OpenScore while scoring is on changes
        // nothing. ClickThrottle.throttle() is still called before that comparison is made.
        if (this.evaluator != null && ClickThrottle.throttle() && isScoringEnabled() && this.scoreEnabled != enabled) {
            this.scoreEnabled = !this.scoreEnabled;
            SettingsManager.getInstance().setScore(this.scoreEnabled);
            onScoreModeChanged();
        }
    }

    /**
     * Restarts playback only when the player is not paused, then lets the subclass refresh its
     * controls.
     */
    protected final void resumeAfterNetworkError() {
        if (this.evaluator != null) {
            if (!isPlayerPrepared()) {
                this.evaluator.togglePlayback();
            }
            refreshControls();
        }
    }

    @Override
    public final void onStart2() {
        Logger.with(this).info("doStartEvaluate");
        if (this.evaluator != null) {
            this.coverItem.getCoverEntity().scoretype = "3";
            CoverEntity coverEntity = this.coverItem.getCoverEntity();
            OneEvaluationController oneEvaluationController = this.evaluator;
            coverEntity.mSampleRate = oneEvaluationController.recorder != null ? oneEvaluationController.recorder.getMixSampleRate() : 44100;
            this.evaluator.startEvaluation();
            this.isSingStarted = true;
        }
        if (SettingsManager.getInstance().prefs.getBoolean("first_challenge", true)) {
            new HelpDialogFragment().show(getSupportFragmentManager(), "HelpDialogFragment");
            SettingsManager.getInstance().prefs.putBoolean("first_challenge", false);
        }
        if (this.coverItem != null) {
            // Begins event_challenge, which stopEvaluation ends.
            ReportAgent.onEventBegin(EventReporter.getInstance().application, "event_challenge");
        }
    }

    @Override
    public void onReadyToPlay() {
        VolumeController volumeController = this.micControl;
        if (SettingsManager.getInstance().isMute()) {
            volumeController.muteVolumes();
        } else {
            volumeController.resetVolumes();
        }
        MicrophoneProxy.getInstance().applyReverbMode(MicrophoneProxy.getSavedReverbMode(), true);
    }

    public void onEventMainThread(StartPlay play) {
        // Remote play commands are ignored while PlayListManager.canPlay is cleared (recording).
        if (PlayListManager.getInstance().canPlay) {
            finishSong();
        }
    }

    public void onEventMainThread(Next next) {
        // Remote next commands are ignored while PlayListManager.canPlay is cleared (recording).
        if (PlayListManager.getInstance().canPlay) {
            finishSong();
        }
    }

    /**
     * Retry acts only while a take is in progress.
     */
    public void onEventMainThread(Retry retry) {
        retryEvaluation();
    }

    /**
     * Ignored while the overlay shows or a delayed pause is pending. When isPlaying2 is false,
     * GoAnimation runs and the toggle follows 3000 ms later as message 1007; otherwise the toggle
     * happens at once.
     */
    public void onEventMainThread(Pause pause) {
        if (!isOverlayShowing() && !this.pausePending && this.evaluator != null) {
            if (!this.evaluator.isPlaying2()) {
                this.pausePending = true;
                new GoAnimation(this).start(1000L);
                this.handler.sendEmptyMessageDelayed(1007, 3000L);
                return;
            }
            togglePause();
        }
    }

    public void onEventMainThread(VolDown evt) {
        decreaseVolume();
    }

    public void onEventMainThread(VolUp evt) {
        increaseVolume();
    }

    /**
     * Sets the music level from the command while the player is active; onKeyAction runs only when
     * the controller accepts the value.
     */
    public void onEventMainThread(SetVol cmd) {
        int result;
        int position = cmd.params;
        if (isPlayerActive()) {
            boolean changed = false;
            if (this.evaluator == null) {
                result = -1;
            } else {
                result = this.micControl.setMusicLevel(position);
            }
            if (result != -1) {
                changed = true;
            }
            if (changed) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.VOL);
            }
        }
    }

    /**
     * OpenScore and CloseScore both go through setScoreEnabled with the wanted state.
     */
    public void onEventMainThread(OpenScore evt) {
        setScoreEnabled(true);
    }

    public void onEventMainThread(CloseScore evt) {
        setScoreEnabled(false);
    }

    /**
     * Echo switches away from original sound and Original switches to it. Each acts only during a
     * take, with no overlay, and when not already in the target state.
     */
    public void onEventMainThread(Echo evt) {
        if (this.isSingStarted && !isOverlayShowing() && isOriginalSoundPlaying()) {
            toggleVocalMode();
        }
    }

    public void onEventMainThread(MicVolDown cmd) {
        decreaseMicVolume();
    }

    public void onEventMainThread(MicVolUp cmd) {
        increaseMicVolume();
    }

    /**
     * Sets the mic level from the command, only while the player is active and recording is
     * supported.
     */
    public void onEventMainThread(SetMicVol cmd) {
        int result;
        int position = cmd.params;
        if (isPlayerActive() && AppConfig.isRecordSupported()) {
            if (this.evaluator == null) {
                result = -1;
            } else {
                result = this.micControl.setMicLevel(position);
            }
            if (result != -1) {
                onKeyAction(getMusicLevel(), getMicLevel(), KeyType.MIC);
            }
        }
    }

    public void onEventMainThread(Original evt) {
        if (this.isSingStarted && !isOverlayShowing() && !isOriginalSoundPlaying()) {
            toggleVocalMode();
        }
    }

    /**
     * Values below 0 are ignored. With the panel open and reverb not enabled, modes 1, 3 and 5
     * click the matching panel button and other values do nothing. With the panel closed and an
     * evaluator present, the mode is applied if it differs and the panel opens on it.
     */
    public void onEventMainThread(SoundConsole sc) {
        if (canAdjustSound()) {
            return;
        }
        if (sc.getValue() >= 0) {
            int mode = sc.getValue();
            ensureSoundPanel();
            if (this.soundPanel.isShowing()) {
                VoiceControlDialog voiceControlDialog = this.soundPanel;
                PluginConfig.getInstance();
                if (!PluginConfig.isReverbEnabled()) {
                    if (mode == 1) {
                        voiceControlDialog.recordModeButton.requestFocus();
                        voiceControlDialog.recordModeButton.performClick();
                    } else if (mode == 3) {
                        voiceControlDialog.ktvModeButton.requestFocus();
                        voiceControlDialog.ktvModeButton.performClick();
                    } else if (mode == 5) {
                        voiceControlDialog.concertModeButton.requestFocus();
                        voiceControlDialog.concertModeButton.performClick();
                    }
                }
                return;
            }
            if (this.evaluator != null) {
                MicrophoneProxy.getInstance();
                if (MicrophoneProxy.getSavedReverbMode() != mode) {
                    MicrophoneProxy.getInstance().setReverbMode(mode);
                    this.soundPanel.resetDismissTimer();
                }
                hideOverlay();
                this.soundPanel.showMode(mode);
            }
        }
    }

    /**
     * Steps reverb down in an open panel, or opens the panel in mode 0 when an evaluator exists;
     * ReverbUp mirrors this upward.
     */
    public void onEventMainThread(ReverbDown reverbDown) {
        if (canAdjustSound()) {
            return;
        }
        ensureSoundPanel();
        if (this.soundPanel.isShowing()) {
            this.soundPanel.stepReverbByKey(false);
        } else if (this.evaluator != null) {
            hideOverlay();
            this.soundPanel.showMode(0);
        }
    }

    public void onEventMainThread(ReverbUp reverbUp) {
        if (canAdjustSound()) {
            return;
        }
        ensureSoundPanel();
        if (this.soundPanel.isShowing()) {
            this.soundPanel.stepReverbByKey(true);
        } else if (this.evaluator != null) {
            hideOverlay();
            this.soundPanel.showMode(0);
        }
    }

    /**
     * Toggles only when isPlaying2 is true, the opposite test from the one in the Pause handler.
     */
    public void onEventMainThread(Resume resume) {
        if (!isOverlayShowing() && this.evaluator != null && this.evaluator.isPlaying2()) {
            togglePause();
        }
    }

    /**
     * Both levels read 0 while muted and the saved level otherwise.
     */
    private static int getMusicLevel() {
        return SettingsManager.getInstance().isMute() ? 0 : SettingsManager.getInstance().getVolLevel();
    }

    private static int getMicLevel() {
        return SettingsManager.getInstance().isMute() ? 0 : SettingsManager.getInstance().getMicVolLevel();
    }

    /**
     * Called by togglePause after a resume; pauseSinging is its counterpart after a pause.
     */
    protected abstract void resumeSinging();

    /**
     * Receives message 1002 values on the handler's thread; detail scores are 0 when the sentence
     * had none.
     */
    protected abstract void showScores(float sentenceScore, float lyricScore, float pitchScore, float rhythmScore);

    /**
     * Receives the sentence start times chosen in onPrepared.
     */
    protected abstract void setHighlightTimes(List<Long> list);

    protected abstract boolean isOverlayShowing();

    protected abstract void refreshControls();

    /**
     * Called for message 1006, after a stall ends while the player is paused.
     */
    protected abstract void onPlaybackRecovered();

    protected abstract void hideOverlay();

    protected abstract void onScoreModeChanged();

    protected abstract void pauseSinging();

    /**
     * Tells onKeyAction which control triggered it: UP and DOWN for the arrow keys, VOL for music
     * volume, MIC for mic volume, and NONE for KTV-style left, right and mute.
     */
    public enum KeyType {
        NONE,
        UP,
        DOWN,
        VOL,
        MIC
    }
}
