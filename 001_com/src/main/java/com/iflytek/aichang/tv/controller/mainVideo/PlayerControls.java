/*
 * Control surface a player view exposes: show or hide controls, set the rate level, and release.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

public interface PlayerControls {
    void hideControls();

    void release();

    void setRateLevel(int level);

    void showControls();
}
