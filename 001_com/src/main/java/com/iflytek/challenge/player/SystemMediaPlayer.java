/*
 * Adapts Android's MediaPlayer to PlayerControl using the same numeric states as IjkCachingPlayer,
 * logging and ignoring calls made in the wrong state. Compared with the ijk player, it adds a
 * synchronous prepare and lets reset return to state 0 for a new source. It also moves a playing
 * player back to 40 on completion and reports position and duration as 0 outside the prepared,
 * playing and paused states. Native callbacks are delivered to this object and forwarded to one
 * PlayerEventListener.
 */
package com.iflytek.challenge.player;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DelayedTask;

import java.io.IOException;

public final class SystemMediaPlayer extends MediaPlayer implements PlayerControl,
        PlayerControl.PlayerMarker, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {

    private volatile int state = 0;
    private PlayerMarker eventSink;
    private PlayerEventListener eventListener;

    private SeekGuard seekGuard;
    protected int position = -1;

    public interface SeekGuard {
        boolean canSeek();
    }

    /**
     * Channel layout is not supported by this player; calls have no effect.
     */
    @Override
    public void setChannelLayout(int channels) {
    }

    public SystemMediaPlayer() {
    }

    @Override
    public void setVolumePercent(int percent) {
        // Uses the same mapping as the ijk player: 0..100 becomes a 0.0..1.0 gain, so 75 gives
        // 0.75; errors are only logged.
        float volume = percent / 100f;
        Logger.getDefault().info("setVolume:" + percent);
        try {
            super.setVolume(volume, volume);
        } catch (Exception e) {
            Logger.getDefault().error("setVolume throw exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isPaused() {
        return state == 60;
    }

    @Override
    public void pause() {
        if (state == 50) {
            super.pause();
            state = 60;
            Logger.getDefault().info("pause");
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void start() {
        // Accepted from the prepared or paused state. Because completion returns a playing player
        // to 40, start can also replay after the end.
        if (state == 40 || state == 60) {
            super.start();
            state = 50;
            Logger.getDefault().info("start");
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (state == 10 || state == 20) {
            // Synchronous, so the state goes straight to 40 without passing through 30. If
            // super.prepare() throws, the exception propagates and the state stays at 10 or 20.
            super.prepare();
            state = 40;
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void prepareAsync() {
        if (state == 10 || state == 20) {
            super.prepareAsync();
            state = 30;
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {

        super.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

            private DelayedTask task = new DelayedTask(new Runnable() {
                @Override
                public void run() {
                }
            });

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(mp, percent);
                if (percent >= 100) {
                    task.trigger();
                }
            }

        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        super.setOnInfoListener(listener);
    }

    @Override
    public int getDurationMs() {
        // Goes through the overridden getDuration, so it returns 0 outside the active states.
        return getDuration();
    }

    @Override
    public int getPosition() {
        // Goes through the overridden getCurrentPosition, so it returns 0 outside the active
        // states.
        return getCurrentPosition();
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        // Accepted only in state 0, that is, on a new player or after reset.
        if (state == 0) {
            super.setDataSource(url);
            state = 10;
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void release() {
        // The listener is cleared first so that late callbacks are dropped; state 5 makes position
        // and duration read 0.
        eventListener = null;
        state = 5;
        Logger.getDefault().info("release");
        super.release();
    }

    @Override
    public void reset() {
        // Returns to 0, the only state where setDataSource is accepted, so a new source can be
        // loaded on the same instance.
        super.reset();
        state = 0;
    }

    @Override
    public int getCurrentPosition() {
        if (!isActiveState()) {
            return 0;
        }
        return super.getCurrentPosition();
    }

    @Override
    public void stop() {
        if (!isActiveState()) {
            Logger.getDefault().error("Illegal State! state = " + state);
            return;
        }
        super.stop();
        state = 20;
        Logger.getDefault().info("stop");
    }

    @Override
    public int getDuration() {
        if (!isActiveState()) {
            return 0;
        }
        return super.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return state == 50;
    }

    @Override
    public boolean isActiveState() {
        return state >= 40 && state <= 60;
    }

    @Override
    public void setOnPreparedCallback(final PreparedCallback callback) {
        // The callback is called without a null check, so it must be non-null. The state becomes
        // 40 before it runs so it can call start(); a KaraokeException becomes onError with what
        // 10000 and extra 1.
        super.setOnPreparedListener(new OnPreparedListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = 40;
                try {
                    callback.onPrepared();
                } catch (KaraokeException e) {
                    onError(null, 10000, 1);
                }
            }
        });
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
        super.setOnCompletionListener(this);
        // Goes through the overridden setter, so this object is wrapped like any other buffering
        // listener.
        setOnBufferingUpdateListener(this);
        super.setOnErrorListener(this);
        super.setOnInfoListener(this);
        eventSink = this;
        super.setOnSeekCompleteListener(this);
    }

    @Override
    public void seekTo(long pos) {
        // Narrows to int and calls MediaPlayer.seekTo directly, so the seekGuard check in
        // seekTo(int) does not apply to this overload.
        super.seekTo((int) pos);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (eventListener != null)
            eventListener.onBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a playing player goes back to 40; start() can then restart it without preparing
        // again.
        if (state == 50) {
            state = 40;
        }
        if (eventListener != null)
            eventListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false when no listener is set makes MediaPlayer treat the error as unhandled,
        // and MediaPlayer then calls the completion listener.
        return eventListener != null ? eventListener.onError(what, extra) : false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return eventListener != null ? eventListener.onInfo(this, what, extra) : false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (eventListener != null)
            eventListener.onSeekComplete();
    }

    private int volumeScale = 1;
    private int[] dimensions = new int[2];

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (seekGuard == null || !seekGuard.canSeek()) {
            super.seekTo(msec);
        }
    }


}
