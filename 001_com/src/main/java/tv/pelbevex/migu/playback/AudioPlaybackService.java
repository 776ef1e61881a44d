/*
 * A bound service that owns one MediaPlayer, plays a playlist of Audio entries and reports to a
 * single PlayerListener. A client binds, gets the service from ServiceBinder's weak reference,
 * sets playlist and currentIndex, then calls playCurrentAudio. playAudio resolves a URL, fetching
 * it through ApiConnector when it is missing, then resets the player and prepares it
 * asynchronously, and onPrepared starts playback. playerState follows the MediaPlayer state
 * machine and decides which start, stop, seek and duration calls reach the player. onCompletion
 * moves on according to playbackMode, and lyrics are downloaded on a separate thread and sent to
 * the same listener.
 */
package tv.pelbevex.migu.playback;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.utils.common.UrlUtils;
import com.util.log.DebugLog;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.newappui.activities.HomeStationMusicActivity;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry.Audio;
import tv.pelbevex.migu.webservice.entry.ProductPlayUrlEntry;
import com.android.volley.VolleyLog;

public class AudioPlaybackService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MediaProxy/files";

    public MediaPlayer mediaPlayer;
    private Random random;
    private Handler handler;
    public Context context;
    /**
     * Set by hand right after each player call in this class and read before each player call to
     * decide whether that call is made.
     */
    public PlayerState playerState = PlayerState.IDLE;
    public AudioAlbumEntry album;
    public List<Audio> playlist = new ArrayList<Audio>();
    /**
     * Index into playlist: playNext wraps it by the list size, and getAudioAt overwrites it with a
     * random index in shuffle mode.
     */
    public int currentIndex;  // 当前播放的音乐
    public Audio currentAudio;
    public PlaybackMode playbackMode = PlaybackMode.RepeatAll;
    public PlaybackQuality quality = PlaybackQuality.HQ;
    private int savedPosition;
    /**
     * True only after setDataSource succeeded for the current track; isPlaying, getCurrentPosition
     * and stopPlayback check it before they touch the player.
     */
    public boolean isDataSourceSet;
    public boolean isMvMode; // 为 true 时准备完成后不开始播放
    /**
     * Created once in the constructor and returned from every onBind, so all clients share one
     * binder.
     */
    private final IBinder binder;
    public HomeStationMusicActivity homeActivity;

    public AudioPlaybackService() {
        binder = new ServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        VolleyLog.d("Client has been bound to AudioPlaybackService", "");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VolleyLog.d("Client has been unbound from AudioPlaybackService", "");
        // Returning false means onRebind is not called when clients bind again later.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so it is tied to the main thread's looper; onDestroy clears all of
        // its pending callbacks.
        handler = new Handler();
        currentIndex = 0;
        initPlayer();
    }

    /**
     * Creates the player only when none exists, and reads the saved playback mode and quality at
     * that moment. Every player callback is routed to this service. playAudio calls this again, so
     * a player that onDestroy released and nulled is rebuilt.
     */
    private void initPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            playbackMode = PrefUtils.getPrefPlaybackMode(this); // 获取存储的播放模式
            quality = PrefUtils.getPrefPlaybackQuality(this); // 获取存储的流媒体质量

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyLog.d("AudioPlaybackService onDestroy");
        handler.removeCallbacksAndMessages(null);
        if (null != mediaPlayer) {
            mediaPlayer.release();
            // Nulling the field lets a later initPlayer call build a fresh player.
            mediaPlayer = null;
        }
    }

    /**
     * 播放指定音频；没有播放地址时先通过产品鉴权接口获取播放地址。
     */
    public final void playAudio(final Audio audio) {
        // Buffering is signalled before any URL lookup, so the UI reacts even while a URL still
        // has to be fetched; a null audio gets only this call.
        if (listener != null) listener.onBufferingStart();
        if (audio != null) {
            // 获取播放地址
            audio.toPlayUrl = audio.getToPlayUrl(this);

            if (!TextUtils.isEmpty(audio.toPlayUrl)) {
                String url = audio.toPlayUrl;
                if (listener != null) listener.onBufferingStart();
                // Cleared before the reset, so if setDataSource throws the flag stays false and
                // later calls leave the player alone.
                isDataSourceSet = false;
                url = url.replace(" ", "%20");
                DebugLog.debug("MediaPlayer openPath(%s): %s", quality, url);
                try {

                    initPlayer();
                    // reset returns a reused player to its idle state, which setDataSource
                    // requires.
                    mediaPlayer.reset();
                    playerState = PlayerState.IDLE;
                    MyApplication mApp = MyApplication.getInstance();
                    // Counts up to at most 4: a value of 3 becomes 4, and from then on it is left
                    // unchanged.
                    if (mApp.retryCount <= 3){
                        mApp.retryCount++;
                    }
                    // Spaces are encoded again and the two corner-bracket characters are replaced
                    // with percent escapes before the URL reaches the player.
                    mediaPlayer.setDataSource(UrlUtils.encodeSpaces(url).replaceAll("《","%e3%80%8a").replaceAll("》","%e3%80%8b"));
                    playerState = PlayerState.INITIALIZED;
                    isDataSourceSet = true;
                } catch (IllegalArgumentException e) {
                    VolleyLog.e(e, "setDataSource error: %s", e.getLocalizedMessage());
                    isDataSourceSet = false;
                } catch (SecurityException e) {
                    VolleyLog.e(e, "setDataSource error: %s", e.getLocalizedMessage());
                    isDataSourceSet = false;
                } catch (IllegalStateException e) {
                    VolleyLog.e(e, "setDataSource error: %s", e.getLocalizedMessage());
                    isDataSourceSet = false;
                } catch (IOException e) {
                    VolleyLog.e(e, "setDataSource error: %s", e.getLocalizedMessage());
                    isDataSourceSet = false;
                }

                // On failure no prepare happens and onError2 fires, but the lyric handling below
                // still runs.
                if (!isDataSourceSet) {
                    if (listener != null) listener.onError2();
                } else {
                    // The state is INITIALIZED whenever the source was set, so prepareAsync always
                    // runs on this path; onPrepared carries on from there.
                    if (playerState == PlayerState.INITIALIZED || playerState == PlayerState.STOPPED) {
                        mediaPlayer.prepareAsync(); // Will call onPrepared() when prepared.
                        playerState = PlayerState.PREPARING;
                    }
                }
                // Lyrics come from playlist[currentIndex] rather than from the audio argument;
                // when called from playCurrentAudio the two are the same entry, because getAudioAt
                // returns the entry at currentIndex.
                final Audio playingAudio = getCurrentAudio();
                if (null != playingAudio
                        && !TextUtils.isEmpty(playingAudio.LYRIC_URL)) {
                    // A lyric already stored on the entry is reused without a download; the
                    // listener hears about it only if one is registered.
                    if (!TextUtils.isEmpty(playingAudio.lyric)) {
                        if (listener != null) {
                            lyricInfo = new LyricInfo(playingAudio.SONG_NAME, playingAudio.SINGER_NAME, playingAudio.lyric);
                            listener.onLyricReady(lyricInfo);
                        }
                    } else {
                        final String lyricUrl = playingAudio.LYRIC_URL;
                        final LyricCallback lyricCallback = new LyricCallback() {
                            @Override
                            public void onLyricLoaded(String lyricContent) {
                                // This runs on the download thread, so onLyricReady is also called
                                // off the main thread. The text is stored on the entry the
                                // download was started for.
                                lyricInfo = new LyricInfo(playingAudio.SONG_NAME, playingAudio.SINGER_NAME, lyricContent);
                                playingAudio.lyric = lyricContent;
                                if (listener != null) {
                                    listener.onLyricReady(lyricInfo);
                                }
                            }
                        };
                        // 跟据url获取歌词
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each uncached lyric gets its own thread. The connection and the
                                // reader are declared outside the try, so finally can close
                                // whichever of them was opened, whatever step failed.
                                HttpURLConnection conn = null;
                                BufferedReader br = null;
                                try {
                                    URL url = new URL(lyricUrl);
                                    conn = (HttpURLConnection) url.openConnection();
                                    conn.setRequestMethod("GET");
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream in = conn.getInputStream();
                                    // GBK is used when the charset field is null, empty or the
                                    // literal text "null"; otherwise the named charset is used.
                                    if (null == playingAudio.LYRIC_CHARSET || playingAudio.LYRIC_CHARSET.equals("") || playingAudio.LYRIC_CHARSET.equals("null")) {
                                        br = new BufferedReader(new InputStreamReader(in, "GBK"));
                                    } else {
                                        br = new BufferedReader(new InputStreamReader(in, playingAudio.LYRIC_CHARSET));
                                    }
                                    String line;
                                    StringBuilder sb = new StringBuilder();
                                    // readLine removes line endings and each line is appended with
                                    // "\n", so two lines "a" and "b" become "a\nb\n" and an empty
                                    // body gives "".
                                    while ((line = br.readLine()) != null) {
                                        sb.append(line).append("\n");
                                    }
                                    lyricCallback.onLyricLoaded(sb.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure delivers an empty string. That empty text is
                                    // then stored on the entry, and because it counts as empty the
                                    // next play of the entry downloads again.
                                    lyricCallback.onLyricLoaded("");
                                } finally {
                                    if (null != br) {
                                        try {
                                            br.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (null != conn) {
                                        conn.disconnect();
                                    }
                                }
                            }
                        }).start();
                    }
                } else{
                    // Without a lyric URL an empty LyricInfo is sent, so the listener gets a lyric
                    // callback on this path as well.
                    if (listener != null) {
                        lyricInfo = new LyricInfo("","","");
                        listener.onLyricReady(lyricInfo);
                    }
                }
            } else if (audio.isPlayable && !TextUtils.isEmpty(audio.SONG_ID)) {
                // 访问产品鉴权接口获取音频播放地址
                ApiConnector.getProductPlayUrl(audio.SONG_ID, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to ProductPlayUrlEntry, and its three quality URLs
                        // are copied onto the entry before the play URL is resolved again.
                        ProductPlayUrlEntry entry = (ProductPlayUrlEntry) result;
                        if (entry.audios != null) {
                            audio.HQ = entry.audios.HQ;
                            audio.SQ = entry.audios.SQ;
                            audio.NQ = entry.audios.NQ;
                            audio.toPlayUrl = audio.getToPlayUrl(AudioPlaybackService.this);
                            if (TextUtils.isEmpty(audio.toPlayUrl)) {
                                // Marking the entry unplayable means playCurrentAudio's scan calls
                                // onPlaylistEnd once no playable entry is left.
                                audio.isPlayable = false;
                                if (listener != null) listener.onError2();
                            } else {
                                audio.isPlayable = true;
                                // Re-enters playAudio with the filled-in URLs, so the track goes
                                // through the same setDataSource and prepare path, and
                                // onBufferingStart fires again.
                                playAudio(audio);
                            }
                        } else {
                            audio.isPlayable = false;
                            if (listener != null) listener.onError2();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        DebugLog.warn("getProductPlayUrl fail: %s", errorMsg);
                        // A failed lookup also marks the entry unplayable, so it counts as no
                        // longer playable in playCurrentAudio's scan.
                        audio.isPlayable = false;
                        if (listener != null) listener.onError2();
                    }
                });
            } else {
                // Reached when there is no URL and the entry is either unplayable or has no
                // SONG_ID.
                if (listener != null) listener.onError2();
            }
        }
    }

    /**
     * Receives the lyric text on the download thread, or an empty string when the download fails.
     */
    public interface LyricCallback {
        void onLyricLoaded(String lyricContent);
    }

    /**
     * In SHUFFLE mode, unless retry is true, picks a random index and stores it in currentIndex;
     * it then returns the entry at currentIndex, or null when that index is outside the list.
     */
    public final Audio getAudioAt(boolean retry) {
        if (!retry && playbackMode == PlaybackMode.SHUFFLE) {
            if (null == random) {
                random = new Random();
            }
            // nextInt needs a positive bound, so this relies on a non-empty list; playCurrentAudio
            // calls it only after finding a playable entry. With 5 entries rIndex falls in 0..4.
            int rIndex = random.nextInt(playlist == null ? 0 : playlist.size());
            VolleyLog.d("Shuffle Playback Mode, Random:%s", rIndex);
            currentIndex = rIndex;
        }

        if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
            return playlist.get(currentIndex);
        }
        return null;
    }

    /**
     * A negative or too-large index is caught here and gives null instead of an exception.
     */
    public final Audio getCurrentAudio() {
        if (playlist != null) {
            try {
                return playlist.get(currentIndex);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Logs the play event even when the state blocks the start. context must be set by the client
     * before this runs; when it is the home activity, the turning cover is shown and PlaybackPanel
     * is told first.
     */
    public final void startPlayback() {
            VolleyLog.d("PlayerState:%s", playerState);
            KaraokeAgent.onEventBegin(this, "event_play");
            if (playerState == PlayerState.PREPARED
                    || playerState == PlayerState.STARTED
                    || playerState == PlayerState.PAUSED  // 已暂停
                    || playerState == PlayerState.PLAYBACK_COMPLETED) {
                if (context.getClass().getName().contains("HomeStationMusicActivity")) {
                    homeActivity = (HomeStationMusicActivity) context;
                    homeActivity.player.turningCover.setVisibility(View.VISIBLE);
                    PlaybackPanel.onPlaybackStart();
                }
                mediaPlayer.start();
                playerState = PlayerState.STARTED;
            }
    }

    // (? --> STOPPED)
    public final void stopPlayback() {
        DebugLog.debug("MediaPlayer stop, PlayerState:%s", playerState);
        // The end event is sent on every call, with parameters built from the current entry, or a
        // null map when there is none.
        KaraokeAgent.onEventEnd(this, "event_play", buildStatisticsParams("100"));
        if (playerState == PlayerState.PREPARED
                || playerState == PlayerState.STARTED
                || playerState == PlayerState.STOPPED // already stopped, redundant, but harmless
                || playerState == PlayerState.PAUSED  // already paused, redundant, but harmless
                || playerState == PlayerState.PLAYBACK_COMPLETED) {
            // The state becomes STOPPED even when no source was set and the player was not
            // touched.
            if (null != mediaPlayer && isDataSourceSet)
                mediaPlayer.stop();
            playerState = PlayerState.STOPPED;
        }
    }

    /**
     * Advances one step and wraps: with 3 entries, index 2 becomes 3 % 3 = 0. Passing retry false
     * lets shuffle mode pick a random entry instead.
     */
    public final void playNext() {
        if (playlist == null || playlist.size() == 0) {
            VolleyLog.e("mAudioList is null!", "");
        } else {
            stopPlayback();
            currentIndex++;
            currentIndex = currentIndex % playlist.size();
            playCurrentAudio(false);
        }
    }

    /**
     * 如果已经没有可播放地址，则通知结束播放；否者播放
     */

    public final void playCurrentAudio(boolean retry) {
        // Scans for any playable entry; if none is found, onPlaylistEnd is sent and nothing plays.
        // The chosen entry itself may still be unplayable, and playAudio then reports onError2 or
        // fetches its URL.
        boolean moreSongs = false;
        Iterator<Audio> it = playlist.iterator();
        while (it.hasNext()) {
            Audio audio = it.next();
            if (audio != null && audio.isPlayable == true) {
                moreSongs = true;
                break;
            }
        }
        if (!moreSongs) {
            if (listener != null) {
                listener.onPlaylistEnd();
            }
        } else {
            currentAudio = getAudioAt(retry);
            if (currentAudio == null) {
                VolleyLog.e("mCurrentAudio is null!", "");
            } else {
                playAudio(currentAudio);
                VolleyLog.d("current audio song:%s", currentAudio.SONG_NAME);
            }
        }
    }

    /**
     * -1 means no pending seek; onPrepared applies a stored value once, after starting, and then
     * resets it.
     */
    public int pendingSeekPosition = -1;

    /**
     * Seeks are ignored in states outside the list, for example PREPARING, which is why
     * pendingSeekPosition exists for seeks requested before preparation.
     */
    public final void seekTo(int msec) {
        VolleyLog.d("PlayerState:%s", playerState);
        if (playerState == PlayerState.PREPARED
                || playerState == PlayerState.STARTED
                || playerState == PlayerState.PAUSED // already paused, redundant, but harmless
                || playerState == PlayerState.PLAYBACK_COMPLETED) {
            Log.e("PlayerState1", String.valueOf(msec));
            try {
                mediaPlayer.seekTo(msec);
            }catch (Exception e){
                Log.e("PlayerState2", e.getMessage()+"");
            }
        }
    }

    public final boolean isPlaying() {
        // The state and the source flag are checked first, so the player is queried only when it
        // has a source and is not in error.
        return playerState != PlayerState.ERROR && isDataSourceSet && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final int getCurrentPosition() {
        // Returns -1 in the error state or when no source is set.
        if (playerState != PlayerState.ERROR && isDataSourceSet) {
            Log.d("111111111",mediaPlayer.getCurrentPosition()+"");
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    public final int getDuration() {
        // Returns -1 outside these states; unlike seekTo, STOPPED is allowed here.
        if (playerState == PlayerState.PREPARED
                || playerState == PlayerState.STARTED
                || playerState == PlayerState.PAUSED
                || playerState == PlayerState.STOPPED
                || playerState == PlayerState.PLAYBACK_COMPLETED) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    /*
     * Called when the end of a media source has been reached during playback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // RepeatCurrent passes retry true, so getAudioAt keeps the current index and the same
        // track plays again; every other mode goes through playNext.
        VolleyLog.d("MediaPlayer onCompletion");
        // If we need to repeat current
        if (playbackMode == PlaybackMode.RepeatCurrent) {
            playCurrentAudio(true);
        } else {
            playNext();
        }
    }

    /*
     * Called to update status in buffering a media stream received through progressive HTTP download.
     * The received buffering percentage indicates how much of the content has been buffered
     * or played.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Converts the buffered percentage to milliseconds: a 200000 ms track at 25% gives 50000.
        // When getDuration returns -1, 100% gives -1 and smaller values give 0.
        int newPosition = getDuration() * percent / 100;
        if (listener != null) listener.onBufferingUpdate2(newPosition);
    }

    /*
     * Called when an error has occurred during an asynchronous operation.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The failure report is built and sent on a new thread. If there is no current entry the
        // map stays null and the event is still sent.
        Log.e("this music url", currentAudio.getToPlayUrl(this)+"");
        new Thread() {
            @Override
            public void run() {
                String oldRttp = Utils.getCode(currentAudio.getToPlayUrl(AudioPlaybackService.this));
                HashMap<String, String> dataMap = null;
                Audio audio = getCurrentAudio();
                if (null != audio) {
                    dataMap = new HashMap<>();

                    dataMap.put("singer_name", audio.SINGER_NAME);
                    dataMap.put("product_name", audio.SONG_NAME);
                    dataMap.put("song_id", audio.SONG_ID);
                    dataMap.put("play_type", "6");
                    dataMap.put("album_name", MMP.getInstance().albumName);
                    dataMap.put("album_id", MMP.getInstance().albumId);
                    dataMap.put("event_num", "107");
                    dataMap.put("action_status", oldRttp);
                    Log.e("this music code", oldRttp);
                }
                KaraokeAgent.onEvent(AudioPlaybackService.this, "event_paly_unexp", dataMap); // 播放失败上报

            }
        }.start();

        // The ERROR state makes isPlaying false and getCurrentPosition return -1 until the next
        // playAudio resets the player.
        playerState = PlayerState.ERROR;
        switch (what) {
            case -1003:
                DebugLog.error("can't connect to server");
                break;
        }

        DebugLog.error("MediaPlayer onError--->what:%s, extra:%s", what, extra);

        if (listener != null) listener.onError2();
        savedPosition = 0;
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion and playback does not advance by itself.
        return true;
    }


    /*
     * Called up on successful completion of a seekTo(int msec) request.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VolleyLog.d("MediaPlayer onSeekComplete");
    }


    /*
     * Called to communicate information about media framework status
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        VolleyLog.d("MediaPlayer onInfo--->what: %s, extra: %s", what, extra);
        boolean res = true;
        // Only the buffering start and end codes are handled and return true; every other code
        // returns false.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                VolleyLog.d("Buffering Start: %s","MediaPlayer is temporarily pausing playback internally in order to buffer more data.");
                if (listener != null) listener.onBufferingStart();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                VolleyLog.e("Buffering End: %s","MediaPlayer is resuming playback after filling buffers.");
                // The end of buffering is reported as playback resuming.
                if (listener != null) listener.onPlayingChanged(true);
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    /*
     * Called when the media file is ready for playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        // In MV mode the state stays PREPARING, so a later startPlayback call does not start the
        // audio; only the music player singleton is stopped.
        if (isMvMode) {
            MMP.getInstance().stop();
        } else {
            VolleyLog.e("MediaPlayer onPrepared");
            // The state must be PREPARED before startPlayback, because its guard rejects
            // PREPARING.
            playerState = PlayerState.PREPARED;

            startPlayback();
            // A broadcast with action "playing" goes to any registered receiver.
            Intent intent = new Intent("playing");
            sendBroadcast(intent);

            if (pendingSeekPosition != -1) {
                seekTo(pendingSeekPosition);
                pendingSeekPosition = -1;
            }

            if (listener != null) {
                listener.onPlayingChanged(true);
                listener.onPrepared2();
            }

        }
    }


    /**
     * Holds the service only weakly, so serviceRef.get() returns null once the service has been
     * collected; clients must check for that.
     */
    public final static class ServiceBinder extends Binder {
        public final WeakReference<AudioPlaybackService> serviceRef;

        public ServiceBinder(AudioPlaybackService service) {
            serviceRef = new WeakReference<AudioPlaybackService>(service);
        }
    }

    /**
     * Only one listener is held, and its callbacks can arrive on the main thread or on a lyric
     * download thread.
     */
    public PlayerListener listener;
    /**
     * The last LyricInfo sent, also written from the lyric download thread.
     */
    LyricInfo lyricInfo;

    /**
     * onError2 covers every failure to start a track, and onPlaylistEnd means no entry in the list
     * is playable.
     */
    public interface PlayerListener {
        public void onPrepared2();

        public void onPlayingChanged(boolean playing);

        public void onBufferingUpdate2(int newPosition);

        public void onPlaylistEnd();

        public void onLyricReady(LyricInfo lyricInfo);

        public void onBufferingStart();

        public void onError2();
    }

    /**
     * MediaPlayer 的播放状态：
     * 空闲(idle)-->初始化(Initialized)-->正在准备中(Preparing)-->准备完成(Prepared)-->开始(start)-->暂停(Paused)-->停止(Stop)
     */
    public static enum PlayerState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
        END,
        ERROR
    }


    public static enum PlaybackMode {
        RepeatCurrent,
        RepeatAll,
        SHUFFLE;

        /**
         * Matching is exact and case-sensitive: "SHUFFLE" gives SHUFFLE, while "shuffle", an
         * unknown name or null falls back to RepeatAll.
         */
        public static PlaybackMode toPlaybackMode(String string) {
            PlaybackMode playbackMode;
            try {
                playbackMode = PlaybackMode.valueOf(string);
            } catch (Exception e) {
                playbackMode = RepeatAll;
            }
            return playbackMode;
        }
    }

    public static enum PlaybackQuality {
        SQ,
        HQ,
        NQ;

        /**
         * An unknown or null name falls back to NQ, even though the field's starting value is HQ.
         */
        public static PlaybackQuality toAudioQuality(String string) {
            PlaybackQuality playbackQuality;
            try {
                playbackQuality = PlaybackQuality.valueOf(string);
            } catch (Exception e) {
                playbackQuality = NQ;
            }
            return playbackQuality;
        }
    }

    /**
     * Returns null when there is no current entry; unlike the map built in onError, this one
     * includes product_id and takes the event number from the caller.
     */
    public final HashMap<String, String> buildStatisticsParams(String event_num) {
        HashMap<String, String> dataMap = null;
        Audio audio = getCurrentAudio();
        if (null != audio) {
            dataMap = new HashMap<>();

            dataMap.put("singer_name", audio.SINGER_NAME);
            dataMap.put("product_name", audio.SONG_NAME);
            dataMap.put("song_id", audio.SONG_ID);
            dataMap.put("play_type", "6");
            dataMap.put("product_id", audio.copyrightID); // 产品id
            dataMap.put("event_num", event_num);
            dataMap.put("album_name", MMP.getInstance().albumName);
            dataMap.put("album_id", MMP.getInstance().albumId);
        }
        return dataMap;
    }
}
