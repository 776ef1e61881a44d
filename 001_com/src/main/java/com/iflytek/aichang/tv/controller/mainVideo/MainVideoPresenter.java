/*
 * Drives concert playback in a video cell and in its full-size takeover. loadPlayUrl fetches the
 * concert, chooses the list of play IDs, the starting entry and the rate; requestLiveUrl then
 * fetches the stream URL and hands it to the registered PlayUrlCallback. attachPlayer later binds
 * a host and a VideoPlayer, builds the control view and installs the player listeners. Those
 * listeners, like ConcertItemSelectListener and the rate listener, read and write this class's
 * package-private fields directly. startTrial arms a runnable that ends a trial with the VIP tip,
 * and stopPlayback tears the attached view down once, guarded by attached.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertItemRequest;
import com.iflytek.aichang.tv.http.request.LiveUrlRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.aichang.tv.model.RateUrl;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.challenge.player.Readiness;
import com.iflytek.challenge.player.VideoControllerView;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import java.util.HashMap;
import java.util.List;

public final class MainVideoPresenter implements PlaySource, Readiness {
    ViewGroup anchorView;
    /**
     * True between attachPlayer and stopPlayback. It makes teardown happen once, and it decides
     * whether the trial runnable reaches the callback and whether ads are requested.
     */
    boolean attached;
    VideoControllerView controlView;
    ConcertBanner concert;
    /**
     * Either the concert's contentid or its content_bak_id list, chosen by concertType in
     * loadPlayUrl; currentIndex indexes into it.
     */
    List<ConcertID> concertIds;
    int concertType;
    int currentIndex;
    String currentPlayId;
    RateUrl currentRateUrl;
    /**
     * Null after detachCallback or stop; showError then does nothing at all, not even
     * stopPlayback.
     */
    PlayUrlCallback callback;
    /**
     * Set from the concert on load, forced true by startTrial, and cleared when a free entry or
     * rate is chosen; isVipRequired further ignores it for current VIP users.
     */
    boolean needsVip;
    /**
     * Position that PlayerPreparedListener seeks to after prepare, used only for concertType 2 and
     * only when non-zero.
     */
    int resumePosition;
    /**
     * Handles a rate picked in the rates dialog. A VIP rate without VIP service either stops with
     * the VIP tip, when the type is 0 and the rate is not allowed, or starts a trial; any other
     * pick clears needsVip.
     */
    RatesDialogFragment.OnRateClickListener rateClickListener = new RatesDialogFragment.OnRateClickListener() {
        @Override
        public final void onRateClick(int level, boolean vipRate) {
            boolean keepPosition = true;
            if (vipRate && !LoginManager.getInstance().refreshVipService()) {
                if (MainVideoPresenter.this.concertType == 0 && !MvPlayConfig.MvPlayConfigHolder.getInstance().isRateAllowed(MainVideoPresenter.this.currentPlayId, level)) {
                    LoginManager.getInstance().showVipTip(MainVideoPresenter.this.anchorView.getContext(), MainVideoPresenter.this.concert);
                    MainVideoPresenter.this.stopPlayback(2);
                    return;
                }
                MainVideoPresenter.this.startTrial(true);
            } else {
                MainVideoPresenter.this.needsVip = false;
                MvPlayConfig.MvPlayConfigHolder.getInstance().setMode(1);
            }
            MainVideoPresenter.this.controlView.setRateText(level);
            MainVideoPresenter mainVideoPresenter = MainVideoPresenter.this;
            mainVideoPresenter.rateLevel = level;
            mainVideoPresenter.player.setRate(level);
            // Position is kept only for concertType 2 without a VIP requirement; the player then
            // restarts and a URL for the same play ID at the new level is requested.
            if (mainVideoPresenter.concertType != 2 || mainVideoPresenter.needsVip) {
                keepPosition = false;
            }
            if (keepPosition) {
                mainVideoPresenter.resumePosition = mainVideoPresenter.player.getCurrentPosition();
            } else {
                mainVideoPresenter.resumePosition = 0;
            }
            mainVideoPresenter.player.stop();
            mainVideoPresenter.player.reset();
            mainVideoPresenter.player.prepareAsync();
            mainVideoPresenter.requestLiveUrl(mainVideoPresenter.concert.uuid, ConcertFragment.getConcertType(mainVideoPresenter.concert), mainVideoPresenter.currentPlayId, mainVideoPresenter.rateLevel);
        }
    };
    /**
     * Starts at 2 until loadPlayUrl picks a level; the rate dialog and playlist clicks also change
     * it.
     */
    int rateLevel = 2;
    private MainVideoHost host;
    /**
     * Built lazily by the first startTrial call and reused afterwards; it is passed to the
     * callback only while attached.
     */
    Runnable trialRunnable;
    VideoPlayer player;
    private boolean reported;
    /**
     * Set after a live URL arrives; isPlayUrlReady also requires currentRateUrl, which the trial
     * end resets to null.
     */
    boolean urlReady;

    /**
     * Stores the callback first, so errors from the request can reach it, then posts the concert
     * request; all further work happens in the response listener.
     */
    @Override
    public final void loadPlayUrl(String concertId, PlayUrlCallback playUrlCallback) {
        this.callback = playUrlCallback;
        new ConcertItemRequest(concertId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity entity = (ResponseEntity) response;
                // A missing entity or result takes the error path, which acts only while a
                // callback is attached.
                if (entity == null || entity.Result == null) {
                    MainVideoPresenter.this.showError("获取播放地址失败");
                    return;
                }
                MainVideoPresenter.this.concert = (ConcertBanner) entity.Result;
                MainVideoPresenter.this.concertType = ConcertFragment.getConcertType(MainVideoPresenter.this.concert);
                MainVideoPresenter mainVideoPresenter = MainVideoPresenter.this;
                MvPlayConfig.MvPlayConfigHolder.getInstance();
                mainVideoPresenter.needsVip = MvPlayConfig.isVipConcert(mainVideoPresenter.concert);
                Logger.getInstance().debug("needVip-----" + MainVideoPresenter.this.needsVip + "----" + MainVideoPresenter.this.concertType);
                // concertType 0 plays from contentid and any other type from content_bak_id; a
                // null or empty list is a resource error.
                if (MainVideoPresenter.this.concertType == 0) {
                    if (MainVideoPresenter.this.concert == null || MainVideoPresenter.this.concert.contentid == null || MainVideoPresenter.this.concert.contentid.size() == 0) {
                        MainVideoPresenter.this.showError("资源错误，未找到播放ID");
                        return;
                    }
                    MainVideoPresenter.this.concertIds = MainVideoPresenter.this.concert.contentid;
                } else if (MainVideoPresenter.this.concert == null || MainVideoPresenter.this.concert.content_bak_id == null || MainVideoPresenter.this.concert.content_bak_id.size() == 0) {
                    MainVideoPresenter.this.showError("资源错误，未找到播放ID");
                    return;
                } else {
                    MainVideoPresenter.this.concertIds = MainVideoPresenter.this.concert.content_bak_id;
                }
                // For a VIP concert the first entry is used, with the best listed level: 4 only
                // when payment is enabled, then 3, then 2, else 1, and 2 for an empty list. For
                // example, levels [1, 3] with payment enabled give 3.
                if (MainVideoPresenter.this.needsVip) {
                    List<Integer> ratelevel = MainVideoPresenter.this.concert.ratelevel;
                    if (ratelevel == null || ratelevel.size() == 0) {
                        MainVideoPresenter.this.rateLevel = 2;
                    } else if (ComponentConfigManager.getInstance().isPayEnabled && ratelevel.contains(4)) {
                        MainVideoPresenter.this.rateLevel = 4;
                    } else if (ratelevel.contains(3)) {
                        MainVideoPresenter.this.rateLevel = 3;
                    } else if (ratelevel.contains(2)) {
                        MainVideoPresenter.this.rateLevel = 2;
                    } else {
                        MainVideoPresenter.this.rateLevel = 1;
                    }
                    MainVideoPresenter.this.currentPlayId = MainVideoPresenter.this.concertIds.get(0).playId;
                    MainVideoPresenter.this.concert.rateUrls = MainVideoPresenter.this.concertIds.get(0).playUrlList;
                    MainVideoPresenter.this.currentIndex = 0;
                } else {
                    // Otherwise the first entry the user may play is chosen; null means every
                    // entry is VIP and the user has no VIP service.
                    ConcertID concertID = MainVideoPresenter.this.selectPlayableConcert(MainVideoPresenter.this.concertIds);
                    if (concertID == null) {
                        MainVideoPresenter.this.showError("资源错误，未找到播放ID");
                        return;
                    }
                    MainVideoPresenter.this.currentPlayId = concertID.playId;
                    MainVideoPresenter.this.rateLevel = concertID.getDefaultRate(LoginManager.getInstance().refreshVipService(), ComponentConfigManager.getInstance().isPayEnabled);
                    MainVideoPresenter.this.concert.rateUrls = concertID.playUrlList;
                }
                MainVideoPresenter.this.requestLiveUrl(MainVideoPresenter.this.concert.uuid, MainVideoPresenter.this.concertType, MainVideoPresenter.this.currentPlayId, MainVideoPresenter.this.rateLevel);
            }

            @Override
            public final void onResponseFailed(Object response, boolean isCache) {
                MainVideoPresenter.this.showError("获取播放地址失败");
            }

            @Override
            public final void onResponseError(VolleyError error) {
                MainVideoPresenter.this.showError("获取播放地址失败");
            }
        })).postRequest();
    }

    /**
     * Does nothing without a callback, so a detached or stopped presenter shows no toast.
     * Otherwise it toasts the message, reports the failure, and stops playback with result -1.
     */
    final void showError(String message) {
        if (this.callback != null) {
            ToastUtils.logAndShow(message);
            this.callback.onPlayUrlFailed();
            stopPlayback(-1);
        }
    }

    /**
     * Returns the first free entry, or the first entry of all for a VIP user, and moves
     * currentIndex to it; on null, currentIndex is left unchanged.
     */
    final ConcertID selectPlayableConcert(List<ConcertID> candidates) {
        for (int i = 0; i < candidates.size(); i++) {
            ConcertID concertID = candidates.get(i);
            if (!concertID.isVip() || LoginManager.getInstance().refreshVipService()) {
                this.currentIndex = i;
                return concertID;
            }
        }
        return null;
    }

    /**
     * Requests the stream URLs for one play ID at one level; only the first returned RateUrl is
     * used, and currentPlayId is set to playId only once a usable URL arrives.
     */
    final void requestLiveUrl(String uuid, int type, final String playId, int level) {
        new LiveUrlRequest(uuid, level, LoginManager.getInstance().getCurrentUser().getUserhashid(), false, type, playId, new DefaultResponseDelivery1<List<RateUrl>>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity entity = (ResponseEntity) response;
                // An empty result list, like an empty playUrl below, ends in showError.
                if (entity.Result == null || ((List) entity.Result).size() <= 0) {
                    MainVideoPresenter.this.showError("获取播放地址失败");
                    return;
                }
                RateUrl rateUrl = (RateUrl) ((List) entity.Result).get(0);
                if (TextUtils.isEmpty(rateUrl.playUrl)) {
                    showFailure();
                    return;
                }
                MainVideoPresenter.this.currentPlayId = playId;
                if (MainVideoPresenter.this.callback != null) {
                    // The trial runnable is handed over only while attached; before attachPlayer
                    // the callback receives null.
                    MainVideoPresenter.this.callback.onPlayUrlReady(rateUrl.playUrl, MainVideoPresenter.this.needsVip, MainVideoPresenter.this.attached ? MainVideoPresenter.this.trialRunnable : null);
                }
                if (MainVideoPresenter.this.controlView != null) {
                    MainVideoPresenter.this.controlView.showIfHidden();
                }
                MainVideoPresenter.this.currentRateUrl = rateUrl;
                MainVideoPresenter.this.urlReady = true;
            }

            @Override
            public final void onResponseFailed(Object response, boolean isCache) {
                showFailure();
            }

            private void showFailure() {
                MainVideoPresenter.this.showError("获取播放地址失败");
            }

            @Override
            public final void onResponseError(VolleyError error) {
                MainVideoPresenter.this.showError("获取播放地址失败");
            }
        })).postRequest();
    }

    /**
     * Null until the first live URL arrives, and again after the trial end clears currentRateUrl.
     */
    @Override
    public final String getPlayUrl() {
        if (this.currentRateUrl == null) {
            return null;
        }
        return this.currentRateUrl.playUrl;
    }

    @Override
    public final boolean isLiveConcert() {
        return this.concertType == 0;
    }

    /**
     * True only when VIP is needed and the user lacks VIP service right now; refreshVipService is
     * queried on every call.
     */
    @Override
    public final boolean isVipRequired() {
        return this.needsVip && !LoginManager.getInstance().refreshVipService();
    }

    /**
     * Needs both a current URL and the flag; because the trial end clears currentRateUrl, this
     * turns false even though urlReady stays true.
     */
    @Override
    public final boolean isPlayUrlReady() {
        if (this.currentRateUrl == null) {
            return false;
        }
        return this.urlReady;
    }

    @Override
    public final void detachCallback() {
        this.callback = null;
    }

    /**
     * Binds the full-size host and player, and does nothing until a concert has loaded. The
     * control view and anchor view are created before the listeners and the key handler that use
     * them, and trial or full mode is decided only after the player's rate is set.
     */
    @Override
    public final void attachPlayer(MainVideoHost videoHost, VideoPlayer videoPlayer) {
        if (this.concert != null) {
            this.resumePosition = 0;
            this.attached = true;
            videoPlayer.setVolume(5.0f, 5.0f);
            this.controlView = new VideoControllerView(videoHost.getContext(), this.concert);
            this.player = videoPlayer;
            this.player.setIndex(this.currentIndex);
            this.host = videoHost;
            this.host.release();
            this.anchorView = videoHost.showLaunchView();
            this.controlView.setBanner(this.concert);
            this.controlView.setTrailer(this);
            isVipRequired();
            this.controlView.setAnchorView(this.anchorView);
            this.controlView.setPlayer(this.player);
            // Rate choice and the playlist appear only for a free concert or a VIP user; the
            // playlist also needs more than one entry.
            if (!this.concert.notFree_new || LoginManager.getInstance().refreshVipService()) {
                this.controlView.setRates(this.rateLevel, this.rateClickListener);
                if (this.concertIds.size() > 1) {
                    this.controlView.setPlaylist(this.concertIds, new ConcertItemSelectListener(this));
                }
            }
            this.player.setOnPreparedListener(new PlayerPreparedListener(this));
            // Looping, together with PlayerCompletionListener's restart, keeps the stream
            // repeating.
            this.player.mediaPlayer.setLooping(true);
            this.player.setRate(this.rateLevel);
            this.player.setOnInfoListener(this.controlView);
            this.player.setOnBufferingUpdateListener(this.controlView);
            this.player.setOnErrorListener(new PlayerErrorListener(this));
            this.player.setOnCompletionListener(new PlayerCompletionListener(this));
            if (this.player.isPlaying()) {
                this.player.pause();
            }
            videoHost.setListener(new KeyEventHandler() {
                @Override
                public final boolean handleKeyEvent(KeyEvent event) {
                    // Key-down events go first to the control view's own key handling; anything it
                    // does not consume, and every other action, falls through to dispatchKeyEvent.
                    if (event.getAction() != KeyEvent.ACTION_DOWN || !MainVideoPresenter.this.controlView.handleKeyEvent(event.getKeyCode(), event)) {
                        return MainVideoPresenter.this.controlView.dispatchKeyEvent(event);
                    }
                    return true;
                }
            });
            this.controlView.exitListener = new VideoControllerView.OnExitListener() {
                @Override
                public final void onExit() {
                    MainVideoPresenter.this.stopPlayback(1);
                }
            };
            // A player that is already prepared gets the same loading-hide that
            // PlayerPreparedListener gives on prepare.
            if (this.player.isPrepared()) {
                this.controlView.hideLoading();
            }
            if (isVipRequired()) {
                startTrial(false);
            } else {
                MvPlayConfig.MvPlayConfigHolder.getInstance().setMode(1);
            }
            // Shows the controls and requests the ad for the current play ID 150 ms later, on the
            // control view's handler.
            this.controlView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainVideoPresenter.this.controlView.show();
                    MainVideoPresenter.this.controlView.requestAdForPlayId(MainVideoPresenter.this.currentPlayId);
                }
            }, 150);
        }
    }

    /**
     * Marks VIP as needed and arms the trial. The optional toast announces it, and the play config
     * receives the runnable with a message that depends on whether concertType is 0. The control
     * view is then kept from hiding.
     */
    final void startTrial(boolean showToast) {
        this.needsVip = true;
        if (this.trialRunnable == null) {
            this.trialRunnable = new Runnable() {
                @Override
                public final void run() {
                    // A user who gained VIP service during the trial simply keeps watching.
                    if (LoginManager.getInstance().refreshVipService()) {
                        return;
                    }
                    MainVideoPresenter.this.stopPlayback(2);
                    // Switch back to the first free item before showing the VIP offer
                    int freeConcertIndex = 0;
                    while (true) {
                        if (freeConcertIndex >= MainVideoPresenter.this.concertIds.size()) {
                            break;
                        }
                        ConcertID freeConcert = MainVideoPresenter.this.concertIds.get(freeConcertIndex);
                        if (!freeConcert.isVip()) {
                            MainVideoPresenter.this.currentPlayId = freeConcert.playId;
                            MainVideoPresenter.this.currentIndex = freeConcertIndex;
                            // Clearing currentRateUrl makes getPlayUrl return null and
                            // isPlayUrlReady return false, so the free entry needs a new URL
                            // request.
                            MainVideoPresenter.this.currentRateUrl = null;
                            break;
                        }
                        freeConcertIndex++;
                    }
                    LoginManager.getInstance().showVipTip(MainVideoPresenter.this.anchorView.getContext(), MainVideoPresenter.this.concert);
                }
            };
        }
        if (showToast) {
            ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
        }
        String message = this.concertType == 0
                ? "直播仅允许试看一次，请购买VIP进行观看吧"
                : "试看时间结束，请购买VIP进行观看";
        MvPlayConfig.MvPlayConfigHolder.getInstance().showTrialTip(this.trialRunnable, this.player, this.concertType == 0, message);
        this.controlView.suppressHide();
    }

    /**
     * Any type other than 0 always allows a trial, while type 0 asks the play config. In both
     * cases the toast appears only for a VIP concert, and only when a trial is allowed.
     */
    @Override
    public final boolean checkTrialAvailable() {
        if (this.concert == null) {
            return false;
        }
        if (ConcertFragment.getConcertType(this.concert) != 0) {
            MvPlayConfig.MvPlayConfigHolder.getInstance();
            if (MvPlayConfig.isVipConcert(this.concert)) {
                ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
            }
            return true;
        }
        boolean allow = MvPlayConfig.MvPlayConfigHolder.getInstance().isTrialAllowed(this.concert);
        if (allow) {
            MvPlayConfig.MvPlayConfigHolder.getInstance();
            if (MvPlayConfig.isVipConcert(this.concert)) {
                ToastUtils.logAndShow("您可以试看5分钟，开通会员免费观看");
            }
        }
        return allow;
    }

    /**
     * Arms reportPlay, so at most one play event is sent per start.
     */
    @Override
    public final void onPlayStarted() {
        this.reported = true;
        ReportAgent.onEventBegin(MainApplication.getAppContext(), "event_play");
    }

    /**
     * Sends only after onPlayStarted, and clears the flag so a second call does nothing. play_type
     * is 8 for concertType 0 and 9 otherwise, and singer_name is left out when no artist is
     * listed.
     */
    @Override
    public final void reportPlay() {
        if (this.concert != null && this.reported) {
            this.reported = false;
            HashMap<String, String> map = new HashMap<>();
            List<String> singers = this.concert.artists;
            if (singers != null && singers.size() > 0) {
                map.put("singer_name", singers.get(0));
            }
            map.put("product_name", this.concert.title);
            map.put("product_id", this.concert.uuid);
            map.put("play_type", this.concertType == 0 ? "8" : "9");
            ReportAgent.onEventWithParams(MainApplication.getAppContext(), "event_play", map);
        }
    }

    @Override
    public final void setCallback(PlayUrlCallback playUrlCallback) {
        this.callback = playUrlCallback;
    }

    /**
     * Only a concert whose notFree_new is false can report a free entry. If the current entry is
     * VIP, currentIndex moves to the first free one; for example, entries VIP, free, free at index
     * 0 give index 1 and true.
     */
    @Override
    public final boolean hasFreeConcert() {
        if (!this.concert.notFree_new && this.concertIds != null) {
            int i = 0;
            while (true) {
                if (i < this.concertIds.size()) {
                    if (!this.concertIds.get(i).isVip()) {
                        if (this.concertIds.get(this.currentIndex).isVip()) {
                            this.currentIndex = i;
                        }
                        return true;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return this.concert != null;
    }

    /**
     * The cell is gone: no URL reaches it any more, and the full-size playback it drives ends.
     */
    @Override
    public final void stop() {
        detachCallback();
        stopPlayback(1);
    }

    /**
     * Acts only while attached, so calls from error, exit, trial end and stop do nothing after the
     * first; the result code goes to the host unchanged.
     */
    final void stopPlayback(int result) {
        if (this.attached) {
            MvPlayConfig.MvPlayConfigHolder.getInstance().setMode(1);
            this.controlView.hideLoading();
            this.host.setMode(result);
            this.anchorView.removeView(this.controlView);
            this.attached = false;
        }
    }

    /**
     * Returns needsVip as it is, without the VIP-user check that isVipRequired applies.
     */
    @Override
    public final boolean showLaunchView() {
        return this.needsVip;
    }
}
