/*
 * Wraps the ijk media player with an integer state code, so each control call reaches the native
 * player only from a matching state; other calls are logged and ignored. setDataSource,
 * prepareAsync, the prepared listener, start, pause and stop move the code forward, reset sets it
 * back to 0 and release sets it to 5. Position, duration and channel calls act only in states 40
 * to 60. setEventListener makes this object the completion, error, info and seek listener and
 * forwards each event to one PlayerEventListener. The buffering wrapper can also start a cache
 * download once buffering reaches 90%.
 */
package com.iflytek.challenge.player;

import android.text.TextUtils;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.cache.ResourceCache;
import com.iflytek.cache.CacheUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DelayedTask;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 使ijkPlayer的状态同步，并增加一些接口
 */
public final class StatefulIjkPlayer extends IjkMediaPlayer implements PlayerControl,
        PlayerControl.PlayerMarker, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener {

    private PlayerControl.PlayerMarker playerListener;
    private PlayerEventListener eventListener;
    /**
     * Shared by the control methods and the prepared listener; the paths are 0→10→30→40, 40 or
     * 60→50, 50→60, 40–60→20, 20→30, with reset going to 0 and release to 5.
     */
    private volatile int state = 0;
    private String dataSourceUrl;
    private ResourceCache cacheStore = null;

    public StatefulIjkPlayer() {
        this((byte) 0);
    }

    public StatefulIjkPlayer(byte unused) {
        this.state = 0;
        setOption(4, "mediacodec", 1L);
        setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_YV12);
        // Playback must not begin on its own after preparing, so the state can rest at 40 until
        // start() moves it to 50.
        setOption(4, "start-on-prepared", 0L);
        setOption(4, "opensles", 0L);
        native_useCustomAudioTrack(false);
    }

    @Override
    public final void setChannelLayout(int layout) {
        if (this.isActiveState()) {
            super.setOutputChannelLayout(layout);
        }

    }

    @Override
    public final void setVolumePercent(int volume) {
        // Maps a percent to a gain, e.g. 75 gives 0.75F; values outside 0–100 are passed on
        // unclamped.
        float level = (float) volume / 100.0F;
        Logger.getLogger().info("setVolume:" + volume);

        try {
            super.setVolume(level, level);
        } catch (Exception e) {
            // The failure is logged and swallowed, so the caller never sees it.
            Logger.getLogger().warn("setVolume throw exception: " + e.getMessage());
        }

    }

    @Override
    public final boolean isPaused() {
        boolean result;
        if (this.state == 60) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final void pause() {
        if (this.state == 50) {
            super.pause();
            this.state = 60;
            Logger.getLogger().info("pause");
        } else {
            Logger.getLogger().warn("Illegal State! state = " + this.state);
        }

    }

    public final void start() {
        // A start during preparing (30) is refused here instead of being forwarded.
        if (this.state == 40 || this.state == 60) {
            super.start();
            this.state = 50;
            Logger.getLogger().info("start");
        } else {
            Logger.getLogger().warn("Illegal State! state = " + this.state);
        }

    }

    public final void prepareAsync() {
        // Allowed after setDataSource (10) or after stop (20); only the prepared listener from
        // setOnPreparedCallback moves 30 to 40, so without it start stays refused.
        if (this.state == 10 || this.state == 20) {
            super.prepareAsync();
            this.state = 30;
        } else {
            Logger.getLogger().warn("Illegal State! state = " + this.state);
        }

    }

    public final void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            private DelayedTask delayedTask = new DelayedTask(new Runnable() {
                public final void run() {
                    // Downloads dataSourceUrl only when the cache holds no entry under the md5 of
                    // that URL.
                    if (cacheStore != null && !TextUtils.isEmpty(dataSourceUrl)) {
                        if (TextUtils.isEmpty(cacheStore.load(CacheUtils.md5(dataSourceUrl)))) {
                            cacheStore.download(dataSourceUrl);
                        }
                    }
                }
            });

            public final void onBufferingUpdate(IMediaPlayer player, int percent) {
                // The caller's listener gets every update before any cache work.
                listener.onBufferingUpdate(player, percent);
                Logger.getLogger().debug("buffering " + percent + "%");
                // start caching once the stream is mostly buffered
                if (percent >= 90) {
                    this.delayedTask.schedule();
                }
            }
        });
    }

    public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener);
    }

    public final void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Only from 0, so a second URL without reset is dropped with a warning, not an exception.
        if (this.state != 0) {
            Logger.getLogger().warn("Illegal State! state = " + this.state);
        } else {
            Logger.getLogger().info("setDataSource:" + path);
            super.setDataSource(path);
            this.state = 10;
        }

    }

    public final void release() {
        this.eventListener = null;
        Logger.getLogger().info("release");
        // 5 lies outside every accepted state, so all gated calls, setDataSource included, are
        // refused afterwards; clearing eventListener makes later callbacks return false or do
        // nothing.
        this.state = 5;
        if (this.cacheStore != null) {
            this.cacheStore.cancel();
            this.cacheStore = null;
        }
        super.release();
    }

    public final void reset() {
        super.reset();
        // Back to 0 so setDataSource is accepted again; the constructor's mediacodec option is
        // then set once more, and a failure is only printed.
        this.state = 0;
        try {
            super.setOption(4, "mediacodec", 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final int getPosition() {
        int result;
        if (this.isActiveState()) {
            // Outside 40–60 the method returns 0, e.g. while preparing (30); the long position is
            // cast to int.
            result = (int) super.getCurrentPosition();
        } else {
            result = 0;
        }

        return result;
    }

    public final boolean isPlaying() {
        boolean result;
        if (this.state == 50) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int getDurationMs() {
        int result;
        if (this.isActiveState()) {
            result = (int) super.getDuration();
        } else {
            result = 0;
        }

        return result;
    }

    public final void stop() {
        if (!this.isActiveState()) {
            Logger.getLogger().warn("Illegal State! state = " + this.state);
        } else {
            // Stopping leads to 20, from which prepareAsync can run again.
            super.stop();
            this.state = 20;
            Logger.getLogger().info("stop");
        }

    }

    @Override
    public final boolean isActiveState() {
        boolean result;
        if (this.state >= 40 && this.state <= 60) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public int selectedTrack;
    private int preparedFlag = 1;

    @Override
    public final void setOnPreparedCallback(final PlayerControl.PreparedCallback callback) {
        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(IMediaPlayer player) {
                // The state is set to 40 before the callback runs, so the callback can call
                // start(); a KaraokeException is reported through onError with what 10000 and
                // extra 1, which reaches eventListener when one is set.
                StatefulIjkPlayer.this.state = 40;
                StatefulIjkPlayer.this.preparedFlag = 1;
                if (callback != null) {
                    Logger.getLogger().info("onPrepared");
                    try {
                        callback.onPrepared();
                    } catch (KaraokeException e) {
                        Logger.getReportLogger().error("onPrepared fail, start fail");
                        StatefulIjkPlayer.this.onError((IMediaPlayer) null, 10000, 1);
                    }
                }

            }
        });
    }

    /**
     * 接受播放器事件
     */
    @Override
    public final void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
        // Until this is called, none of the four handlers below is registered on the player.
        this.setOnCompletionListener(this);
        this.setOnErrorListener(this);
        this.setOnInfoListener(this);
        this.playerListener = this;
        this.setOnSeekCompleteListener(this);
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false when no event listener is set.
        return this.eventListener != null ? this.eventListener.onError(what, extra) : false;
    }

    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return this.eventListener != null ? this.eventListener.onInfo(this, what, extra) : false;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        if (this.eventListener != null) {
            this.eventListener.onCompletion();
        }
    }

    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        if (this.eventListener != null) {
            this.eventListener.onSeekComplete();
        }
    }
}
