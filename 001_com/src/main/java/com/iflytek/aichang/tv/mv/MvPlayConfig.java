package com.iflytek.aichang.tv.mv;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MVUrl;
import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * The trial of VIP content for a user without VIP service: which player runs a trial (mode), how
 * long it may play, and what happens when the time is used up. Concerts and the home video get
 * playTimeMs (five minutes unless the server config says otherwise); a live concert may be tried
 * only once, so the played time of live trials adds up and is never given back. The MV and song
 * players set their own 30-second trials on the fields. Every answer asks LoginManager, so only a
 * real VIP service lifts the gate.
 */
public class MvPlayConfig {
    public static final int MODE_CONCERT = 1;
    public static final int MODE_MUSIC = 2;
    public static final int MODE_MV = 3;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;
    public static final int DEFAULT_TRIAL_MS = 5 * 60 * 1000;

    public static final class MvPlayConfigHolder {
        private static final MvPlayConfig INSTANCE = new MvPlayConfig();

        public static MvPlayConfig getInstance() {
            return INSTANCE;
        }
    }

    public static final class Holder {
        public static MvPlayConfig get() {
            return MvPlayConfigHolder.getInstance();
        }
    }

    /**
     * The player whose trial runs: MODE_CONCERT, MODE_MUSIC or MODE_MV.
     */
    public int mode = MODE_CONCERT;
    /**
     * Length of the running trial in ms of playback.
     */
    public int trialDuration;
    /**
     * Trial length of concerts and the home video; the server config (playTime) may change it.
     */
    public int playTimeMs = DEFAULT_TRIAL_MS;
    /**
     * Runs once when the trial time is used up (the screen's VIP prompt).
     */
    public Runnable callback;
    /**
     * The VIP resource on trial, for the purchase page.
     */
    public IVipResource vipInfo;
    public final MVPlayController playController = MVPlayController.getInstance();
    /**
     * Counts the played time of the running trial and ends it.
     */
    public final TrialTips dialogs = new TrialTips();

    int playState = PLAY_STATE_PLAYING;
    private boolean liveTrial;
    private long liveTrialPlayedMs;

    private MvPlayConfig() {
    }

    private static boolean isLive(ConcertBanner concert) {
        return concert.concertType != null
                && ConcertBanner.getConcertStatus(concert) == ConcertBanner.STATUS_LIVE;
    }

    /**
     * True when the concert is for VIP users, the user has no VIP service, and a trial is still
     * possible (a live concert only once): the screen then plays it as a trial.
     */
    public static boolean isTrial(ConcertBanner concert) {
        return concert != null && concert.notFree_new
                && !LoginManager.getInstance().refreshVipService()
                && MvPlayConfigHolder.getInstance().isTrialAllowed(concert);
    }

    /**
     * A replay may be tried each time; a live concert while its one trial has time left.
     */
    public boolean isTrialAllowed(ConcertBanner concert) {
        return concert != null && (!isLive(concert) || liveTrialLeft());
    }

    /**
     * Whether a live stream may be tried at a VIP item or rate: a live concert is tried only
     * once, whatever item or rate is chosen, so this is the time left of that one trial.
     */
    public boolean canTrial(String playId, int rate) {
        return liveTrialLeft();
    }

    private boolean liveTrialLeft() {
        return liveTrialPlayedMs < playTimeMs;
    }

    /**
     * Starts the concert trial of the given player; a live one only gets the time that is left.
     * When the time is used up the message is shown and onEnd runs.
     */
    public void startTrial(Runnable onEnd, VideoPlayer player, boolean live, String message) {
        cancelTrial();
        mode = MODE_CONCERT;
        liveTrial = live;
        callback = onEnd;
        trialDuration = live ? (int) Math.max(0, playTimeMs - liveTrialPlayedMs) : playTimeMs;
        dialogs.show(new TrialTipListener(this, player, message));
    }

    /**
     * Ends the running trial of that player (it stops, or plays what needs no VIP).
     */
    public void stopTrial(int mode) {
        if (this.mode == mode) {
            cancelTrial();
        }
    }

    public void cancelTrial() {
        dialogs.cancel();
        callback = null;
        vipInfo = null;
        liveTrial = false;
        playState = PLAY_STATE_PLAYING;
    }

    /**
     * Another player (or content that needs no VIP) takes over: any trial ends.
     */
    public void setMode(int mode) {
        cancelTrial();
        this.mode = mode;
    }

    /**
     * PLAY_STATE_PAUSED holds the trial clock until the player plays again.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * True when the MV url is for VIP users and the user has no VIP service.
     */
    public boolean isBlocked(MVUrl url) {
        return url != null && url.isVip() && !LoginManager.getInstance().refreshVipService();
    }

    public void openVipPurchase() {
        LoginManager.getInstance().checkVipResource(BaseActivity.currentActivity, vipInfo);
    }

    /**
     * Called when a trial starts counting: remembers what is tried, for the purchase page.
     */
    void onTrialShown() {
        playState = PLAY_STATE_PLAYING;
        if (mode == MODE_MV) {
            if (playController.mvList != null && playController.currentIndex >= 0
                    && playController.currentIndex < playController.mvList.size()) {
                vipInfo = playController.mvList.get(playController.currentIndex);
            }
        } else if (mode == MODE_MUSIC) {
            vipInfo = MusicPlayer.getInstance().getCurrentBean();
        }
    }

    void onTrialPlayed(long ms) {
        if (liveTrial) {
            liveTrialPlayedMs += ms;
        }
    }

    void endTrial() {
        Runnable onEnd = callback;
        callback = null;
        liveTrial = false;
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
