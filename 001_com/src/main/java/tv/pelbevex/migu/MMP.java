package tv.pelbevex.migu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;

import tv.pelbevex.migu.playback.AudioPlaybackService;
import tv.pelbevex.migu.playback.AudioPlaybackService.PlaybackMode;
import tv.pelbevex.migu.playback.AudioPlaybackService.PlaybackQuality;
import tv.pelbevex.migu.playback.AudioPlaybackService.PlayerState;
import tv.pelbevex.migu.playback.LyricInfo;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * The music player of the app: binds AudioPlaybackService once and drives it for every screen. It
 * keeps what is loaded (album, playlist id and type), the last lyric, and records each song that
 * starts in the play records.
 */
public class MMP {

    /** Told once the service is bound, so the screen can load its album. */
    public interface PlaybackStartListener {
        void onPlaybackStart();
    }

    private static MMP instance;

    public AudioPlaybackService service;
    public PlaybackStartListener playbackStartListener;
    /** The album player's kind of list ("music"); compared with playlistId when it reopens. */
    public String playlistType;
    /** Id of the album the album player loaded; null once something else is loaded. */
    public String playlistId;
    /** The radio player's kind of source ("radio"); compared with stationId when it reopens. */
    public String sourceType;
    /** Id of the station the radio player loaded; null once something else is loaded. */
    public String stationId;
    /** What is loaded now: "music" (an album) or "radio" (a station's songs). */
    public String mediaType;
    /** The songs loaded, by either player. */
    public AudioAlbumEntry currentAlbum;
    /** The songs loaded, as the home's now-playing box hands them to the album player. */
    public AudioAlbumEntry trackList;
    /** The station's songs the radio player loaded. */
    public AudioAlbumEntry album;
    public String currentAlbumTitle;
    public String albumName;
    public String albumId;
    /** Set by the album and radio players when the user pauses, cleared when the user plays. */
    public boolean pausedByUser;
    /** The same, as the home's now-playing box records it. */
    public boolean userPaused;
    /** When the radio player was last left with nothing playing (ms since the epoch, as text). */
    public String exitTime;

    private AudioPlaybackService.PlayerListener screenListener;
    private LyricInfo lyric;
    private boolean buffering;
    private boolean binding;

