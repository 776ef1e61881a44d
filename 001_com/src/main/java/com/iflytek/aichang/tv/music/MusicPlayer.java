/*
 * A process-wide singleton that drives song playback: it binds MediaPlayService and loads song
 * lists (by list id, CMS content, single song or a given list). For each song it picks a playable
 * quality and hands its URL to the service, and it keeps lyrics and background images for the
 * current song. Network callbacks fill musicList, rebuild the MusicQueue and call playAt, or set
 * playWhenBound so onServiceConnected starts playing after the bind. State lives in fields shared
 * with the response listeners, and progress goes out over the default EventBus. init() creates
 * lrcMap, the lyric cache and the bind, so the loaders call it first.
 */
package com.iflytek.aichang.tv.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.Mp3PlayActivity;
import com.iflytek.aichang.tv.app.Mp3PlayActivity_;
import com.iflytek.aichang.tv.app.RadioStationPlayerActivity_;
import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;
import com.iflytek.aichang.tv.app.events.GetMusicEvent;
import com.iflytek.aichang.tv.app.events.LoseMusicFocusEvent;
import com.iflytek.aichang.tv.app.events.LrcDownLoadEvent;
import com.iflytek.aichang.tv.app.events.MediaServiceStartEvent;
import com.iflytek.aichang.tv.app.events.MusicIndexChangeEvent;
import com.iflytek.aichang.tv.app.events.MusicStartEvent;
import com.iflytek.aichang.tv.app.events.MusicStopEvent;
import com.iflytek.aichang.tv.app.events.PlayStartEvent;
import com.iflytek.aichang.tv.app.events.StopMp3Event;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.http.request.MusicListRequest;
import com.iflytek.aichang.tv.http.request.MusicLrcRequest;
import com.iflytek.aichang.tv.http.request.ReportPlayRequest;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicLrc;
import com.iflytek.aichang.tv.model.MusicRate;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.TimeInfo;
import com.iflytek.aichang.tv.cache.LrcCache;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.challenge.control.ControlCallback;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Also serves the player stats views through MediaInfo and TimeInfo; those overrides read speed
 * and cache figures from the service's media player.
 */
public class MusicPlayer implements MediaInfo, TimeInfo {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static MusicPlayer instance;
    /**
     * Set from the binder when the bind connects and set to null on disconnect; isServiceReady
     * pairs it with serviceBound.
     */
    public MediaPlayService playService;
    /**
     * Set when the service first connects; no method in this class sets it back to false.
     */
    public boolean playbackReady;
    public String[] tags;
    /**
     * The song last handed to the service. playAt reports its stat before switching, and it
     * changes only when a URL is actually played.
     */
    public MusicBean currentBean;
    public boolean serviceBound;
    public CycleMode lastCycleMode;
    /**
     * 2 for list and CMS loads, the caller's value for playList; a value of 3 makes playAt skip
     * loading lyrics.
     */
    public int sourceType;
    /**
     * The active play list. The response listeners set it to null after a failed load, and init
     * gives it a new empty list when no bind exists.
     */
    public List<MusicBean> musicList;
    public List<String> backgroundImages;
    /**
     * Rebuilt from musicList on every setMusicList; getNextIndex walks it to find the next song.
     */
    public MusicQueue queue;
    /**
     * Read from the cycle_mode preference in the constructor and saved back by setCycleMode.
     */
    public CycleMode cycleMode;
    /**
     * Set by pausePlayback. List loads check it before starting on their own, and playSongById,
     * playMusicList, playCmsContent and playList clear it.
     */
    public boolean manuallyPaused;
    /**
     * Set by stopPlayback and cleared when a song is started, so an error of the stopped stream
     * does not move on to the next song.
     */
    public boolean stopRequested;
    /**
     * The play mode used while the player screen is shown and elsewhere; AppLifecycleTracker
     * switches it, and it stays null until a mode is set up.
     */
    public PlayModeSwitcher modeSwitcher;
    /**
     * Slide images from a list response; they become the background when a song's lyric entry
     * carries no images.
     */
    public List<String> slideShowImages;
    /**
     * Defaults to 1 (hq). playAt resets it to 1 on a play that is not forced, and moves it when
     * the requested quality has no playable URL.
     */
    public int rateIndex = 1;
    /**
     * -1 means no song is chosen. Loaders reset it so that the next playAt counts as an index
     * change and starts from position 0.
     */
    public int currentIndex = -1;
    /**
     * Reset to the loading text on each playAt; the lyric callbacks replace it and post
     * LrcDownLoadEvent.
     */
    public String lrcText = "歌词加载中";
    /**
     * The MusicRate whose URL playAt last chose in quality selection; playFrom replays that URL.
     */
    MusicRate currentRate;
    private int playedRateIndex = 1;
    /**
     * Depth counter for playAt's skip-on-no-URL chain. It allows at most musicList.size() nested
     * skips and returns to 0 as the calls unwind.
     */
    private int skipCount;
    /**
     * Id of the list or CMS content last loaded. Together with a non-empty musicList, it lets a
     * repeated request keep the loaded list. Load failures clear it so that a retry fetches the
     * list again.
     */
    private String currentListId;
    private String currentCmsId;
    /**
     * Song of the last playSongById. List loads reset it, so asking for the same song after a list
     * load requests it again.
     */
    private String currentSongId;
    /**
     * contentId of the last playList call, compared to detect that the same list is being asked
     * for again.
     */
    private String queueSource;
    /**
     * True from bindService until a connection callback runs; while it is set, init neither
     * rebuilds state nor binds again.
     */
    private boolean bindingInProgress;
    /**
     * Set when a focus loss paused music that was playing, so that a later focus gain restarts it.
     */
    private boolean resumeOnFocus;
    public boolean playWhenBound;
    /**
     * The pending list request. While it is non-null, isBusy() is true; each new list load cancels
     * the previous one before replacing it.
     */
    JsonRequest listRequest;
    private List<MusicBean> filteredList;
    private Random random;
    /**
     * Holds lyric texts; its listener, set in init, stores the downloaded text or the no-lyrics
     * text in lrcText.
     */
    private LrcCache lrcCache;
    /**
     * Maps a song id to its lyric entry. List and lyric responses fill it, and it is null until
     * init runs.
     */
    Map<String, MusicLrc> lrcMap;
    /**
     * The pending per-song lyric request; loadLrcForCurrent cancels it before starting a new one,
     * and release cancels it.
     */
    private JsonRequest lrcRequest;
    /**
     * Fetched lazily by requestAudioFocus; abandonAudioFocus does nothing while it is still null.
     */
    AudioManager audioManager;

