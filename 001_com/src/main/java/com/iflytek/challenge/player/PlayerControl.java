/*
 * Defines the playback contract that IjkCachingPlayer and SystemMediaPlayer share. Callers set a
 * data source, prepare asynchronously, receive a PreparedCallback, and then start, pause, stop and
 * seek, with player events reported to one PlayerEventListener.
 */
package com.iflytek.challenge.player;

import android.view.SurfaceHolder;

import com.cmcc.karaoke.plugin.KaraokeException;

import java.io.IOException;

public interface PlayerControl {

    public interface PreparedCallback {
        void onPrepared() throws KaraokeException;
    }

    /**
     * Has no members; both players implement it.
     */
    public interface PlayerMarker {
    }

    void setChannelLayout(int mute);

    void setVolumePercent(int vol);

    boolean isPaused();

    void pause();

    void start();

    boolean isPlaying();

    void release();

    void stop();

    int getPosition();

    int getDurationMs();

    boolean isActiveState();

    void setOnPreparedCallback(PreparedCallback callback);

    void setEventListener(PlayerEventListener listener);

    void setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    void prepareAsync();

    void setDisplay(SurfaceHolder surfaceHolder);

    void seekTo(long msec);
}