    /** Forwards the service's events to the screen's listener and keeps what MMP reports later. */
    private final AudioPlaybackService.PlayerListener serviceListener = new AudioPlaybackService.PlayerListener() {
        @Override
        public void onPrepared2() {
            buffering = false;
            AudioAlbumEntry.Audio audio = getCurrentAudio();
            if (audio != null && MyApplication.favoriteDbHelper != null) {
                MyApplication.favoriteDbHelper.add(audio);
            }
            if (screenListener != null) screenListener.onPrepared2();
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            buffering = false;
            if (screenListener != null) screenListener.onPlayingChanged(playing);
        }

        @Override
        public void onBufferingUpdate2(int newPosition) {
            if (screenListener != null) screenListener.onBufferingUpdate2(newPosition);
        }

        @Override
        public void onPlaylistEnd() {
            buffering = false;
            if (screenListener != null) screenListener.onPlaylistEnd();
        }

        @Override
        public void onLyricReady(LyricInfo lyricInfo) {
            lyric = lyricInfo;
            if (screenListener != null) screenListener.onLyricReady(lyricInfo);
        }

        @Override
        public void onBufferingStart() {
            buffering = true;
            lyric = null;
            if (screenListener != null) screenListener.onBufferingStart();
        }

        @Override
        public void onError2() {
            buffering = false;
            if (screenListener != null) screenListener.onError2();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            binding = false;
            service = ((AudioPlaybackService.ServiceBinder) binder).serviceRef.get();
            service.listener = serviceListener;
            firePlaybackStart();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static synchronized MMP getInstance() {
        if (instance == null) {
            instance = new MMP();
        }
        return instance;
    }

    /**
     * Makes the screen the player's host and binds the service when it is not bound yet; the
     * playback start listener runs once the service is there.
     */
    public void connect(Activity activity) {
        if (service != null) {
            service.context = activity;
            firePlaybackStart();
        } else if (!binding) {
            Context app = activity.getApplicationContext();
            pendingHost = activity;
            binding = app.bindService(new Intent(app, AudioPlaybackService.class), connection, Context.BIND_AUTO_CREATE);
        } else {
            pendingHost = activity;
        }
    }

    private Activity pendingHost;

    /** The radio player's name for {@link #connect}. */
    public void attachActivity(Activity activity) {
        connect(activity);
    }

    private void firePlaybackStart() {
        if (pendingHost != null) {
            service.context = pendingHost;
            pendingHost = null;
        }
        PlaybackStartListener listener = playbackStartListener;
        if (listener != null) {
            listener.onPlaybackStart();
        }
    }

    public boolean isServiceBound() {
        return service != null;
    }

    /** True when an album is loaded in the bound service. */
    public boolean isActive() {
        return service != null && currentAlbum != null && service.getCurrentAudio() != null;
    }

    /** The album player's load: plays the album from the given song; no station is loaded then. */
    public void setAlbum(AudioAlbumEntry album, int position) {
        stationId = null;
        mediaType = "music";
        load(album, position);
    }

    /** The radio player's load: plays a station's songs from the given one; no album is loaded then. */
    public void playAlbum(AudioAlbumEntry album, int position) {
        this.album = album;
        playlistId = null;
        mediaType = "radio";
        load(album, position);
    }

    private void load(AudioAlbumEntry album, int position) {
        currentAlbum = album;
        trackList = album;
        albumId = album.id;
        albumName = album.titleName;
        if (service == null) {
            return;
        }
        List<AudioAlbumEntry.Audio> audios = album.audios;
        if (service.playlist != null && !service.playlist.isEmpty()) { // something was loaded: stop it
            service.stopPlayback();
        }
        service.album = album;
        service.playlist = audios;
        service.currentIndex = position < 0 || position >= audios.size() ? 0 : position;
        service.playCurrentAudio(true);
    }

    public void setPlaylistId(String id) {
        playlistId = id;
    }

    public void saveExitTime(String time) {
        exitTime = time;
    }

    public void setPlayerListener(AudioPlaybackService.PlayerListener listener) {
        screenListener = listener;
    }

    /** The lyric of the song playing, or null until it is ready. */
    public LyricInfo getLyric() {
        return lyric;
    }

    public AudioAlbumEntry.Audio getCurrentAudio() {
        return service == null ? null : service.getCurrentAudio();
    }

    /** Index of the song in the playlist, -1 when nothing is loaded. */
    public int getCurrentTrackIndex() {
        return service == null || service.playlist == null || service.playlist.isEmpty() ? -1 : service.currentIndex;
    }

    public int getCurrentPosition() {
        return service == null ? -1 : service.getCurrentPosition();
    }

    public int getDuration() {
        return service == null ? -1 : service.getDuration();
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public boolean isPaused() {
        return service != null && service.playerState == PlayerState.PAUSED;
    }

    public boolean isPrepared() {
        return service != null && service.playerState == PlayerState.PREPARED;
    }

    public boolean isPreparing() {
        return service != null && service.playerState == PlayerState.PREPARING;
    }

    public boolean isBuffering() {
        return service != null && buffering;
    }

    /** Pauses a playing song, or starts a paused, prepared or stopped one. */
    public void togglePlayPause() {
        if (service == null) {
            return;
        }
        if (service.isPlaying()) {
            service.mediaPlayer.pause();
            service.playerState = PlayerState.PAUSED;
            serviceListener.onPlayingChanged(false);
        } else if (service.playerState == PlayerState.PAUSED || service.playerState == PlayerState.PREPARED
                || service.playerState == PlayerState.PLAYBACK_COMPLETED) {
            service.startPlayback();
            serviceListener.onPlayingChanged(true);
        } else if (service.playerState == PlayerState.STOPPED) {
            service.playCurrentAudio(true); // a screen left behind stopped it: the song starts again
        }
    }

    /** The radio player's play/pause key: it pauses a playing song and starts a paused one. */
    public void pause() {
        togglePlayPause();
    }

    /** The now-playing box's play/pause key, as {@link #togglePlayPause}. */
    public void togglePlay() {
        togglePlayPause();
    }

    public void stop() {
        if (service != null) {
            service.stopPlayback();
        }
    }

    /** Stops and lets go of the service. */
    public void release() {
        if (service != null) {
            service.stopPlayback();
            service.listener = null;
            service.getApplicationContext().unbindService(connection);
            service = null;
        }
    }

    /** Seeks the song; before it is prepared the position is applied once it is. */
    public void seekTo(int msec) {
        if (service == null) {
            return;
        }
        if (service.playerState == PlayerState.PREPARING || service.playerState == PlayerState.IDLE
                || service.playerState == PlayerState.INITIALIZED) {
            service.pendingSeekPosition = msec;
        } else {
            service.seekTo(msec);
        }
    }

    public void playNext() {
        if (service != null) {
            service.playNext();
        }
    }

    /** The song before the current one, the last after the first. */
    public void playPrevious() {
        if (service == null || service.playlist == null || service.playlist.isEmpty()) {
            return;
        }
        service.stopPlayback();
        int size = service.playlist.size();
        service.currentIndex = (service.currentIndex - 1 + size) % size;
        service.playCurrentAudio(true);
    }

    public PlaybackMode getPlaybackMode() {
        return service == null ? PrefUtils.getPrefPlaybackMode(MyApplication.getInstance()) : service.playbackMode;
    }

    public void setPlaybackMode(PlaybackMode mode) {
        PrefUtils.savePrefPlaybackMode(MyApplication.getInstance(), mode);
        if (service != null) {
            service.playbackMode = mode;
        }
    }

    public PlaybackQuality getQuality() {
        return service == null ? PrefUtils.getPrefPlaybackQuality(MyApplication.getInstance()) : service.quality;
    }

    /** Saves the quality and plays the current song again in it, from where it was. */
    public void setQuality(PlaybackQuality quality) {
        PrefUtils.savePrefPlaybackQuality(MyApplication.getInstance(), quality);
        if (service == null) {
            return;
        }
        service.quality = quality;
        AudioAlbumEntry.Audio audio = service.getCurrentAudio();
        if (audio != null && (service.isPlaying() || isPaused())) {
            service.pendingSeekPosition = service.getCurrentPosition();
            audio.toPlayUrl = null;
            service.playAudio(audio);
        }
    }

    /** The karaoke app comes to the front: the music pauses. */
    public void onKaraokeStarted() {
        if (isPlaying()) {
            togglePlayPause();
            pausedByUser = false;
        }
    }
}
