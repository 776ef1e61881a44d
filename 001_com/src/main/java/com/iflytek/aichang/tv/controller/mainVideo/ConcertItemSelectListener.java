/*
 * Reacts to a click on a playlist entry of the concert screen by switching the shared presenter to
 * that entry. It reports the selection, decides between full playback, a trial, or stopping with
 * the VIP tip, then picks a rate the user may play. Finally it restarts the player and asks the
 * presenter for a fresh stream URL for the new play ID. All the state it reads and writes lives in
 * the presenter, so concertIds, concert, player and controlView must already be set, which
 * attachPlayer does before it installs this listener.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.adapter.VisualAdapter;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.aichang.tv.model.RateUrl;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.log.Logger;

final class ConcertItemSelectListener implements VisualAdapter.OnItemClickListener {
    final MainVideoPresenter presenter;

    ConcertItemSelectListener(MainVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemClick(int position) {
        ConcertID concertID = this.presenter.concertIds.get(position);
        EventReporter.getInstance().reportConcertScreen(this.presenter.concert.uuid, concertID.playId);
        Logger.getInstance().debug("zed--xxx--" + concertID.isVip());
        // Free entries, and any entry for a VIP user, play in full; a VIP entry for anyone else
        // goes through the trial checks below.
        if (!concertID.isVip() || LoginManager.getInstance().refreshVipService()) {
            this.presenter.needsVip = false;
            MvPlayConfig.MvPlayConfigHolder.getInstance().setMode(1);
        } else {
            // With concertType 0, the type isLiveConcert reports as live, and a rate the play
            // config does not allow, the VIP tip is shown and playback stops with result 2 before
            // any presenter state changes; otherwise a trial starts.
            if (this.presenter.concertType == 0 && !MvPlayConfig.MvPlayConfigHolder.getInstance().isRateAllowed(concertID.playId, this.presenter.player.getRate())) {
                LoginManager.getInstance().showVipTip(this.presenter.anchorView.getContext(), this.presenter.concert);
                this.presenter.stopPlayback(2);
                return;
            }
            this.presenter.startTrial(true);
        }
        this.presenter.currentIndex = position;
        this.presenter.concert.rateUrls = concertID.playUrlList;
        int rateLevel = this.presenter.player.getRate();
        // Without VIP, an item offering both free and VIP rates falls back to a free rate
        if (!LoginManager.getInstance().refreshVipService()) {
            boolean hasVip = false;
            boolean hasFree = false;
            for (RateUrl playUrl : this.presenter.concert.rateUrls) {
                if (!playUrl.isVip()) {
                    hasFree = true;
                } else if (playUrl.isVip()) {
                    hasVip = true;
                }
            }
            if (hasFree && hasVip) {
                // Keeps the last free rate in list order; for example, rates free 1, free 2 and
                // VIP 3 give rateLevel 2.
                for (RateUrl playUrl2 : this.presenter.concert.rateUrls) {
                    if (!playUrl2.isVip()) {
                        rateLevel = playUrl2.rateLevel;
                    }
                }
                this.presenter.player.setRate(rateLevel);
            }
        }
        this.presenter.rateLevel = rateLevel;
        this.presenter.controlView.setRates(this.presenter.rateLevel, this.presenter.rateClickListener);
        // Only concertType 2 without a VIP requirement keeps the current position, which
        // PlayerPreparedListener seeks back to; every other case restarts from zero.
        if (this.presenter.concertType != 2 || this.presenter.needsVip) {
            this.presenter.resumePosition = 0;
        } else {
            this.presenter.resumePosition = this.presenter.player.getCurrentPosition();
        }
        this.presenter.currentPlayId = this.presenter.concertIds.get(position).playId;
        // The player is stopped, reset and prepared again before the URL request, and the loading
        // indicator shown below stays until PlayerPreparedListener hides it.
        this.presenter.player.stop();
        this.presenter.player.reset();
        this.presenter.player.prepareAsync();
        this.presenter.requestLiveUrl(this.presenter.concert.uuid, ConcertFragment.getConcertType(this.presenter.concert), this.presenter.currentPlayId, this.presenter.player.getRate());
        this.presenter.controlView.showLoading();
    }
}
