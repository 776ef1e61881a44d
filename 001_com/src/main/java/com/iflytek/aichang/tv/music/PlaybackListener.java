/*
 * Contract through which a player is given a PlayerCallback, stopped and released.
 */
package com.iflytek.aichang.tv.music;

/**
 * 播放监听者
 */
public interface PlaybackListener {

    void setCallback(PlayerCallback playerCallback);
    /**
     * 停止播放
     */
    void stopPlayback();

    void release();

}
