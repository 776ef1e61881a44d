package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.tv.mv.VideoPlayer;

/**
 * What plays in a home-screen video cell (a concert or an MV): it loads its play URL, says
 * whether it needs VIP, and takes over the cell's player when the cell is opened full-size.
 */
public interface PlaySource {
    void loadPlayUrl(String id, PlayUrlCallback callback);

    void setCallback(PlayUrlCallback callback);

    void detachCallback();

    String getPlayUrl();

    boolean isPlayUrlReady();

    boolean isLiveConcert();

    boolean isVipRequired();

    /**
     * Whether a trial may be played (again); a concert toasts the trial offer when it may.
     */
    boolean checkTrialAvailable();

    /**
     * Whether something in it plays without VIP.
     */
    boolean hasFreeConcert();

    void attachPlayer(MainVideoHost host, VideoPlayer player);

    void onPlayStarted();

    void reportPlay();
}
