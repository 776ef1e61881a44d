package com.iflytek.aichang.tv.ringtone.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.widget.TextureRenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a ring-tone video on a TextureRenderView through the shared VideoPlayer. A muted player
 * shows the picture only, for screens that play the chosen audio beside it.
 */
public class RingtonePlayer implements TextureView.SurfaceTextureListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    /**
     * Told when the video is ready and when it ends.
     */
    public interface PlayerCallback {
        void onPrepared();

        void onCompletion();
    }

    /**
     * Also told of errors and of buffering while a network video loads (the preview screen names
     * the buffering calls onBufferStart and onBufferEnd).
     */
    public interface PlayerListener extends PlayerCallback {
        void onError();

        default void onBufferingStart() {
            onBufferStart();
        }

        default void onBufferingEnd() {
            onBufferEnd();
        }

        default void onBufferStart() {
        }

        default void onBufferEnd() {
        }
    }

    public final VideoPlayer mediaPlayer = new VideoPlayer();
    /**
     * The same player, under the name the editing screen uses.
     */
    public final VideoPlayer player = mediaPlayer;
    /**
     * Told of the video's events; the editing screen sets it as callback, the others as listener.
     */
    public PlayerCallback listener;
    public PlayerCallback callback;
    private final boolean muted;
    private Surface surface;

    public RingtonePlayer(boolean muted) {
        this.muted = muted;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * The video is drawn on the view's surface as soon as it is available.
     */
    public void setVideoView(TextureRenderView view) {
        setRenderView(view);
    }

    public void setRenderView(TextureRenderView view) {
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    /**
     * Loads a source without playing it; start() plays it once it is prepared.
     */
    public void setDataSource(String url) {
        load(url);
        mediaPlayer.prepareAsync();
    }

    /**
     * Loads a source and plays it as soon as it is prepared.
     */
    public void play(String url) {
        load(url);
        mediaPlayer.start();
    }

    /**
     * play(path) under the name the editing screen calls it by.
     */
    public void setVideoPath(String path) {
        play(path);
    }

    private void load(String url) {
        mediaPlayer.setDataSource(url);
        if (muted) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void start() {
        mediaPlayer.start();
    }

    public void resume() {
        start();
    }

    /**
     * Plays the current source again from its beginning.
     */
    public void replay() {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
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
     * Length of the prepared video in ms, 0 before it is prepared.
     */
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private PlayerCallback target() {
        return listener != null ? listener : callback;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        PlayerCallback listener = target();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        PlayerCallback listener = target();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        PlayerCallback listener = target();
        if (listener instanceof PlayerListener) {
            ((PlayerListener) listener).onError();
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        PlayerCallback listener = target();
        if (listener instanceof PlayerListener) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                ((PlayerListener) listener).onBufferingStart();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                ((PlayerListener) listener).onBufferingEnd();
            }
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * The player stops drawing on a surface that is going away.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
