/*
 * Receives the outcome of a PlaySource URL load: either failure, or a URL with its VIP flag and an
 * optional trial-end action.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

public interface PlayUrlCallback {
    void onPlayUrlFailed();

    void onPlayUrlReady(String playUrl, boolean needsVip, Runnable trialEndAction);
}
