/*
 * Callbacks for playback mode changes, start, seek and stop.
 */
package com.iflytek.aichang.tv.music;

/**
 * 歌曲播放相关接口
 */
public interface PlaybackListener2 {
    void onModeChanged(boolean isShuffle, boolean isRepeat, boolean isList);

    void onStart();

    void onSeek(int seek);

    void onStop();
}
