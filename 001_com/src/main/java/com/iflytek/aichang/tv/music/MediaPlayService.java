/*
 * Bound Android service that plays one audio track at a time with an ijkplayer IjkMediaPlayer and
 * records its life cycle in the integer playState, using PlayState codes. play() resets the
 * player, sets the data source and prepares asynchronously. onPrepared then either starts or holds
 * the track, seeks to any saved resume position and takes audio focus. Playback commands check
 * playState before touching the player, so calls made in the wrong state are ignored. Completion
 * and errors hand control back to the MusicPlayer singleton to choose the next track, and a
 * Handler retries a stalled prepare or buffering spell by replaying the current URL from its last
 * position.
 */
package com.iflytek.aichang.tv.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;
import com.iflytek.aichang.tv.app.events.MusicStopEvent;
import com.iflytek.aichang.tv.http.entity.request.ResourceNetState;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicRate;
import com.iflytek.aichang.util.PingUtil;
import com.iflytek.utils.common.StringUtils2;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayService extends Service implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Current PlayState code; it stays 0, which matches no constant, until play() first sets a
     * state, and isPlaying, canResume and canSeek test for that.
     */
    public int playState;
    /**
     * True once setDataSource succeeded for the current URL; it gates stop(), position reads and
     * the stop call in onDestroy.
     */
    public boolean dataSourceReady;
    /**
     * Created lazily by initPlayer and reused across tracks, with reset() called on each play().
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * The same binder is handed to every client in onBind.
     */
    private final IBinder binder = new MediaPlayBinder(this);
    /**
     * Receives buffering, progress and state notifications; every call site checks it for null
     * first.
     */
    PlaybackListener2 listener;
    /**
     * Set when a listener replaced another one, so that the earlier owner's next clear keeps the
     * new listener (MusicPlayer.setPlaybackListener / clearPlaybackListener).
     */
    boolean listenerReplaced;
    /**
     * Milliseconds to seek to after the next prepare; onPrepared consumes it and sets it back to
     * 0.
     */
    private int resumePosition;

    // 已解析的播放地址
    private String resolvedUrl;

    // 原始歌曲链接
    private String currentUrl;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
    }

    /**
     * Stores the offset before play() so that onPrepared can seek there; play() itself never
     * touches resumePosition.
     */
    public final void playFrom(String url, int position) {
        resumePosition = position;

        play(url);
    }

    public final void play(String url) {

        // A new track starts unpaused, so pause flags left from an earlier request are cleared
        // before preparing.
        pauseOnPrepare = false;
        pauseRequested = false;
        playWhenReady = true;

        // Retry timers armed for a previous prepare or buffering spell are cancelled; the prepare
        // timeout is armed again below.
        handler.removeMessages(MSG_INTERRUPT);
        handler.removeMessages(MSG_TIMEOUT);
        // An empty URL leaves the player, the URLs and playState untouched.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
            resolvedUrl = StringUtils2.resolveUrl(url);
            String source = resolvedUrl;

            try {
                initPlayer();
                mediaPlayer.reset();
                // playState drops to STATE_IDLE before the data source is set, so that if
                // convertFlac or setDataSource throws, the prepare step below is skipped.
                playState = PlayState.STATE_IDLE;
                if (resolvedUrl.contains(".flac")) {
                    // FLAC addresses are passed through MusicPlayer.convertFlac before they reach
                    // the player.
                    source = MusicPlayer.getInstance().convertFlac(resolvedUrl);
                }
                mediaPlayer.setDataSource(source);
                playState = PlayState.STATE_INITIALIZED;
                dataSourceReady = true;
            } catch (Exception e) {
                dataSourceReady = false;
            }

            if (playState == PlayState.STATE_INITIALIZED || playState == PlayState.STATE_STOPPED) {
                try {
                    mediaPlayer.prepareAsync();
                    playState = PlayState.STATE_PREPARING;
                    // If onPrepared has not run within TIMEOUT (45 s), MSG_TIMEOUT replays the URL
                    // from the current position.
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The player is started only in states where it holds a prepared source; otherwise the call
     * just resets the pause flags, so a track still preparing starts once it is prepared.
     */
    public final void start() {
        pauseOnPrepare = false;
        pauseRequested = false;
        playWhenReady = true;
        if (playState == PlayState.STATE_PREPARED || playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_SEEKING) {
            mediaPlayer.start();
            playState = PlayState.STATE_PLAYING;
        }
    }

    public final void pause() {
        // Also releases audio focus through MusicPlayer.pauseAudioFocus; in any other state, such
        // as STATE_PREPARING, the call does nothing.
        if (playState == PlayState.STATE_PREPARED || playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_SEEKING) {
            mediaPlayer.pause();
            MusicPlayer.getInstance().pauseAudioFocus();
            playState = PlayState.STATE_PAUSED;
        }
    }

    public final void stop() {
        // STATE_STOPPED is accepted, so stopping twice just keeps the state; the player is stopped
        // and audio focus abandoned only when a data source was set, yet playState becomes STOPPED
        // in every accepted state.
        if (playState == PlayState.STATE_PREPARED || playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_STOPPED
                || playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_SEEKING) {
            if (dataSourceReady && mediaPlayer != null) {
                mediaPlayer.stop();
                MusicPlayer.getInstance().abandonAudioFocus();
            }
            playState = PlayState.STATE_STOPPED;
        }
    }

    /**
     * Returns -1 after an error or while no data source is set; otherwise it returns the player's
     * position in milliseconds.
     */
    public final int getCurrentPosition() {
        if (playState != PlayState.STATE_ERROR && dataSourceReady) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    public final int getDuration() {
        // Returns -1 while idle, initialized or preparing, since the duration is not known before
        // the prepare completes.
        if (playState == PlayState.STATE_PREPARED || playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_STOPPED
                || playState == PlayState.STATE_SEEKING) {
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    public final void seekTo(int msec) {
        // Exceptions from the player are logged rather than thrown; requests made outside these
        // states are dropped.
        if (playState == PlayState.STATE_PREPARED || playState == PlayState.STATE_PLAYING || playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_SEEKING) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (Exception e) {
                Log.e("MediaPlayService", e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop happens only if a data source was ever set.
        if (mediaPlayer != null && dataSourceReady) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    private void initPlayer() {
        // The player is built only once; later calls leave the existing instance and its listener
        // registrations as they are.
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
    }

    public final boolean isPlaying() {
        // The player itself is asked only after the state checks pass, so it is never called while
        // null or without a source.
        return playState != 0 && playState != PlayState.STATE_ERROR && dataSourceReady && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final boolean canResume() {
        return playState != 0 && dataSourceReady && mediaPlayer != null
                && (playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_STOPPED);
    }

    public final boolean canSeek() {
        return playState != 0 && dataSourceReady && mediaPlayer != null
                && (playState == PlayState.STATE_PAUSED || playState == PlayState.STATE_PLAYING);
    }

    /**
     * Last buffering percentage reported by the player.
     */
    private int mBufferPercent;

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onSeek(percent);
        }

        mBufferPercent = percent;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) {
            listener.onStart();
        }

        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        int nextIndex = musicPlayer.getNextIndex(true);
        if (nextIndex >= 0) {
            musicPlayer.playAt(nextIndex, false);
        }
        EventBus.getDefault().post(new MusicStopEvent());
    }

    /**
     * Proxy (127.0.0.*) addresses replay the same song from the current position. Other addresses
     * ping the resource, then skip to the next song unless a stop was requested; a single-song or
     * null list is cleared and GetMessageErrorEvent is posted. Returning true marks the error as
     * handled.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.e("hyc-onError", what + "----what");
        // With no resolved URL, meaning no play() has yet run with a non-empty address, the error
        // is only logged and reported as handled.
        if (!TextUtils.isEmpty(resolvedUrl)) {
            if (resolvedUrl.contains("127.0.0.")) {
                // The position is captured first so that onPrepared can seek the replayed track
                // back to where the error happened.
                resumePosition = (int) mediaPlayer.getCurrentPosition();
                play(currentUrl);
            } else {
                MusicPlayer musicPlayer = MusicPlayer.getInstance();
                boolean playable = musicPlayer.hasMusicList();
                if (playable) {
                    if (musicPlayer.currentRate != null && musicPlayer.musicList != null) {
                        // The current entry is looked up only to report its song name, together
                        // with the failed rate URL, to pingResource.
                        MusicBean musicBean = musicPlayer.musicList.get(musicPlayer.currentIndex);
                        MusicRate musicRate = musicPlayer.currentRate;
                        PingUtil.pingResource(new ResourceNetState(musicRate.url, musicBean.songName, "MP3"));
                    }
                    // After a stop request the failed track is left as it is: no skip, no event.
                    if (!musicPlayer.stopRequested) {
                        if (musicPlayer.musicList != null && musicPlayer.musicList.size() != 1) {
                            // Unlike onCompletion, getNextIndex is called with false here; a
                            // negative result skips nothing and shows no toast.
                            int nextIndex = musicPlayer.getNextIndex(false);
                            if (nextIndex >= 0) {
                                ToastUtils.logAndShow("当前歌曲播放失败，将为您播放下一首");
                                musicPlayer.playAt(nextIndex, false);
                            }
                        } else {
                            musicPlayer.musicList = null;
                            EventBus.getDefault().post(new GetMessageErrorEvent());
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * True between the buffering start and end info events; it is reported by the MSG_CANCELED
     * refresh and cleared when playback starts in onPrepared.
     */
    boolean buffering;

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // Buffering start arms MSG_INTERRUPT, so if buffering has not ended within
            // NETWORK_UNUSE (15 s) the handler replays a local proxy URL from its position.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (listener != null) {
                    listener.onStart();
                }
                handler.sendEmptyMessageDelayed(MSG_INTERRUPT, NETWORK_UNUSE);

                buffering = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (listener != null) {
                    listener.onStop();
                }
                // Buffering ended in time, so the pending replay is cancelled.
                handler.removeMessages(MSG_INTERRUPT);

                buffering = false;
                break;
        }
        return false;
    }

    /**
     * MSG_CANCELED drives the periodic state refresh, MSG_INTERRUPT the buffering retry and
     * MSG_TIMEOUT the prepare retry.
     */
    private static final int MSG_CANCELED = 10;
    private static final int MSG_INTERRUPT = 11;
    private static final int MSG_TIMEOUT = 12;
    /**
     * Milliseconds allowed for prepareAsync before MSG_TIMEOUT retries.
     */
    private static final int TIMEOUT = 45 * 1000;
    /**
     * Milliseconds of continuous buffering before MSG_INTERRUPT retries a proxy stream.
     */
    private static final int NETWORK_UNUSE = 15 * 1000;
    /**
     * Bound to the looper of the thread that creates the service, which for an Android service is
     * the main thread, so its messages run there alongside the player callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INTERRUPT:
                    // 本地代理地址缓冲超时则重新播放
                    if (resolvedUrl.contains("127.0.0.")) {
                        // Saving the position makes the replay resume where playback stalled;
                        // streams that do not go through the local proxy are left to keep
                        // buffering.
                        resumePosition = (int) mediaPlayer.getCurrentPosition();
                        play(currentUrl);
                    }
                    break;
                case MSG_CANCELED:
                    // 刷新进度条
                    handler.removeMessages(MSG_CANCELED);
                    // The refresh reschedules itself every 100 ms only while a listener is set, so
                    // clearing the listener ends the loop; the removeMessages call above keeps a
                    // single copy queued.
                    if (listener != null) {
                        mediaPlayer.getCurrentPosition();
                        listener.onModeChanged(
                                buffering,
                                (playState == PlayState.STATE_PAUSED),
                                isPlaying()
                        );

                        handler.sendEmptyMessageDelayed(MSG_CANCELED, 100);
                    }
                    break;
                case MSG_TIMEOUT:
                    // Only a track that is still preparing is retried; onPrepared removes this
                    // message, so reaching this point means the prepare stalled.
                    if (PlayState.STATE_PREPARING == playState) {
                        resumePosition = (int) mediaPlayer.getCurrentPosition();

                        play(currentUrl);
                    }
                    break;
            }
        }
    };
    boolean isPrepared;
    /**
     * Set from pauseRequested in onPrepared; while true, the prepared track is paused instead of
     * started.
     */
    boolean pauseOnPrepare;
    /**
     * A pause asked for while the track prepares (MusicPlayer.pausePlayback); play() and start() clear it.
     */
    boolean pauseRequested;
    /**
     * Whether the track starts once prepared; a pause asked for while it prepares clears it, play() and start() set it.
     */
    boolean playWhenReady = true;

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The prepare finished, so the 45 s retry is cancelled.
        handler.removeMessages(MSG_TIMEOUT);
        // A pause asked for while preparing: the player, which starts by itself once prepared (ijkplayer's
        // start-on-prepared), is held, and the track stays paused.
        if (!playWhenReady) {
            mediaPlayer.pause();
        }
        if (pauseRequested) {
            pauseOnPrepare = true;
        }

        // playState is set to STATE_PREPARED before pause() or start() runs, because both ignore
        // calls made before the prepared state.
        if (pauseOnPrepare) {
            playState = PlayState.STATE_PREPARED;
            pause();
        } else {
            playState = PlayState.STATE_PREPARED;
            start();
            buffering = false;

            // A position saved by playFrom or a retry is applied only after start(); a value of 0
            // means playing from the beginning.
            if (resumePosition != 0) {
                seekTo(resumePosition);
                Log.d("onPrepared", "mCurrentPosition--" + resumePosition);
            }

            resumePosition = 0;
            // Audio focus is requested only on the start path; the paused path goes through
            // pauseAudioFocus inside pause().
            MusicPlayer.getInstance().requestAudioFocus();
            // The song plays: the radio lowers its pole and spins the disc, the shortcut bar shows the song.
            MusicPlayer.notifyMusicStart();

            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Binder returned from onBind; the weak reference lets clients reach the service without
     * keeping it reachable after it is gone.
     */
    public static final class MediaPlayBinder extends Binder {
        final WeakReference<MediaPlayService> serviceRef;

        public MediaPlayBinder(MediaPlayService service) {
            serviceRef = new WeakReference<>(service);
        }
    }

    /**
     * Integer codes for the player life cycle, stored in MediaPlayService.playState; the values
     * run from 1 to 10, and none of them is 0.
     */
    public static final class PlayState {
        public static final int STATE_IDLE = 1;

        public static final int STATE_INITIALIZED = 2;

        public static final int STATE_PREPARING = 3;

        public static final int STATE_PREPARED = 4;

        public static final int STATE_PLAYING = 5;

        public static final int STATE_PAUSED = 6;

        public static final int STATE_STOPPED = 7;

        public static final int STATE_SEEKING = 8;

        public static final int STATE_RESERVED = 9;

        public static final int STATE_ERROR = 10;

        /**
         * A track played to its end, the code kept free above; the service never holds it, as onCompletion moves
         * on to the next track at once.
         */
        public static final int COMPLETED = STATE_RESERVED;

        private static final int[] STATE_VALUES = {STATE_IDLE, STATE_INITIALIZED, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING,
                STATE_PAUSED, STATE_STOPPED, STATE_SEEKING, STATE_RESERVED, STATE_ERROR};

        protected PlayState() {
        }
    }
}