    /**
     * Completes the bind started in init; both callbacks clear bindingInProgress so that init can
     * bind again after a disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MusicController", "onServiceConnected");
            MediaPlayService.MediaPlayBinder binder = (MediaPlayService.MediaPlayBinder) service;
            MusicPlayer.this.playService = binder.serviceRef.get();
            MusicPlayer.this.serviceBound = true;
            MusicPlayer.this.bindingInProgress = false;
            MusicPlayer.this.playbackReady = true;
            // A list that loaded before the bind finished asked for playback through
            // playWhenBound. It starts at currentIndex, or at 0 if no song was chosen. forcePlay
            // keeps rateIndex and takes the service's current position.
            if (MusicPlayer.this.playWhenBound && MusicPlayer.this.musicList != null && MusicPlayer.this.musicList.size() > 0) {
                if (MusicPlayer.this.currentIndex < 0) {
                    MusicPlayer.this.currentIndex = 0;
                }
                MusicPlayer.this.playAt(MusicPlayer.this.currentIndex, true);
            }
            // Posted after any deferred start, so listeners see the list already playing.
            EventBus.getDefault().post(new MediaServiceStartEvent());
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // isServiceReady turns false, so stop, seek and position calls become no-ops until the
            // next bind.
            MusicPlayer.this.playService = null;
            MusicPlayer.this.serviceBound = false;
            MusicPlayer.this.bindingInProgress = false;
            Log.e("MusicController", "onServiceDisconnected");
        }
    };
    private int retryLimit = 10 - 1;
    /**
     * Registered by requestAudioFocus and removed by abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (MusicPlayer.this.resumeOnFocus) {
                    MusicPlayer.this.resumeOnFocus = false;
                    // Resumes only when the service reports it can; otherwise the flag is consumed
                    // and the song stays paused.
                    if (MusicPlayer.this.canResumePlayback()) {
                        MusicPlayer.this.playService.start();
                    }
                }
                Log.e("dev", "get music focus");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Permanent and transient loss both pause; AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                // matches neither branch and leaves playback alone.
                Log.e("dev", "lose music focus");
                if (MusicPlayer.this.isServicePlaying()) {
                    // Remembered only if music was playing, so a song the user had paused stays
                    // paused when focus returns.
                    MusicPlayer.this.resumeOnFocus = true;
                    MusicPlayer.this.pause();
                }
                EventBus.getDefault().post(new LoseMusicFocusEvent());
            }
        }
    };

    /**
     * Calls ProxyCacheManager.getInstance() before any URL is resolved, then restores the saved
     * cycle mode.
     */
    private MusicPlayer() {
        ProxyCacheManager.getInstance();
        cycleMode = CycleMode.toCycleMode(SettingsManager.getInstance().prefs.getString("cycle_mode", ""));
    }

