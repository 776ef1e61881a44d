package com.iflytek.aichang.tv.mv;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video player of the MV, concert, short video and ringtone screens: one ijkplayer that is
 * reused from source to source, with the state the screens ask about (preparing, paused,
 * stopped...), the display it draws on, the listeners the screen installs, and the rate and
 * play-list index chosen for it. start() on a source that is not prepared yet prepares it and
 * plays as soon as it is ready.
 */
public class VideoPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "VideoPlayer";

    public enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
    }

    /**
     * The underlying player; null after release() until configure() makes a new one.
     */
    public IjkMediaPlayer player;
    /**
     * The same underlying player, under the name the home video's presenter uses.
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * The position (ms) the last pause() left the video at.
     */
    public int pausePosition;

    private PlayerState state = PlayerState.IDLE;
    private boolean pendingStart;
    private long pendingSeek = -1;
    private boolean buffering;
    private String url;
    private int rate = -1;
    private int index;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private SurfaceHolder display;
    private Surface surface;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoPlayer() {
        configure();
    }

    public static void logD(String message) {
        Log.d(TAG, message);
    }

    public static void logE(String message) {
        Log.e(TAG, message);
    }

    /**
     * Makes the underlying player if there is none and hands it this wrapper's listeners, volume
     * and display. Safe to call again at any time.
     */
    public final void configure() {
        if (player == null) {
            player = new IjkMediaPlayer();
            mediaPlayer = player;
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            applyDisplay();
        }
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * configure() under the name the short-video screen calls it by.
     */
    public final void init() {
        configure();
    }

    private void applyDisplay() {
        if (player == null) {
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        } else {
            player.setDisplay(display);
        }
    }

    public final PlayerState getState() {
        return state;
    }

    public final void setState(PlayerState state) {
        this.state = state;
    }

    /**
     * True once a source is loaded into the player (until reset or release).
     */
    public final boolean hasPlayer() {
        return player != null && url != null;
    }

    public final void setDataSource(String url) {
        configure();
        pendingSeek = -1;
        if (state != PlayerState.IDLE) {
            reset();
        }
        try {
            player.setDataSource(url);
            this.url = url;
            state = PlayerState.INITIALIZED;
        } catch (Exception e) {
            logE("setDataSource " + url + ": " + e);
            state = PlayerState.ERROR;
        }
    }

    /**
     * Prepares the source that is set; only a source that is set and not prepared (or stopped)
     * is prepared again.
     */
    public final void prepareAsync() {
        if (player == null || (state != PlayerState.INITIALIZED && state != PlayerState.STOPPED)) {
            logD("prepareAsync, state: " + state);
            return;
        }
        applyDisplay();
        state = PlayerState.PREPARING;
        buffering = false;
        player.prepareAsync();
    }

    /**
     * Plays a prepared (or paused, or finished) video; a source that is not prepared yet is
     * prepared first and plays when it is ready.
     */
    public final void start() {
        switch (state) {
            case PREPARED:
            case PAUSED:
            case COMPLETED:
                player.start();
                state = PlayerState.PLAYING;
                pendingStart = false;
                break;
            case INITIALIZED:
            case STOPPED:
                pendingStart = true;
                prepareAsync();
                break;
            case PREPARING:
                pendingStart = true;
                break;
            default:
                logD("start, state: " + state);
                break;
        }
    }

    /**
     * Plays again after a pause.
     */
    public final void resume() {
        start();
    }

    /**
     * Loads the player anew (the MV screen, before the next MV or quality): the old underlying
     * player goes, and a new one waits, idle, for the next source.
     */
    public final void play() {
        release();
        configure();
    }

    /**
     * Switches to the item at index of the screen's play list: its index is kept and it plays
     * as soon as its source is prepared.
     */
    public final void playAt(int index) {
        setIndex(index);
        start();
    }

    /**
     * Plays from the given position (ms).
     */
    public final void resumeFrom(int position) {
        pendingSeek = isInPlaybackState() ? -1 : position;
        start();
        seekTo(position);
    }

    public final void pause() {
        pendingStart = false;
        if (isPlaying()) {
            pausePosition = getCurrentPosition();
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    public final void stop() {
        pendingStart = false;
        switch (state) {
            case PREPARING:
            case PREPARED:
            case PLAYING:
            case PAUSED:
            case COMPLETED:
                player.stop();
                state = PlayerState.STOPPED;
                break;
            default:
                break;
        }
    }

    /**
     * Drops the source; the player stays and takes the next one.
     */
    public final void reset() {
        pendingStart = false;
        buffering = false;
        url = null;
        if (player != null) {
            player.reset();
        }
        state = PlayerState.IDLE;
    }

    public final void release() {
        pendingStart = false;
        buffering = false;
        url = null;
        if (player != null) {
            player.release();
            player = null;
            mediaPlayer = null;
        }
        state = PlayerState.IDLE;
    }

    public final void seekTo(long position) {
        if (isInPlaybackState()) {
            player.seekTo(position);
        }
    }

    public final int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    public final int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : 0;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Asks the player itself, since a screen may start it directly in its prepared listener.
     */
    public final boolean isPlaying() {
        boolean playing = player != null && player.isPlaying();
        if (playing && state != PlayerState.PLAYING && isInPlaybackState()) {
            state = PlayerState.PLAYING;
        }
        return playing;
    }

    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public final boolean isPauseOrStop() {
        return state == PlayerState.PAUSED || state == PlayerState.STOPPED;
    }

    public final boolean isPreparing() {
        return state == PlayerState.PREPARING;
    }

    public final boolean isPrepared() {
        return isInPlaybackState();
    }

    public final boolean isPendingStart() {
        return pendingStart;
    }

    public final boolean isBuffering() {
        return buffering;
    }

    public final boolean isInPlaybackState() {
        return player != null && (state == PlayerState.PREPARED || state == PlayerState.PLAYING
                || state == PlayerState.PAUSED || state == PlayerState.COMPLETED);
    }

    public final void setDisplay(SurfaceHolder holder) {
        display = holder;
        surface = null;
        applyDisplay();
    }

    /**
     * Draws on the given surface (setSurface under the name the short-video screen uses).
     */
    public final void setDisplay(Surface surface) {
        setSurface(surface);
    }

    public final void setSurface(Surface surface) {
        this.surface = surface;
        applyDisplay();
    }

    /**
     * Takes the display away from the player and gives it back, so the next frame is drawn on the
     * surface as it is now.
     */
    public final void resetDisplay() {
        if (player != null) {
            player.setDisplay(null);
            applyDisplay();
        }
    }

    public final void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public final void setOption(String name, long value) {
        configure();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value);
    }

    /**
     * The rate (definition level) chosen for the video, -1 before one is chosen.
     */
    public final int getRate() {
        return rate;
    }

    public final int getCurrentRate() {
        return rate;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * The index of the video in the screen's play list.
     */
    public final int getCurrentIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * The index the player starts at, before its first source.
     */
    public final void setStartIndex(int index) {
        setIndex(index);
    }

    public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public final void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mp != player || state != PlayerState.PREPARING) {
            return;
        }
        state = PlayerState.PREPARED;
        if (pendingSeek >= 0) {
            seekTo(pendingSeek);
            pendingSeek = -1;
        }
        boolean startNow = pendingStart;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (startNow && state == PlayerState.PREPARED) {
            start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        state = PlayerState.COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mp != player) {
            return true;
        }
        logE("error " + what + "/" + extra + " playing " + url);
        state = PlayerState.ERROR;
        pendingStart = false;
        buffering = false;
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            buffering = true;
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            buffering = false;
        }
        return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }
}
