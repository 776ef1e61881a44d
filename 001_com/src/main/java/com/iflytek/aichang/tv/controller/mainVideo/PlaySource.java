package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.tv.mv.VideoPlayer;

/**
 * What plays in a home-screen video cell (a concert or an MV): it loads its play URL, says
 * whether it needs VIP, and takes over the cell's player when the cell is opened full-size. The
 * sources write the members under their own names; the cell (VideoRelativeLayout) calls them by
 * its names, the default methods below.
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

    /**
     * Whether the source has something for the cell to play: its concert or its MV URL is
     * loaded. A VIP-only one plays too, as a trial.
     */
    boolean isAvailable();

    void attachPlayer(MainVideoHost host, VideoPlayer player);

    void onPlayStarted();

    void reportPlay();

    default void requestUrl(String id, PlayUrlCallback callback) {
        loadPlayUrl(id, callback);
    }

    default String getUrl() {
        return getPlayUrl();
    }

    default boolean isUrlReady() {
        return isPlayUrlReady();
    }

    default boolean isVip() {
        return isVipRequired();
    }

    /**
     * After a trial ended: whether the cell may load the video again for another trial.
     */
    default boolean canReplay() {
        return checkTrialAvailable();
    }

    default void openInHost(MainVideoHost host, VideoPlayer player) {
        attachPlayer(host, player);
    }

    default void onPrepared() {
        onPlayStarted();
    }

    /**
     * The cell is gone: no URL reaches it any more.
     */
    default void stop() {
        detachCallback();
    }
}
