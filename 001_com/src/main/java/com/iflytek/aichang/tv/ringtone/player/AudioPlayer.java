package com.iflytek.aichang.tv.ringtone.player;

import com.iflytek.aichang.tv.mv.VideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the audio of a ring tone through the shared VideoPlayer, without a picture. A source can
 * be given a start position (ms): it is sought there once prepared, so the chosen window of the
 * audio plays.
 */
public class AudioPlayer implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {

    /**
     * onPrepared is always needed; errors and the end of the audio are optional.
     */
    public abstract static class AudioPlayerCallback {
        public abstract void onPrepared();

        public void onError() {
        }

        public void onCompletion() {
        }
    }

    public AudioPlayerCallback callback;
    private final VideoPlayer mediaPlayer = new VideoPlayer();
    private long startPosition;

    public AudioPlayer() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Loads a source without playing it, from its beginning.
     */
    public void setDataSource(String url) {
        setDataSource(url, 0);
    }

    /**
     * Loads a source without playing it; it is sought to startMs once prepared.
     */
    public void setDataSource(String url, long startMs) {
        startPosition = startMs;
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    /**
     * Loads a file and plays it from startMs as soon as it is prepared.
     */
    public void prepare(String file, long startMs) {
        startPosition = startMs;
        mediaPlayer.setDataSource(file);
        mediaPlayer.start();
    }

    /**
     * Plays from the current position.
     */
    public void start() {
        mediaPlayer.start();
    }

    /**
     * start() under the names the editing screen uses: after a pause (resume), and from where it
     * was sought to (play).
     */
    public void resume() {
        start();
    }

    public void play() {
        start();
    }

    public void playFromStart() {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    public void seekTo(long position) {
        mediaPlayer.seekTo(position);
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return mediaPlayer.isPrepared();
    }

    /**
     * Length of the prepared audio in ms, 0 before it is prepared.
     */
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
        }
        if (callback != null) {
            callback.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onError();
        }
        return true;
    }
}
