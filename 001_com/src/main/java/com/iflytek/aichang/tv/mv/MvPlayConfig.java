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

    /**
     * The same one instance, under the holder name the song player and the config loader use.
     */
    public static final class Holder {
        public static MvPlayConfig get() {
            return MvPlayConfigHolder.INSTANCE;
        }

        public static MvPlayConfig getInstance() {
            return MvPlayConfigHolder.INSTANCE;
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
    /**
     * The MV screen's names for mode, callback and dialogs: it sets state and timeoutRunnable,
     * then tipScheduler.schedule takes them over as the trial's mode and callback.
     */
    public int state = MODE_CONCERT;
    public Runnable timeoutRunnable;
    public final TrialTips tipScheduler = dialogs;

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
     * True when the concert is for VIP users and the user has no VIP service, whether or not a
     * trial is left: it plays only as a trial, which ends at once when none is left.
     */
    public static boolean isVipConcert(ConcertBanner concert) {
        return concert != null && concert.notFree_new
                && !LoginManager.getInstance().refreshVipService();
    }

    /**
     * True when the concert is for VIP users, the user has no VIP service, and a trial is still
     * possible (a live concert only once): the screen then plays it as a trial.
     */
    public static boolean isTrial(ConcertBanner concert) {
        return isVipConcert(concert) && MvPlayConfigHolder.getInstance().isTrialAllowed(concert);
    }

    /**
     * The VR screen's name for isTrial: the concert is offered as a free trial.
     */
    public static boolean isFreeTrial(ConcertBanner concert) {
        return isTrial(concert);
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

    /**
     * The home video's name for canTrial: may the live item be tried at the chosen rate.
     */
    public boolean isRateAllowed(String playId, int rate) {
        return canTrial(playId, rate);
    }

    /**
     * The VR screen's name for canTrial.
     */
    public boolean canPreview(String playId, int rate) {
        return canTrial(playId, rate);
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
     * startTrial under the names the home video (showTrialTip), the VR screen (checkVip) and the
     * concert screen (startTrialTimer) call it by.
     */
    public void showTrialTip(Runnable onEnd, VideoPlayer player, boolean live, String message) {
        startTrial(onEnd, player, live, message);
    }

    public void checkVip(Runnable onEnd, VideoPlayer player, boolean live, String message) {
        startTrial(onEnd, player, live, message);
    }

    public void startTrialTimer(Runnable onEnd, VideoPlayer player, boolean live, String message) {
        startTrial(onEnd, player, live, message);
    }

    /**
     * Ends the running trial of that player (it stops, or plays what needs no VIP).
     */
    public void stopTrial(int mode) {
        if (this.mode == mode) {
            cancelTrial();
        }
    }

    /**
     * The screen of that player stops: its trial ends (a live trial keeps the time it used).
     */
    public void stopTrialTimer(int mode) {
        stopTrial(mode);
    }

    public void onPageStop(int mode) {
        stopTrial(mode);
    }

    /**
     * The player of that mode skips to another item: the trial of the one it leaves ends, and the
     * next one starts its own if it needs VIP.
     */
    public void handleSkip(int mode) {
        stopTrial(mode);
    }

    public void cancelTrial() {
        dialogs.cancel();
        callback = null;
        timeoutRunnable = null;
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
        this.state = mode;
    }

    /**
     * The MV screen's name for setMode.
     */
    public void setState(int state) {
        setMode(state);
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
     * openVipPurchase under the names the MV controller (openVip) and the song controller
     * (openPurchase) call it by.
     */
    public void openVip() {
        openVipPurchase();
    }

    public void openPurchase() {
        openVipPurchase();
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