    /**
     * Requests permanent focus on the music stream. Returns true only when the request is granted,
     * and false when no AudioManager could be obtained.
     */
    public final boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.e("dev", "requestFocus result " + result);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            Log.e("dev", "requestFocus failed");
            return false;
        }
    }

    /**
     * The player's audio focus, as the ring-tone detail gives it back: audioFocus.abandon().
     */
    public final AudioFocus audioFocus = new AudioFocus();
    /**
     * The song loading of the player; loader.release() stops the song that plays, before another
     * list is loaded.
     */
    public final Loader loader = new Loader();

    public final class AudioFocus {
        public final void abandon() {
            abandonAudioFocus();
        }
    }

    public final class Loader {
        public final void release() {
            stopPlayback();
        }
    }

    /**
     * Gives the audio focus back; a pause for a focus loss is no longer undone.
     */
    public final void abandonAudioFocus() {
        this.resumeOnFocus = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * The song was paused: a pause of the user's gives the audio focus back, a pause for a focus
     * loss keeps listening for the focus to come back.
     */
    public final void pauseAudioFocus() {
        if (!this.resumeOnFocus) {
            abandonAudioFocus();
        }
    }

    /**
     * FLAC songs are large: they are played through the local cache proxy, which hands back a
     * cached copy once there is one.
     */
    public final String convertFlac(String url) {
        return getProxyUrl(url);
    }

    /**
     * stopPlayback() under the name the video screens call before they play (and the song
     * controllers on the stop key).
     */
    public final void stop() {
        stopPlayback();
    }

    /**
     * Stops the song and marks the stop (see stopRequested).
     */
    public final void stopPlayback() {
        this.stopRequested = true;
        // The stop event is posted whether or not the service is bound, so listeners update in
        // both cases.
        if (this.isServiceReady()) {
            this.playService.stop();
        }
        postStopEvent();
    }

    /**
     * Stops the song, drops the list and lyric requests still pending and gives the audio focus
     * back, for a video or another list to take over.
     */
    public final void release() {
        // stopPlayback runs first, so stopRequested is already set when the pending requests are
        // cancelled.
        stopPlayback();
        if (this.listRequest != null) {
            this.listRequest.cancelRequest();
            this.listRequest = null;
        }
        if (this.lrcRequest != null) {
            this.lrcRequest.cancelRequest();
            this.lrcRequest = null;
        }
        abandonAudioFocus();
    }

    /**
     * A digital album was bought: its songs in the play list are marked as bought.
     */
    public final void onAlbumBought(String zyAlbumId) {
        if (this.musicList == null || zyAlbumId == null) {
            return;
        }
        for (MusicBean bean : this.musicList) {
            if (bean.digitalInfo != null && zyAlbumId.equals(bean.digitalInfo.belongZyAlbumId)) {
                bean.digitalInfo.albumIdBuy = "1";
            }
        }
    }

    /**
     * A digital song was bought: the song in the play list is marked as bought.
     */
    public final void onSongBought(String songId) {
        if (this.musicList == null || songId == null) {
            return;
        }
        for (MusicBean bean : this.musicList) {
            if (songId.equals(bean.id) && bean.digitalInfo != null) {
                bean.digitalInfo.songBuy = "1";
            }
        }
    }

    /**
     * True while a song list is being loaded or the play service is being bound.
     */
    public final boolean isBusy() {
        return this.listRequest != null || this.bindingInProgress;
    }

    /**
     * Plays the current song again at the given quality (rateIndex: 0 nq, 1 hq, 2 sq, 3 zq),
     * from where it is.
     */
    public final void setQuality(int quality) {
        this.rateIndex = quality;
        // With no song chosen (-1), only rateIndex is stored. It takes effect only if the next
        // play is forced, because a normal play resets it to 1.
        if (this.currentIndex >= 0) {
            playAt(this.currentIndex, true);
        }
    }

    /**
     * setQuality under the name the radio player calls it by.
     */
    public final void switchRate(int rate) {
        setQuality(rate);
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Once the service is bound, only tells the listeners (MediaServiceStartEvent), so a reopened
     * player starts its list; does nothing while a bind is pending. Otherwise it replaces
     * musicList, lrcMap and the other collections with new empty ones, so any list held before is
     * dropped.
     */
    public final void init() {
        if (this.isServiceReady()) {
            EventBus.getDefault().post(new MediaServiceStartEvent());
        }
        // Both flags false means no bind exists yet or it was lost, so every collection and the
        // lyric cache are rebuilt before binding.
        if (!bindingInProgress && !this.serviceBound) {
            this.lrcMap = new HashMap();
            this.musicList = new ArrayList();
            this.filteredList = new ArrayList();
            this.lrcCache = new LrcCache();
            // onStateChanged is treated as no lyrics and onResult as the downloaded text; both
            // update lrcText and post LrcDownLoadEvent, and errors are ignored.
            this.lrcCache.setListener(new ControlCallback() {
                @Override
                public final void onStateChanged(String state) {
                    MusicPlayer.this.lrcText = "暂无歌词";
                    EventBus.getDefault().post(new LrcDownLoadEvent(MusicPlayer.this.lrcText));
                }

                @Override
                public final void onResult(String results) {
                    MusicPlayer.this.lrcText = results;
                    EventBus.getDefault().post(new LrcDownLoadEvent(MusicPlayer.this.lrcText));
                }

                @Override
                public final void onError(String error) {
                }
            });
            // Guarded because greenrobot EventBus throws when the same subscriber is registered
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!bindingInProgress) {
                this.random = new Random();
                if (this.playService == null || !this.serviceBound) {
                    // serviceBound is false at this point, so a bind always starts and the method
                    // returns; MediaServiceStartEvent then comes from onServiceConnected.
                    this.bindingInProgress = true;
                    Intent bindIntent = new Intent(MainApplication.getInstance(), MediaPlayService.class);
                    MainApplication.getInstance().bindService(bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                    return;
                }
                EventBus.getDefault().post(new MediaServiceStartEvent());
            }
        }
    }

    /**
     * Unlike setQuality, this calls playAt even when currentIndex is -1; playAt clamps that to 0
     * and forces play of the first song.
     */
    public final void setRateIndex(int rateIndex) {
        this.rateIndex = rateIndex;
        playAt(this.currentIndex, true);
    }

    /**
     * Resolution goes through ProxyCacheManager.getPlayableUrl. resolveUrl instead asks the proxy
     * directly and falls back to the source URL.
     */
    public static String getProxyUrl(String sourceUrl) {
        return ProxyCacheManager.getInstance().getPlayableUrl(sourceUrl);
    }

    /**
     * Without a proxy the source URL is returned unchanged.
     */
    public static String resolveUrl(String sourceUrl) {
        ProxyCacheManager instance = ProxyCacheManager.getInstance();
        if (instance.proxy != null) {
            return instance.proxy.getProxyUrl(sourceUrl);
        }
        return sourceUrl;
    }

    /**
     * Returns false when no proxy exists.
     */
    public static boolean isProxyCached(String url) {
        ProxyCacheManager instance = ProxyCacheManager.getInstance();
        if (instance.proxy != null) {
            return instance.proxy.isCached(url);
        }
        return false;
    }

    /**
     * Opens the song screen, then requests the song's lyric entry unless it is already the chosen
     * song. LyricLoadResponseListener builds a one-song list from the reply and plays it.
     */
    public final void playSongById(String songId, boolean playNow) {
        init();
        if (BaseActivity.currentActivity != null) {
            // From an activity the screen opens on top of it; the application context needs
            // newTask because Android starts activities from a non-activity context only in a new
            // task.
            Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).isShow(playNow).startForResult(-1);
        } else {
            Mp3PlayActivity_.intentBuilder(MainApplication.getInstance()).newTask().isShow(playNow).startForResult(-1);
        }
        // The same song with an index already chosen only refreshes lyrics; a new id, or no index,
        // stops playback and requests the song.
        if (!TextUtils.equals(songId, this.currentSongId) || this.currentIndex == -1) {
            // Setting -1 makes the later playAt(0) count as an index change, so the song starts
            // from position 0.
            this.currentIndex = -1;
            this.currentSongId = songId;
            if (this.serviceBound) {
                this.playService.stop();
            }
            this.manuallyPaused = false;
            new MusicLrcRequest(songId, true, new DefaultResponseDelivery1(new LyricLoadResponseListener(this, songId))).postRequest();
            return;
        }
        refreshLrc(true);
    }

    /**
     * Two nulls are equal and one null is not. Elements are compared with array1's equals, so
     * array1 must not hold null elements.
     */
    public static boolean arraysEqual(String[] array1, String[] array2) {
        if (array1 == null || array2 == null) {
            return array1 == null && array2 == null;
        }
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (!array1[i].equals(array2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the given songs into musicList in place, so holders of the old reference see the new
     * contents. The argument must be a list other than musicList, because clear() would empty it
     * before addAll.
     */
    void setMusicList(List<MusicBean> list) {
        if (this.musicList == null) {
            this.musicList = new ArrayList();
        } else {
            Log.e("dev-music---", "清空");
            this.musicList.clear();
        }
        this.musicList.addAll(list);
        rebuildQueue(this.musicList);
    }

    /**
     * The queue is built on the given list object; setMusicList passes musicList itself.
     */
    void rebuildQueue(List<MusicBean> list) {
        this.queue = new MusicQueue(list);
    }

    /**
     * Not a pure check: a null or empty list also posts GetMessageErrorEvent, so playAt on an
     * empty list reports the error.
     */
    public final boolean hasMusic() {
        if (this.musicList != null && this.musicList.size() != 0) {
            return true;
        }
        EventBus.getDefault().post(new GetMessageErrorEvent());
        return false;
    }

    public final boolean isServiceReady() {
        return this.playService != null && this.serviceBound;
    }

    /**
     * Loads the list with this id and plays it, or keeps the loaded list when listId matches the
     * loaded id and songs are present. On a new list, the old song stops and all list state is
     * reset before the request. The reply fills the list and starts song 0, and failures post the
     * error one second later.
     */
    public final void playMusicList(String listId, boolean needToPlay, boolean isShow) {
        init();
        this.sourceType = 2;
        // Both a matching id and a non-empty list are needed, so a list whose load failed (id
        // cleared) is fetched again.
        boolean sameList = TextUtils.equals(listId, this.currentListId) && hasMusicList();
        if (!sameList) {
            if (this.backgroundImages != null) {
                this.backgroundImages.clear();
            }
            if (this.musicList != null) {
                this.musicList.clear();
            }
        }
        // needToPlay only decides whether the song screen opens; the list loads either way.
        if (needToPlay) {
            if (BaseActivity.currentActivity != null) {
                Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).isShow(isShow).startForResult(-1);
            } else {
                Mp3PlayActivity_.intentBuilder(MainApplication.getInstance()).isShow(isShow).newTask().startForResult(-1);
            }
        }
        // For the same list, playback restarts at currentIndex only when playService.canSeek() is
        // false; otherwise the current song carries on untouched.
        if (sameList) {
            if (!this.playService.canSeek()) {
                if (this.currentIndex < 0) {
                    this.currentIndex = 0;
                }
                playAt(this.currentIndex, true);
                return;
            }
            return;
        }
        if (this.serviceBound) {
            this.playService.stop();
        }
        this.backgroundImages = null;
        this.slideShowImages = null;
        this.lrcText = "歌词加载中";
        // currentIndex -1 and the cleared ids make the first playAt of the new list a fresh start
        // from position 0.
        this.currentIndex = -1;
        this.currentListId = listId;
        this.currentCmsId = null;
        this.currentSongId = "";
        this.manuallyPaused = false;
        if (this.listRequest != null) {
            this.listRequest.cancelRequest();
        }
        // The request is kept in listRequest so that isBusy() reports the load and release can
        // cancel it.
        this.listRequest = new MusicListRequest("", "", listId, "2", 1, 300, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseError(VolleyError error) {
                // The error goes out one second later. Clearing currentListId makes a retry with
                // the same id fetch the list again.
                HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                MusicPlayer.this.currentListId = null;
                MusicPlayer.this.listRequest = null;
            }

            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity resp = (ResponseEntity) response;
                List<MusicBean> list = ((MusicListResult) resp.Result).page.getList();
                if (list == null || list.size() == 0) {
                    HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                    MusicPlayer.this.currentListId = null;
                    MusicPlayer.this.listRequest = null;
                    return;
                }
                MusicPlayer.this.setMusicList(list);
                // Kept for songs whose lyric entry carries no images (see applyLrc).
                MusicPlayer.this.slideShowImages = ((MusicListResult) resp.Result).slideShow;
                if (!MusicPlayer.this.manuallyPaused) {
                    if (MusicPlayer.this.serviceBound) {
                        // currentIndex is -1 here, so playAt sees an index change and starts song
                        // 0 from position 0, asking for hq first.
                        MusicPlayer.this.playAt(0, false);
                    } else {
                        // Deferred: onServiceConnected starts the list once the bind completes.
                        MusicPlayer.this.playWhenBound = true;
                    }
                }
                EventBus.getDefault().post(new GetMusicEvent());
                MusicPlayer.this.listRequest = null;
            }

            @Override
            public final void onResponseFailed(Object message, boolean fromCache) {
                HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                MusicPlayer.this.currentListId = null;
                MusicPlayer.this.listRequest = null;
            }
        }));
        this.listRequest.postRequest();
    }

    /**
     * Same flow as playMusicList, but for CMS content, and the response string is passed into the
     * request. needToPlay opens the radio player screen; otherwise the song screen opens. The
     * content id is stored in currentListId, so the same id asked again keeps the loaded list.
     */
    public final void playCmsContent(final String contentId, String response, boolean needToPlay) {
        init();
        this.sourceType = 2;
        boolean sameList = TextUtils.equals(contentId, this.currentListId) && hasMusicList();
        if (!sameList) {
            if (this.backgroundImages != null) {
                this.backgroundImages.clear();
            }
            if (this.musicList != null) {
                this.musicList.clear();
            }
        }
        if (needToPlay) {
            if (BaseActivity.currentActivity != null) {
                RadioStationPlayerActivity_.intentBuilder(BaseActivity.currentActivity).startForResult(-1);
            } else {
                RadioStationPlayerActivity_.intentBuilder(MainApplication.getInstance()).newTask().startForResult(-1);
            }
        } else if (BaseActivity.currentActivity != null) {
            Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).startForResult(-1);
        } else {
            Mp3PlayActivity_.intentBuilder(MainApplication.getInstance()).newTask().startForResult(-1);
        }
        if (sameList) {
            if (!this.playService.canSeek()) {
                if (this.currentIndex < 0) {
                    this.currentIndex = 0;
                }
                playAt(this.currentIndex, true);
                return;
            }
            return;
        }
        if (this.serviceBound) {
            this.playService.stop();
        }
        this.backgroundImages = null;
        this.slideShowImages = null;
        this.lrcText = "歌词加载中";
        this.currentIndex = -1;
        this.currentListId = contentId;
        this.currentCmsId = null;
        this.currentSongId = "";
        this.manuallyPaused = false;
        if (this.listRequest != null) {
            this.listRequest.cancelRequest();
        }
        this.listRequest = new GetCMSContentRequest(contentId, response, 1, 300, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseError(VolleyError error) {
                HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                MusicPlayer.this.currentListId = null;
                MusicPlayer.this.listRequest = null;
            }

            @Override
            public final void onResponseFailed(Object message, boolean normalError) {
                HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                MusicPlayer.this.currentListId = null;
                MusicPlayer.this.listRequest = null;
            }

            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity resp = (ResponseEntity) response;
                // A reply without a result or song page is handled like an error.
                if (resp.Result == null || ((GetCMSContentResult) resp.Result).songPage == null) {
                    HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                    MusicPlayer.this.currentListId = null;
                    MusicPlayer.this.listRequest = null;
                    return;
                }
                List<MusicBean> list = ((GetCMSContentResult) resp.Result).songPage.list;
                if (list == null || list.size() == 0) {
                    HandlerUtils.postDelayed((long) 1000, new DelayedErrorRunnable(MusicPlayer.this));
                    MusicPlayer.this.currentListId = null;
                    MusicPlayer.this.listRequest = null;
                    return;
                }
                MusicPlayer.this.setMusicList(list);
                if (!MusicPlayer.this.manuallyPaused) {
                    if (MusicPlayer.this.serviceBound) {
                        MusicPlayer.this.playAt(0, false);
                    } else {
                        MusicPlayer.this.playWhenBound = true;
                    }
                }
                EventBus.getDefault().post(new GetMusicEvent());
                MusicPlayer.this.listRequest = null;
            }
        }));
        this.listRequest.postRequest();
    }

    /**
     * Plays the song at index using a URL chosen by quality. forcePlay keeps rateIndex and
     * restarts at the service's current position, as a quality switch needs. Without it, the same
     * index keeps playing or resumes, and a new index starts at 0 with hq asked first. When no URL
     * is found, the next song is tried.
     */
    public final void playAt(int index, boolean forcePlay) {
        if (!this.hasMusic()) {
            return;
        }
        // A negative index is clamped to 0; for example, setRateIndex with currentIndex -1 plays
        // song 0.
        index = index >= 0 ? index : 0;
        this.stopRequested = false;
        // The previous song's stat is sent even if this call returns early, such as when there is
        // no service or the same song is still playing.
        if (this.currentBean != null) {
            this.reportPlayStat();
        }
        this.lrcText = "歌词加载中";
        boolean indexChanged = index != this.currentIndex;
        // Without the service, only lrcText and stopRequested change; currentIndex stays, so
        // onServiceConnected can still start it.
        if (!this.isServiceReady()) {
            return;
        }
        int previousIndex = this.currentIndex;
        this.currentIndex = index;
        // Posted with the old and new index before any URL is chosen, so it also fires when no
        // quality turns out playable.
        EventBus.getDefault().post(new MusicIndexChangeEvent(previousIndex, this.currentIndex));
        int position;
        if (forcePlay) {
            position = this.playService.getCurrentPosition();
        } else {
            // Same index and not forced: a playing song continues, or a paused one resumes, and
            // nothing is reloaded.
            if (!indexChanged) {
                if (this.playService.isPlaying()) {
                    return;
                }
                if (this.playService.canResume()) {
                    this.playService.start();
                    return;
                }
            }
            position = 0;
        }
        String url = null;
        // Free songs, or any song for a VIP user, go through quality selection;
        // otherwise the first available quality is played from the start.
        if (this.musicList == null || this.musicList.size() == 0 || index < 0 || index > this.musicList.size()
                || !this.musicList.get(index).isVip() || LoginManager.getInstance().refreshVipService()) {
            // Each pass settles a quality or steps down with continue. With rateIndex 3 and no zq,
            // the order runs 3, then 2 (sq), then 1 (hq), then 0, where nq, zq, sq and hq are
            // tried in that order.
            while (this.musicList != null && this.musicList.size() != 0) {
                if (!forcePlay) {
                    // A normal play asks for hq first; forced plays keep the quality the caller
                    // set.
                    this.rateIndex = 1;
                }
                MusicBean song = this.musicList.get(index);
                if (this.rateIndex == 0) {
                    if (isRateAvailable(song.nq)) {
                        this.currentRate = song.nq;
                        url = song.nq.url;
                    } else if (isRateAvailable(song.zq)) {
                        this.rateIndex = 3;
                        this.currentRate = song.zq;
                        url = song.zq.url;
                    } else if (isRateAvailable(song.sq)) {
                        this.rateIndex = 2;
                        this.currentRate = song.sq;
                        url = song.sq.url;
                    } else if (isRateAvailable(song.hq)) {
                        this.currentRate = song.hq;
                        this.rateIndex = 1;
                        url = song.hq.url;
                    } else {
                        url = null;
                    }
                } else if (this.rateIndex == 1) {
                    if (isRateAvailable(song.hq)) {
                        this.currentRate = song.hq;
                        url = song.hq.url;
                    } else {
                        this.rateIndex = 0;
                        // forcePlay is set so the next pass keeps the lowered rate instead of
                        // resetting it to 1; position was already taken above and does not change.
                        forcePlay = true;
                        continue;
                    }
                } else if (this.rateIndex == 2) {
                    if (isRateAvailable(song.sq)) {
                        this.currentRate = song.sq;
                        url = song.sq.url;
                    } else {
                        this.rateIndex = 1;
                        forcePlay = true;
                        continue;
                    }
                } else if (this.rateIndex == 3) {
                    if (isRateAvailable(song.zq)) {
                        this.currentRate = song.zq;
                        url = song.zq.url;
                    } else {
                        this.rateIndex = 2;
                        forcePlay = true;
                        continue;
                    }
                } else {
                    // An unknown rateIndex gives an empty URL, which leads to the skip below.
                    url = "";
                }
                break;
            }
        } else {
            // Only the presence of a URL counts here, not rate.free. If no quality has one, url
            // stays empty and rateIndex is unchanged.
            url = "";
            if (this.musicList != null && this.musicList.size() != 0 && index >= 0 && index <= this.musicList.size()) {
                MusicBean song = this.musicList.get(index);
                if (song.nq == null || TextUtils.isEmpty(song.nq.url)) {
                    if (song.hq == null || TextUtils.isEmpty(song.hq.url)) {
                        if (song.sq == null || TextUtils.isEmpty(song.sq.url)) {
                            if (song.zq != null && !TextUtils.isEmpty(song.zq.url)) {
                                this.rateIndex = 3;
                                url = song.zq.url;
                            }
                        } else {
                            this.rateIndex = 2;
                            url = song.sq.url;
                        }
                    } else {
                        this.rateIndex = 1;
                        url = song.hq.url;
                    }
                } else {
                    this.rateIndex = 0;
                    url = song.nq.url;
                }
            }
            position = 0;
        }
        // Posted even when no URL was found.
        EventBus.getDefault().post(new PlayStartEvent(index));
        if (!TextUtils.isEmpty(url)) {
            // currentBean and playedRateIndex change only when a URL is played, so the next
            // reportPlayStat describes this song at this rate.
            this.currentBean = this.musicList.get(index);
            this.playedRateIndex = this.rateIndex;
            this.reportPlay();
            this.playService.playFrom(url, position);
            // A sourceType of 3 skips the lyric load.
            if (this.sourceType != 3) {
                loadLrcForCurrent();
            }
            EventBus.getDefault().post(new LrcDownLoadEvent(this.lrcText));
        } else if (this.musicList.size() == 0) {
            clearList();
            HandlerUtils.postDelayed((long) 1000, new Runnable() {
                @Override
                public final void run() {
                    EventBus.getDefault().post(new GetMessageErrorEvent());
                }
            });
        } else if (this.skipCount < this.musicList.size()) {
            // No URL: the next song is tried. skipCount stops the nested playNext/playAt chain
            // after musicList.size() skips, so a list with no playable song ends instead of
            // recursing. Each level resets the counter as it returns.
            this.skipCount++;
            this.playNext();
            this.skipCount = 0;
        }
    }

    /**
     * Applies the current song's cached lyric entry, or the default backgrounds if there is none.
     * With recursive true, it runs once more 500 ms later.
     */
    public final void refreshLrc(boolean recursive) {
        if (this.musicList == null || this.currentIndex < 0) {
            return;
        }
        if (recursive) {
            HandlerUtils.postDelayed((long) 500, new Runnable() {
                @Override
                public final void run() {
                    MusicPlayer.this.refreshLrc(false);
                }
            });
        }
        // lrcMap must exist (after init), and currentIndex must lie within musicList.
        MusicLrc lrc = this.lrcMap.get(this.musicList.get(this.currentIndex).id);
        if (lrc != null) {
            applyLrc(lrc);
        } else {
            this.backgroundImages = ComponentConfigManager.getInstance().defaultBackgrounds;
        }
    }

    /**
     * Both lists must exist, as they do after init.
     */
    public final void clearList() {
        this.musicList.clear();
        this.filteredList.clear();
    }

    /**
     * A quality counts when it has a URL and is free (free == 0), or when
     * LoginManager.refreshVipService() returns true.
     */
    private static boolean isRateAvailable(MusicRate rate) {
        if (rate == null || TextUtils.isEmpty(rate.url)) {
            return false;
        }
        return rate.free == 0 || LoginManager.getInstance().refreshVipService();
    }

    public final void pause() {
        if (this.playService != null) {
            this.playService.pause();
        }
    }

    /**
     * When not playing, the service is started directly, so playService must be set.
     */
    public final void togglePlayPause() {
        if (this.isServicePlaying()) {
            this.pause();
        } else {
            this.playService.start();
        }
    }

    /**
     * getNextIndex(false) never skips VIP songs or stops at the end of the list; a negative result
     * does nothing.
     */
    public final void playNext() {
        int next = this.getNextIndex(false);
        if (next >= 0) {
            this.playAt(next, false);
        }
    }

    /**
     * Moves to the next non-VIP song after currentIndex, wrapping round to search the songs before
     * it. If none is found and every song is VIP, it pauses at 0 unless the song screen is in
     * front. A single non-VIP song is replayed with forcePlay.
     */
    public final void skipToNext() {
        if (this.musicList.size() == 1) {
            if (allVip()) {
                if (!(BaseActivity.currentActivity instanceof Mp3PlayActivity)) {
                    this.pausePlayback();
                    this.seek(0);
                }
            } else {
                playAt(0, true);
            }
            return;
        }
        // Example: songs [A vip, B, C vip] with currentIndex 2. i becomes 3, wraps to 0, skips A
        // and stops at B, so index 1 plays. The wrapped search ends before currentIndex, so the
        // current song is never picked.
        int i = this.currentIndex + 1;
        search:
        while (true) {
            if (i >= this.musicList.size()) {
                i = 0;
                while (true) {
                    if (i >= this.currentIndex) {
                        i = -1;
                        break search;
                    } else if (!this.musicList.get(i).isVip()) {
                        break search;
                    } else {
                        i++;
                    }
                }
            } else if (!this.musicList.get(i).isVip()) {
                break;
            } else {
                i++;
            }
        }
        // Not found while some song is non-VIP (only the current one) does nothing.
        if (i >= 0) {
            this.playAt(i, false);
        } else if (allVip() && !(BaseActivity.currentActivity instanceof Mp3PlayActivity)) {
            this.pausePlayback();
            this.seek(0);
        }
    }

    /**
     * A null list counts as not all VIP, while an empty list counts as all VIP.
     */
    private boolean allVip() {
        if (this.musicList == null) {
            return false;
        }
        for (int i = 0; i < this.musicList.size(); i++) {
            if (!this.musicList.get(i).isVip()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order modes step back one and wrap to the last song; for example, with 5 songs, index 0 goes
     * to 4. Random draws until the pick differs from currentIndex, and a single song gives 0.
     * random is created by init, and cycleMode must be set.
     */
    public final void playPrevious() {
        int index = -1;
        if (this.musicList != null && this.musicList.size() != 0) {
            switch (this.cycleMode) {
                case RepeatAll:
                case RepeatCurrent:
                case Order:
                    index = this.currentIndex - 1;
                    if (index < 0) {
                        index = this.musicList.size() - 1;
                        break;
                    }
                    break;
                case Random:
                    int size = this.musicList.size();
                    while (true) {
                        if (this.musicList.size() != 1) {
                            int nextNum = this.random.nextInt(size);
                            if (nextNum != this.currentIndex) {
                                index = nextNum;
                                break;
                            }
                        } else {
                            index = 0;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (index >= 0) {
            this.playAt(index, false);
        }
    }

    /**
     * Saves the enum name under cycle_mode, the same key the constructor reads back.
     */
    public final CycleMode setCycleMode(CycleMode mode) {
        this.cycleMode = mode;
        SettingsManager instance = SettingsManager.getInstance();
        String value = this.cycleMode.name();
        instance.prefs.putString("cycle_mode", value);
        return mode;
    }

    /**
     * Reopens the song screen from the current activity and refreshes lyrics now and 500 ms later;
     * playback itself is left alone.
     */
    public final void replayCurrent() {
        Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).startForResult(-1);
        this.refreshLrc(true);
    }

    /**
     * Plays the current song again from position (ms), whether or not it is playing now (the voice
     * commands' replay and absolute fast-forward).
     */
    public final void playFrom(int position) {
        // currentRate is set only once playAt has chosen a quality, so this does nothing before
        // the first play.
        if (this.isServiceReady() && this.currentRate != null) {
            this.playService.playFrom(this.currentRate.url, position);
        }
    }

    public final void seek(int position) {
        if (this.isServiceReady()) {
            this.playService.seekTo(position);
        }
    }

    /**
     * Returns -1 when unbound, which callers must tell apart from position 0.
     */
    public final int getPosition() {
        if (this.isServiceReady()) {
            return this.playService.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Reads musicList at currentIndex, unlike the currentBean field, which holds the song last
     * started.
     */
    public final MusicBean getCurrentBean() {
        if (this.musicList == null || this.currentIndex < 0 || this.currentIndex >= this.musicList.size()) {
            return null;
        }
        return this.musicList.get(this.currentIndex);
    }

    public final void playList(List<MusicBean> list, int startIndex, String contentId, int sourceType) {
        this.playList(list, startIndex, contentId, sourceType, true);
    }

    /**
     * Plays a caller's list from startIndex. If the same source, type, size and index are asked
     * for again, a playing or resumable song keeps running and its lyrics are refreshed. If the
     * current song equals the start song, the list is swapped in and a song still playing
     * continues. Otherwise the list replaces musicList, and startIndex plays now or once the
     * service binds.
     */
    public final void playList(List<MusicBean> musicBeanList, int startIndex, String contentId, int sourceType, boolean clearPlay) {
        // Cleared before init, so an earlier user pause does not stop this list from starting.
        this.manuallyPaused = false;
        this.init();
        this.backgroundImages = null;
        if (clearPlay) {
            // Opens the song screen from BaseActivity.currentActivity, which must be set here.
            Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).startForResult(-1);
        }
        if (this.musicList != null && this.currentIndex == startIndex && TextUtils.equals(this.queueSource, contentId) && sourceType == this.sourceType && musicBeanList.size() == this.musicList.size()) {
            if (this.isServicePlaying()) {
                this.refreshLrc(true);
                return;
            }
            if (this.canResumePlayback()) {
                this.playService.start();
                this.refreshLrc(true);
                return;
            }
        }
        // Clearing the ids makes a later playSongById or playMusicList call load its content
        // again.
        this.currentSongId = "";
        this.currentListId = "";
        this.sourceType = sourceType;
        this.queueSource = contentId;
        MusicBean currentBean = this.getCurrentBean();
        // Bean equality decides whether it is the same song, so that song keeps playing across a
        // list swap.
        if (currentBean != null && musicBeanList != null && musicBeanList.size() > startIndex && currentBean.equals(musicBeanList.get(startIndex))) {
            this.setMusicList(musicBeanList);
            this.currentIndex = startIndex;
            this.refreshLrc(false);
            if (this.isServicePlaying()) {
                return;
            }
        }
        this.currentCmsId = null;
        // Reached again when the branch above fell through because the service was not playing;
        // the list is rebuilt from the same songs.
        this.setMusicList(musicBeanList);
        EventBus.getDefault().post(new GetMusicEvent());
        if (this.serviceBound) {
            // -1 forces an index change, so playAt starts startIndex from 0 instead of resuming.
            this.currentIndex = -1;
            this.playAt(startIndex, false);
        } else {
            this.playWhenBound = true;
            // Stored so that onServiceConnected starts at startIndex.
            this.currentIndex = startIndex;
        }
    }

    /**
     * Picks the backgrounds (the entry's images, or else the list's slide images) and the lyric
     * text. An entry without lrcUrl shows no lyrics, and a cached text is used at once; otherwise
     * the download listener set in init fills lrcText later. The cached path posts no event, and
     * playAt posts LrcDownLoadEvent after loading lyrics.
     */
    void applyLrc(MusicLrc lrc) {
        if (lrc.imgs == null || lrc.imgs.size() <= 0) {
            this.backgroundImages = this.slideShowImages;
        } else {
            this.backgroundImages = lrc.imgs;
        }
        if (TextUtils.isEmpty(lrc.lrcUrl)) {
            this.showNoLrc();
            return;
        }
        String lrcContent = this.lrcCache.load(lrc.lrcUrl);
        if (TextUtils.isEmpty(lrcContent)) {
            this.lrcCache.download(lrc.lrcUrl);
        } else {
            this.lrcText = lrcContent;
        }
    }

    /**
     * Uses lrcMap when the current song's entry is known. Otherwise it shows the slide images and
     * fetches the entry, storing it under the song id captured here, so a reply that arrives after
     * a song change is filed under the right song.
     */
    public final void loadLrcForCurrent() {
        final String songId = this.musicList.get(this.currentIndex).id;
        MusicLrc lrc = this.lrcMap.get(songId);
        if (lrc != null) {
            this.applyLrc(lrc);
            return;
        }
        this.backgroundImages = this.slideShowImages;
        if (this.lrcRequest != null) {
            // Only one lyric request stays pending; a new load cancels the previous one first.
            this.lrcRequest.cancel();
        }
        this.lrcRequest = new MusicLrcRequest(this.musicList.get(this.currentIndex).id, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseError(VolleyError error) {
                MusicPlayer.this.showNoLrc();
            }

            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity resp = (ResponseEntity) response;
                if (resp.Result != null) {
                    MusicPlayer.this.lrcMap.put(songId, (MusicLrc) resp.Result);
                    MusicPlayer.this.applyLrc((MusicLrc) resp.Result);
                    if (MusicPlayer.this.musicList != null && MusicPlayer.this.currentIndex >= 0 && MusicPlayer.this.currentIndex > MusicPlayer.this.musicList.size()) {
                    }
                    return;
                }
                MusicPlayer.this.showNoLrc();
            }

            @Override
            public final void onResponseFailed(Object message, boolean fromCache) {
                MusicPlayer.this.showNoLrc();
            }
        }));
        this.lrcRequest.postRequest();
    }

    private void showNoLrc() {
        this.lrcText = "暂无歌词";
        EventBus.getDefault().post(new LrcDownLoadEvent(this.lrcText));
    }

    public static void notifyMusicStart() {
        Log.e("dev-music", "start");
        EventBus.getDefault().post(new MusicStartEvent());
    }

    public static void postStopEvent() {
        EventBus.getDefault().post(new MusicStopEvent());
    }

    /**
     * Posts the same event as postStopEvent; pausePlayback uses this one.
     */
    public static void postStopEventSecond() {
        EventBus.getDefault().post(new MusicStopEvent());
    }

    public final boolean hasMusicList() {
        return this.musicList != null && this.musicList.size() > 0;
    }

    /**
     * Returns -1 when unbound.
     */
    public final int getServiceDuration() {
        if (this.isServiceReady()) {
            return this.playService.getDuration();
        }
        return -1;
    }

    /**
     * Maps currentIndex into queue.currentList, advances by cycle mode, and maps back. forComplete
     * means the song ended: RepeatCurrent keeps the same song, and Order gives -2 at the end
     * instead of wrapping. The loop is still inside the queue check, so queue.sourceList is
     * reached only when the queue is set.
     */
    final int getNextIndex(boolean forComplete) {
        int result = -1;
        if (this.queue != null) {
            MusicQueue queue = this.queue;
            // Reads currentIndex through the singleton, which is this same instance.
            int index = getInstance().currentIndex;
            boolean skipping = false;
            while (queue.currentList != null && queue.currentList.size() != 0) {
                CycleMode mode = getInstance().cycleMode;
                // position is currentIndex mapped into currentList, the order being played.
                int position = MusicQueue.findIndexInList(queue.sourceList, queue.currentList, index);
                switch (mode) {
                    case RepeatCurrent:
                        // On completion, RepeatCurrent keeps position, so the same song repeats. A
                        // manual next, or a pass after skipping a VIP song, moves on instead.
                        if (!forComplete || skipping) {
                            position++;
                            if (queue.currentList.size() <= position) {
                                position = 0;
                            }
                        }
                        break;
                    case RepeatAll:
                        position++;
                        if (queue.currentList.size() <= position) {
                            position = 0;
                        }
                        break;
                    case Order:
                        position++;
                        if (queue.currentList.size() <= position) {
                            if (forComplete) {
                                // -2 marks the end of the list in Order mode and is mapped back
                                // like any other position.
                                position = -2;
                                break;
                            }
                            position = 0;
                        }
                        break;
                    case Random: {
                        // Draws until the pick differs from the current position; a single song
                        // gives 0 at once.
                        int size = queue.currentList.size();
                        int currentPosition;
                        do {
                            if (queue.currentList.size() == 1) {
                                position = 0;
                                break;
                            }
                            currentPosition = MusicQueue.findIndexInList(queue.sourceList, queue.currentList, getInstance().currentIndex);
                            position = queue.random.nextInt(size);
                        } while (position == currentPosition);
                        break;
                    }
                    default:
                        position = -1;
                        break;
                }
                // Maps the chosen position back to an index into sourceList.
                index = MusicQueue.findIndexInList(queue.currentList, queue.sourceList, position);
                // On completion, a non-VIP user outside Mp3PlayActivity skips VIP songs: the loop
                // continues from the skipped song. If queue.nonVipList is empty, it gives -1.
                if (index < 0 || !forComplete || LoginManager.getInstance().refreshVipService() || !queue.sourceList.get(index).isVip() || BaseActivity.currentActivity instanceof Mp3PlayActivity) {
                    return index;
                }
                if (queue.nonVipList.size() == 0) {
                    return result;
                }
                // skipping makes RepeatCurrent advance on the next pass instead of repeating the
                // VIP song; index now points at the skipped song.
                skipping = true;
            }
        }
        return result;
    }

    public final boolean isServicePlaying() {
        return this.isServiceReady() && this.playService.isPlaying();
    }

    public final boolean canResumePlayback() {
        return this.isServiceReady() && this.playService.canResume();
    }

    /**
     * Receives StopMp3Event on the main thread once init has registered the player; the event is
     * ignored.
     */
    public void onEventMainThread(StopMp3Event event) {

    }


    /**
     * Pauses playback and marks it as paused by the user, so that a newly loaded list does not
     * start playing on its own.
     */
    public final void pausePlayback() {
        this.manuallyPaused = true;
        if (this.isServiceReady()) {
            MediaPlayService playService = this.playService;
            // While the service is not playing or completed, the pause is left as flags on it
            // (pauseRequested, and playWhenReady false) instead of calling pause on its media
            // player.
            if (playService.playState != MediaPlayService.PlayState.STATE_PLAYING && playService.playState != MediaPlayService.PlayState.COMPLETED) {
                playService.pauseRequested = true;
                playService.playWhenReady = false;
            } else {
                playService.mediaPlayer.pause();
                getInstance();
                postStopEventSecond();
                playService.playState = MediaPlayService.PlayState.STATE_PAUSED;
            }
            MvPlayConfig.MvPlayConfigHolder.getInstance().setPlayState(2);
        }
    }

    /**
     * Replaces the service's listener; when one was already set, it marks it as replaced so the
     * old owner's clearPlaybackListener call leaves the new one in place. Message 10 is removed
     * and sent again, so only one is queued for the new listener.
     */
    public final void setPlaybackListener(PlaybackListener2 listener) {
        if (this.playService != null) {
            MediaPlayService playService = this.playService;
            if (playService.listener != null) {
                playService.listener = null;
                playService.listenerReplaced = true;
            }
            playService.listener = listener;
            playService.handler.removeMessages(10);
            playService.handler.sendEmptyMessage(10);
        }
    }

    /**
     * Clears the listener of the player, unless it has just been replaced by another one.
     */
    public final void clearPlaybackListener() {
        if (this.playService != null) {
            MediaPlayService playService = this.playService;
            if (playService.listenerReplaced) {
                playService.listenerReplaced = false;
            } else {
                playService.handler.removeMessages(10);
                playService.listener = null;
            }
        }
    }

    /**
     * Marks the start of event_play with ReportAgent for every play. Only paid VIP users also send
     * a play report for the quality in use, and the reply to that report is ignored.
     */
    public final void reportPlay() {
        ReportAgent.onEventBegin(MainApplication.getInstance(), "event_play");
        if (LoginManager.getInstance().isPaidVip()) {
            MusicBean currentBean = this.getCurrentBean();
            if (currentBean != null) {
                // rateIndex was just settled by playAt, so the report names the quality being
                // played; an unknown index gives null and no report.
                MusicRate rate = this.getRateOf(currentBean);
                if (rate != null) {
                    String serviceId = LoginManager.getInstance().getVipServiceId();
                    new ReportPlayRequest(rate.realContentId, rate.copyrightId, serviceId, "MP3", currentBean.zySongId, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public final void onResponseSuccess(Object response) {
                        }

                        @Override
                        public final void onResponseFailed(Object message, boolean fromCache) {
                        }

                        @Override
                        public final void onResponseError(VolleyError error) {
                        }
                    })).postRequest();
                }
            }
        }
    }

    /**
     * Called from playAt before the new rate is chosen, so it reports the previous song with the
     * rate it played at. playedRateIndex holds the rate currentBean was started at.
     */
    public final void reportPlayStat() {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_name", this.currentBean.songName);
        map.put("singer_name", this.currentBean.singerName);
        String productId = "";
        MusicBean currentBean = this.currentBean;
        // Each case reads the bean's rate object at the index it was played at, which playAt
        // picked because that rate had a URL.
        switch (this.playedRateIndex) {
            case 0:
                productId = currentBean.nq.contentId;
                break;
            case 1:
                productId = currentBean.hq.contentId;
                break;
            case 2:
                productId = currentBean.sq.contentId;
                break;
            case 3:
                productId = currentBean.zq.contentId;
                break;
            default:
                productId = "";
                break;
        }
        map.put("product_id", productId);
        map.put("play_type", "6");
        ReportAgent.onEventWithParams(MainApplication.getInstance(), "event_play", map);
    }

    /**
     * 获取当前播放的bean中，当前码率的信息
     */
    public final MusicRate getRateOf(MusicBean bean) {
        MusicRate result = null;
        switch (this.rateIndex) {
            case 0:
                result = bean.nq;
                break;
            case 1:
                result = bean.hq;
                break;
            case 2:
                result = bean.sq;
                break;
            case 3:
                result = bean.zq;
                break;
            // An unknown rateIndex falls through and null is returned.
            default:
                break;
        }
        return result;
    }

    @Override
    public String getSpeedText() {
        return PlayerStatsUtil.formatSpeed(this);
    }

    /**
     * Returns PlayerStatsUtil's cached frame count for this object, not a duration.
     */
    @Override
    public int getDuration() {
        return PlayerStatsUtil.getCachedFrames(this);
    }

    /**
     * Returns the media player's TCP speed, or 0 without a player; playService must be set.
     */
    @Override
    public long getStartTime() {
        if (playService.mediaPlayer != null) {
           return playService.mediaPlayer.getTcpSpeed();
        }
        return 0;
    }

    /**
     * Returns the media player's video cached duration, or 0 without a player.
     */
    @Override
    public long getEndTime() {
        if (playService.mediaPlayer != null) {
           return playService.mediaPlayer.getVideoCachedDuration();
        }
        return 0;
    }

    /**
     * Returns the media player's audio cached duration, or 0 without a player.
     */
    @Override
    public long getDurationMillis() {
        if (playService.mediaPlayer != null) {
           return playService.mediaPlayer.getAudioCachedDuration();
        }
        return 0;
    }

    /**
     * Checked against the service duration: a negative value or one past the end shows a toast
     * instead of seeking. For example, with a duration of 200000 ms, msec 210000 shows the
     * past-end toast.
     */
    public final void seekToPosition(int msec) {
        if (msec < 0) {
            ToastUtils.logAndShow("回退时间超过当前播放时间");
        } else if (msec > playService.getDuration()) {
            ToastUtils.logAndShow("超过当前播放资源最大时间");
        } else {
            playService.seekTo(msec);
        }
    }

    /**
     * Counts as VIP when the song itself is VIP, or otherwise when its quality at rateIndex is
     * (isVipRate); returns false with no current song.
     */
    public final boolean isCurrentVip() {
        MusicBean bean = getCurrentBean();
        if (bean == null) {
            return false;
        } else if (bean.isVip()) {
            return true;
        } else {
            return bean.isVipRate(rateIndex);
        }
    }
}
