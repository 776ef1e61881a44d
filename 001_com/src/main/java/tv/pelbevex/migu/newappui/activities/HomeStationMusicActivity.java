/*
 * Plays a music radio station chosen from a cached station list, and lets the user switch
 * stations, pick audio quality, favourite songs or stations, and open a subscription page.
 * onCreate reads the list and a position from the intent. If MMP already plays that station, the
 * running playback is reused; otherwise switchStation fetches the station's songs and hands them
 * to MMP once playback starts. Player callbacks come through serviceListener, and the PlayerView
 * overlay calls back through the ControllerOverlayListener methods. The position and radioId
 * fields, together with MMP's stationId and sourceType, decide which station counts as current.
 */
package tv.pelbevex.migu.newappui.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.utils.common.ToastUtils;
import com.util.log.DebugLog;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.activities.SubscribeActivity;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.favor.AppInitializer;
import tv.pelbevex.migu.favor.AppInitializer.FavorResult;
import tv.pelbevex.migu.loguploader.AlarmReceiver;
import tv.pelbevex.migu.playback.AudioPlaybackService;
import tv.pelbevex.migu.playback.LyricInfo;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.playback.PlayerView;
import tv.pelbevex.migu.playback.popup.FavorDialog;
import tv.pelbevex.migu.playback.popup.QualityPopup;
import tv.pelbevex.migu.playback.popup.SubscribeTipDialog;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.WebWrapper;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.CollectedHomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.HomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;
import com.android.volley.VolleyLog;
import tv.pelbevex.migu.widgets.image.RoundImageLoader;

/**
 * Also receives control callbacks from its own PlayerView, which it registers as the overlay
 * listener in onCreate.
 */
public class HomeStationMusicActivity extends BaseActivity implements PlayerView.ControllerOverlayListener {

    /**
     * Created in onCreate and added to contentLayout; every UI update in this class goes through
     * it.
     */
    public PlayerView player;

    /**
     * Song list of the station being played: taken from MMP when the station is already playing,
     * or from the server in switchStation. The error handlers read its size to choose between
     * skipping a song and closing the screen.
     */
    AudioAlbumEntry album;
    /**
     * Index into stations for the station on screen; set from the "Position" extra and changed by
     * a random station switch.
     */
    int position;

    private QualityPopup qualityPopup;
    private FavorDialog favorPopup;
    /**
     * Guards onSubscribeClick against repeated requests; it stays true even after a failed
     * request, until onResume resets it.
     */
    private boolean subscribeRequested = false;
    /**
     * Set the first time the tip is shown and never cleared here, so the tip appears at most once
     * per activity instance.
     */
    private SubscribeTipDialog tipDialog;

    /**
     * all stations data
     */
    ArrayList<HomeStationListEntry.HomeStation> stations = new ArrayList<>();

    /**
     * 当前电台是否就是正在播放的电台
     */
    private boolean isCurrentStation = false;
    /**
     * RADIO_ID of the station shown; switchStation copies it into MMP.stationId, which onCreate
     * compares to tell whether that station is already playing.
     */
    private String radioId;

    /**
     * Registered with MMP in onResume and again when playback starts in switchStation; it is
     * cleared from MMP in onStop and nulled in onDestroy.
     */
    AudioPlaybackService.PlayerListener serviceListener = new AudioPlaybackService.PlayerListener() {

        @Override
        public final void onBufferingStart() {
            player.showLoading();
        }

        @Override
        public final void onPrepared2() {
            updateTrackInfo();
        }


        // Besides syncing the play/pause look, may show the subscribe tip once. That happens only
        // when no tip has been shown yet, the subscribe button is visible, the stored preference
        // allows it, and MyApplication.defaultVersion is false.
        @Override
        public final void onPlayingChanged(boolean playing) {
            player.setPlayingState(playing);
            /* auto show dialog */
            if(tipDialog == null && HomeStationMusicActivity.this.player != null &&
                    HomeStationMusicActivity.this.player.getSubscribeButton().getVisibility() == View.VISIBLE){
                final Activity activity = HomeStationMusicActivity.this;
                // The preference is read each time; it is turned off just below, so the tip is not
                // shown again on later state changes.
                boolean shouldShow = PrefUtils.shouldShowSubscribeTip(activity);
                MyApplication.getInstance();
                if(MyApplication.defaultVersion.booleanValue()) {
                    shouldShow = false;
                }
                if(shouldShow ){
                    // Cleared before the dialog is shown, so a second playing-state change during
                    // the same session cannot show it again.
                    PrefUtils.setShouldShowSubscribeTip(activity, false);
                    tipDialog = SubscribeTipDialog.newInstance();
                    tipDialog.show(getSupportFragmentManager(), "tipDialog");
                    /* set alarm: remind user 720 hours later.*/
                    Intent intent = new Intent(activity, AlarmReceiver.class);
                    // Request code 0 with no flags and an explicit AlarmReceiver intent; a later
                    // call with an equal intent maps to the same PendingIntent, so
                    // AlarmManager.set replaces the earlier alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // 720 hours is 30 days; RTC_WAKEUP counts in wall-clock milliseconds and may
                    // wake the device.
                    calendar.add(Calendar.HOUR, 720);
                    AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        }

        // With one song or none there is nothing to skip to, so playback stops and the screen
        // closes; with two or more songs, MMP moves to the next one.
        @Override
        public final void onError2() {
            if(album.audios.size() <= 1) {
                Toast.makeText(getApplicationContext(), "暂时不能播放当前内容！", Toast.LENGTH_SHORT).show();
                MMP.getInstance().stop();
                finish();
            } else {
                showToast("暂时不能播放当前内容,将为您播放下一首歌曲！");
                MMP.getInstance().playNext();
            }
        }

        @Override
        public final void onLyricReady(LyricInfo lyric) {
            player.setLyric(lyric);
        }

        @Override
        public final void onBufferingUpdate2(int percent) {
            player.setBufferedTime(percent);
        }

        // Playback stops and the screen closes when the playlist runs out.
        @Override
        public final void onPlaylistEnd() {
            Utils.showMessage(HomeStationMusicActivity.this, "该专辑暂时无法播放！", true);
            MMP.getInstance().stop();
            finish();
        }
    };

    /**
     * Needs the "HomeStationList" cache filled before launch, and "Position" must be a valid index
     * into it (default 0). The station's picture and name are shown before any network call.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cached list is the object this screen works on: isFavor flags set here change the
        // shared entries.
        stations = (ArrayList<HomeStationListEntry.HomeStation>) MyApplication.takeCache("HomeStationList");
        final Intent intent = getIntent();
        position = intent.getIntExtra("Position", 0);
        // radioId starts as the id of the launched station; switchStation(false) below relies on
        // it.
        radioId = stations.get(position).RADIO_ID;
        player = new PlayerView(this);
        player.setControllerOverlayListener(this);

        RoundImageLoader.load(stations.get(position).PICURL, player.pictureView, this, Constants.RADIUS);
        player.albumImage.setImageURI(Uri.parse(stations.get(position).PICURL == null ? "" : stations.get(position).PICURL));
        player.titleView.setText(stations.get(position).RADIO_NAME);

        contentLayout.addView(player);

        // 检查当前是不是正在播放这个电台
        isCurrentStation = MMP.getInstance().service != null &&
                MMP.getInstance().sourceType != null && MMP.getInstance().sourceType.equals("radio") &&
                MMP.getInstance().stationId != null && stations.get(position).RADIO_ID != null &&
                stations.get(position).RADIO_ID.equals(MMP.getInstance().stationId);
        // The station counts as current only when MMP has a service, sourceType is "radio", and
        // stationId equals this station's RADIO_ID. Any null among these means it is treated as a
        // new station.
        if(!isCurrentStation) {
            /* 不是当前正在播放电台 */
            player.subscribeButton.setVisibility(View.GONE);
            switchStation(false); // 不随机切换歌曲
            // Seeks to the start of whatever MMP holds before the new station's list arrives.
            MMP.getInstance().seekTo(0);
        } else {
            // 是当前正在播放电台
            MMP.getInstance().service.context = HomeStationMusicActivity.this;
            album = MMP.getInstance().album;
            // Without a song list the reused playback cannot be driven from here, so the screen
            // closes early and the popups below are never built.
            if(album == null || album.audios == null || album.audios.size() == 0) {
                Utils.showMessage(this, R.string.get_list_empty, true);
                finish();
                return;
            }

            player.subscribeButton.setVisibility(View.VISIBLE);
            player.setLyric(MMP.getInstance().getLyric());

            // Restores the animation time that onStop stored in the "Anim_Current" cache, so the
            // spinning picture continues from where the previous screen left it.
            if (MMP.getInstance().isPlaying()) {
                player.setPlayingState(true);
                PlayerView.startAnimation();
                PlayerView.animation.setCurrentPlayTime((Long) MyApplication.takeCache("Anim_Current"));
            } else {
                player.showPausedState();
                player.hideOverlay();
                PlayerView.animation.setCurrentPlayTime((Long) MyApplication.takeCache("Anim_Current"));
                player.showProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
                // Repeats the progress update 100 ms later, so the paused progress bar shows the
                // position again once MMP's values are read a second time.
                BaseActivity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.showProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
                    }
                }, 100);
            }
        }

        // 初始化音质菜单
        qualityPopup = new QualityPopup(this);
        // All three quality buttons share the same selector background as the favourite popup
        // buttons.
        qualityPopup.hqButton.setBackgroundResource(R.drawable.homestation_favored_song_selector);
        qualityPopup.sqButton.setBackgroundResource(R.drawable.homestation_favored_song_selector);
        qualityPopup.nqButton.setBackgroundResource(R.drawable.homestation_favored_song_selector);

        // 初始化收藏菜单
        favorPopup = new FavorDialog(this);
        // The favour popup has a song action and a station action. Each one toggles based on
        // current state and reports the action through trackCollection.
        favorPopup.listener = new FavorDialog.FavorDialogListener() {
            @Override
            public void onSongFavorClick() {
                // Removing a favourite goes straight to the server and then updates
                // AppInitializer's local set; adding goes through AppInitializer.addFavorite
                // below.
                if(isCurrentSongFavorite()) {
                    final AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
                    if(audio != null) {
                        ApiConnector.deleteSongFromFavorite(UserController.getInstance().getUserInfo().getUcid(),
                                audio.SONG_ID, HomeStationMusicActivity.this, new ApiConnector.ResponseListener() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        Toast.makeText(getApplicationContext(), "取消收藏成功！",
                                                Toast.LENGTH_SHORT).show();
                                        // The getInstance result is discarded; the call is made
                                        // before the static removeFavorite.
                                        AppInitializer.getInstance(HomeStationMusicActivity.this);
                                        AppInitializer.removeFavorite(audio.SONG_ID);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        Toast.makeText(getApplicationContext(), "取消收藏此歌曲失败，请稍后再试！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    // The event is reported right away, before the server replies, whether or not
                    // the request later succeeds.
                    trackCollection("1", false);
                } else {
                    final AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
                    if(audio == null) {
                        Toast.makeText(getApplicationContext(), "收藏失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The result is not shown here; it is wrapped in a Message and passed to
                        // MusicActivity.postMessage.
                        AppInitializer.getInstance(HomeStationMusicActivity.this).addFavorite(
                                HomeStationMusicActivity.this, audio.SONG_ID, new AppInitializer.FavorCallback() {
                                    @Override
                                    public void onFavorResult(FavorResult result, String extraMsg) {
                                        // The android.R.style constant serves only as an integer
                                        // message code; handleMessage below matches the same
                                        // value, arg1 0 means a usable result, and obj carries the
                                        // FavorPayload.
                                        Message message = Message.obtain();
                                        message.what = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
                                        message.arg1 = 0;
                                        message.obj = new FavorPayload(result, extraMsg);
                                        MusicActivity.postMessage(message);
                                    }
                                });
                        // playCode falls back to plUrl when empty, e.g. playCode "" and plUrl "u"
                        // gives "u".
                        String playCode = TextUtils.isEmpty(audio.playCode) ? audio.plUrl : audio.playCode;
                        WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("3", "1", playCode, audio.SONG_NAME));
                    }
                    trackCollection("1", true);
                }
            }

            // Toggles the favourite state of the station on screen. Its isFavor flag changes only
            // when the server call succeeds, and that flag also picks the button text in
            // showFavorMenu.
            @Override
            public void onStationFavorClick() {
                final HomeStationListEntry.HomeStation station = stations.get(position);
                // isFavor may be stale if onResume's sync has not finished yet; the sync only ever
                // sets it to true.
                if(station.isFavor) {
                    ApiConnector.deleteCollection(HomeStationMusicActivity.this,
                            UserController.getInstance().getUserInfo().getUcid(), "radio", station.RADIO_ID,
                            new ApiConnector.ResponseListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                                    // Reads stations.get(position) again instead of the captured
                                    // station, so a station switch before the reply changes which
                                    // entry gets updated.
                                    stations.get(position).isFavor = false;
                                }

                                @Override
                                public void onFailed(String message) {
                                    Toast.makeText(getApplicationContext(),
                                            TextUtils.isEmpty(message) ? "暂时无法取消收藏此电台，请稍后再试！" : message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    trackCollection("2", false);
                } else {
                    ApiConnector.collectObject(HomeStationMusicActivity.this,
                            UserController.getInstance().getUserInfo().getUcid(), "radio", station.RADIO_ID,
                            new ApiConnector.ResponseListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    Toast.makeText(getApplicationContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
                                    stations.get(position).isFavor = true;
                                }

                                @Override
                                public void onFailed(String message) {
                                    Toast.makeText(getApplicationContext(), "暂时无法收藏此电台，请稍后再试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    trackCollection("2", true);
                }
            }
            @Override
            public void onCancelClick() { }

            // Sends "event_collection" with collType "1" for a song or "2" for a station and
            // is_coll "1"/"0". Nothing is sent when MMP has no current audio.
            private void trackCollection(String collType, boolean isCollected) {
                AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
                if(audio != null) {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("product_name", audio.SONG_NAME);
                    params.put("product_id", audio.SONG_ID);
                    params.put("album_name",stations.get(position).RADIO_NAME);
                    params.put("album_id",stations.get(position).RADIO_ID);
                    // play_type "6" is the value this screen reports in both collection and
                    // quality events.
                    params.put("play_type","6");
                    params.put("coll_type",collType);
                    params.put("is_coll", isCollected ? "1" : "0");
                    KaraokeAgent.onEvent(HomeStationMusicActivity.this, "event_collection", params);
                }
            }
        };
    }

    /**
     * Drops both listeners before stopping, so MMP is not left holding callbacks that reach into a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        serviceListener = null;
        MMP.getInstance().playbackStartListener = null;
        MMP.getInstance().stop();
    }

    /**
     * Handles two integer message codes, which reuse android.R.style constants, and passes every
     * other code to BaseActivity.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Playback failure: with exactly one song the screen closes; otherwise only a toast is
            // shown here.
            case android.R.style.Theme_Light: {
                if(album.audios.size() == 1) {
                    Utils.showMessage(this, "暂时不能播放当前内容，" +
                            "请稍后再试！", true);
                    finish();
                } else {
                    Toast.makeText(this,"暂时不能播放当前内容，" +
                                    "将为您播放下一首歌曲！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Result of the song favour request built in onSongFavorClick; arg1 must be 0 and the
            // result non-null, or nothing is shown.
            case android.R.style.Theme_Black_NoTitleBar_Fullscreen: {
                FavorPayload payload = (FavorPayload) msg.obj;
                // FavorResult values other than the three checked below produce only the debug
                // log.
                if(msg.arg1 == 0 && payload.result != null) {
                    FavorResult result = (FavorResult) payload.result;
                    DebugLog.debug("FavorState:%s, extraMsg:%s", result, (String) payload.extraMsg);
                    if(result == FavorResult.FAVOR_SUCCESS) {
                        Toast.makeText(getApplicationContext(), "收藏成功！",
                                Toast.LENGTH_SHORT).show();
                    } else if(result == FavorResult.FAVOR_ALREADY_ADDED) {
                        Toast.makeText(getApplicationContext(), "已收藏该歌曲！",
                                Toast.LENGTH_SHORT).show();
                    } else if(result == FavorResult.FAVOR_FAIL) {
                        Toast.makeText(getApplicationContext(), "暂时无法收藏该歌曲，请稍后再试！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default: return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Checks only AppInitializer's local favourite set by SONG_ID, not the server; false when
     * nothing is playing.
     */
    public final boolean isCurrentSongFavorite() {
        final AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
        if(audio == null) return false;
        AppInitializer initializer = AppInitializer.getInstance(this);
        return initializer.isFavorite(audio.SONG_ID);
    }

    /**
     * Leaving the screen pauses active playback and marks it as a user pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(MMP.getInstance().isPlaying()) {
            MMP.getInstance().pausedByUser = true;
            player.showPausedState();
            MMP.getInstance().pause();
        }
    }

    /**
     * Saves the animation time for the next onCreate and detaches the player listener. It stops
     * MMP and records the exit time in milliseconds only when MMP is neither playing, paused nor
     * prepared.
     */
    @Override
    public void onStop() {
        // Stops the 5 ms progress loop; onResume starts it again.
        removeCallbacks(progressUpdater);
        player.hideOverlay();
        MyApplication.putCache("Anim_Current", player.playTime);
        super.onStop();
        MMP.getInstance().setPlayerListener(null);
        if (!MMP.getInstance().isPlaying() && !MMP.getInstance().isPaused() &&
                !MMP.getInstance().isPrepared()) {
            MMP.getInstance().stop();
            MMP.getInstance().saveExitTime("" + System.currentTimeMillis());
        }
    }


    /**
     * Re-syncs state each time the screen comes back: the subscribe guard, station favourite
     * flags, the MMP listener, track info, lyric and the progress loop.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the subscribe button, for example after returning from SubscribeActivity.
        subscribeRequested = false;
        // A favour popup left open may show texts from before the pause, so it is closed.
        if(favorPopup != null && favorPopup.isShowing()){
            favorPopup.dismiss();
        }

        if (MMP.getInstance().isPlaying()) {
            player.showOverlay();
        }

        // 同步显示所有收藏的电台HomeStation
        if(UserController.getInstance().isLogin()) {
            // Marks every cached station whose RADIO_ID is in the user's collected "radio" list.
            // Flags are only set to true here, and a failed request changes nothing.
            ApiConnector.getCollectedHomeStations(this, UserController.getInstance().getUserInfo().getUcid(), "radio", new ApiConnector.ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    CollectedHomeStationListEntry listEntry = (CollectedHomeStationListEntry) result;
                    if (listEntry.data != null) {
                        for (HomeStationListEntry.HomeStation collectHome : listEntry.data) {
                            if (collectHome != null) {
                                for (HomeStationListEntry.HomeStation home : stations) {
                                    if (TextUtils.equals(home.RADIO_ID, collectHome.RADIO_ID)) {
                                        home.isFavor = true;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }
        // Registered before updateTrackInfo so later track changes also refresh the title through
        // onPrepared2.
        MMP.getInstance().setPlayerListener(serviceListener);
        updateTrackInfo();

        player.setLyric(MMP.getInstance().getLyric());
        // Removed first so that repeated onResume calls never leave two copies of the loop
        // running.
        removeCallbacks(progressUpdater);
        postRunnable(progressUpdater);

        player.refreshState();
    }

    /**
     * Shows "song - artist", with null names as empty strings, e.g. SONG_NAME null and SINGER_NAME
     * "A" give " - A". Nothing changes when no audio is current.
     */
    private void updateTrackInfo() {
        AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio != null) {
            String songName = audio.SONG_NAME == null ? "" : audio.SONG_NAME;
            String artistName = audio.SINGER_NAME == null ? "" : audio.SINGER_NAME;
            player.setTrackInfo(songName + " - " + artistName);
        }
    }

    /**
     * The PlayerView gets the key first; the activity handles it only when the view does not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return player.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Long presses are consumed when the app channel equals "014BD26", ignoring case; otherwise
     * default handling applies.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return MyApplication.getInstance().getChannel().equalsIgnoreCase("014BD26") || super.onKeyLongPress(keyCode, event);
    }

    /**
     * For request code 0 with RESULT_OK, replaces the current song's BACKGROUNDS with the returned
     * "extra_background_list" array.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String[] global = data.getStringArrayExtra("extra_background_list");
            AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();

            if (audio != null && global != null) {
                if (audio.BACKGROUNDS == null) {
                    audio.BACKGROUNDS = new ArrayList<>();
                }
                // Cleared and refilled in array order, so the list ends up holding exactly the
                // returned entries, e.g. ["a","b"] gives [a, b].
                audio.BACKGROUNDS.clear();
                for (String background : global) {
                    audio.BACKGROUNDS.add(background);
                }
            }
        }
    }

    /**
     * Overlay is hidden after each track change so the new track info is not covered.
     */
    @Override
    public final void onNextClick() {
        MMP.getInstance().playNext();
        player.hideOverlay();
    }

    @Override
    public final void onPreviousClick() {
        MMP.getInstance().playPrevious();
        player.hideOverlay();
    }

    /**
     * The displayed state is chosen from isPlaying() read before the call. pausedByUser records
     * whether the user paused.
     */
    @Override
    public final void onPlayPauseClick() {
        if (MMP.getInstance().isPlaying()) {
            MMP.getInstance().pausedByUser = true;
            player.showPausedState();
        } else {
            MMP.getInstance().pausedByUser = false;
            player.setPlayingState(true);
        }
        // The same MMP.pause() call runs in both branches; only the flag and the shown state
        // differ.
        MMP.getInstance().pause();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI -- FavorPopup
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void showFavorMenu() {
        // Nothing is shown when isLogin(this) reports no login. Otherwise both button texts follow
        // the current favourite state, and the popup is sized and placed above the favourite
        // button.
        boolean shouldReturn = !UserController.getInstance().isLogin(this);
        if(shouldReturn) return;

        /* if is collected, show the right text */
        final HomeStationListEntry.HomeStation station = stations.get(position);
        // Texts change between collect and cancel depending on station.isFavor, which onResume
        // syncs from the server.
        favorPopup.stationButton.setBackgroundResource(R.drawable.homestation_favored_song_selector);
        if(station.isFavor) {
            favorPopup.stationButton.setText("取消收藏电台");
        } else {
            favorPopup.stationButton.setText("收藏电台");
        }

        /* if is collected, show the right text */
        boolean isFavor = isCurrentSongFavorite();
        favorPopup.songButton.setBackgroundResource(R.drawable.homestation_favored_song_selector);
        if(isFavor) {
            favorPopup.songButton.setText("取消收藏单曲");
        } else {
            favorPopup.songButton.setText("收藏单曲");
        }

        /* popupwindow relative to favorite button */
        View anchor = player.getFavorButton();
        if(anchor != null) {

            /* measure */
            favorPopup.getContentView().measure(0, 0);
            // Width comes from the pop_homestation_w dimension, not from the measured content.
            favorPopup.popupWidth = (int)favorPopup.context.getResources().
                    getDimension(R.dimen.pop_homestation_w);
            // Height is the first item's measured height times the item count plus 8, e.g. 2 items
            // of 50 px give 108 px; every item is assumed to be as tall as the first.
            int popupHeight = favorPopup.itemContainer.getChildAt(0).getMeasuredHeight() *
                    favorPopup.itemContainer.getChildCount() + 8;
            favorPopup.setHeight(popupHeight);
            favorPopup.setWidth(favorPopup.popupWidth);
            // Centres the popup over the anchor, e.g. anchor 200 wide and popup 300 wide give 100
            // - 150 = -50. A y offset of minus the popup height minus the anchor height moves it
            // from below the anchor to above it.
            int x_offset = anchor.getWidth() / 2 - favorPopup.popupWidth / 2;
            /* show popup above the anchor view */
            favorPopup.showAsDropDown(anchor, x_offset, -popupHeight - anchor.getHeight() );
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI -- Subscribe
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onSubscribeClick() {
        // A second click is ignored until onResume clears the flag, even if the first request
        // failed.
        if(subscribeRequested){
            return;
        }
        subscribeRequested = true;
        // The current song is captured now, so the subscription page is for this song even if the
        // track changes before the reply.
        final AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
        if(audio != null) {
            ApiConnector.getProductCategories(audio.SONG_ID, HomeStationMusicActivity.this,
                    new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // SubscribeActivity opens only when the reply carries songCL; a
                            // missing entry, missing songCL or a failed request all show the same
                            // "not available" toast.
                            ProductCategoryEntry entry = (ProductCategoryEntry) response;
                            if(entry != null && entry.songCL != null) {
                                Intent intent = new Intent(HomeStationMusicActivity.this, SubscribeActivity.class);
                                intent.putExtra("extra_audio", audio);
                                intent.putExtra("extra_album_title", stations.get(position).RADIO_NAME);
                                intent.putExtra("extra_product_categories", entry);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(),"该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getApplicationContext(),"该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this,"该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
        }

    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI -- QualityPopup
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void showQualityMenu() {
        // Without a current audio the menu does not open and nothing is logged except the Volley
        // error line.
        final AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio == null) {
            VolleyLog.e("Current Audio is null!", "");
            return;
        }

        // Each quality button is shown only when that quality has a non-empty entry on the current
        // song.
        boolean isSqUseful = !TextUtils.isEmpty(audio.SQ);
        qualityPopup.sqButton.setVisibility(isSqUseful ? View.VISIBLE : View.GONE);
        boolean isHqUseful = !TextUtils.isEmpty(audio.HQ);
        qualityPopup.hqButton.setVisibility(isHqUseful ? View.VISIBLE : View.GONE);
        boolean isNqUseful = !TextUtils.isEmpty(audio.NQ);
        qualityPopup.nqButton.setVisibility(isNqUseful ? View.VISIBLE : View.GONE);

        // Counts visible buttons for the height: start at 3 with SQ or 2 without, then subtract
        // one each for empty HQ and NQ. For example, SQ empty, HQ set and NQ empty give 2 - 1 = 1.
        int validCount =  TextUtils.isEmpty(audio.SQ) ? 2 : 3;
        if(TextUtils.isEmpty(audio.HQ)) validCount --;
        if(TextUtils.isEmpty(audio.NQ)) validCount --;

        // Replaced each time the menu opens. Each choice sets MMP's quality and then reports it.
        qualityPopup.listener =
                new QualityPopup.QualityPopupListener() {
                    // Sends "event_choose_quality" with quality code SQ "1", HQ "2", NQ "3" (any
                    // other value also "1"), plus the song and the station on screen.
                    private void reportQuality(AudioPlaybackService.PlaybackQuality quality) {
                        String code;
                        switch (quality) {
                            case HQ:
                                code = "2";
                                break;
                            case NQ:
                                code = "3";
                                break;
                            case SQ:
                                code = "1";
                                break;
                            default:
                                code = "1";
                        }
                        AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
                        if(audio != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("product_name", audio.SONG_NAME);
                            params.put("product_id", audio.SONG_ID);
                            params.put("album_name",stations.get(position).RADIO_NAME);
                            params.put("album_id",stations.get(position).RADIO_ID);
                            params.put("play_type","6");
                            params.put("quality",code);
                            KaraokeAgent.onEvent(HomeStationMusicActivity.this, "event_choose_quality", params);
                        }
                    }

                    @Override
                    public void onHqSelected() {
                        MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.HQ);
                        reportQuality(AudioPlaybackService.PlaybackQuality.HQ);
                    }

                    @Override
                    public void onNqSelected() {
                        MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.NQ);
                        reportQuality(AudioPlaybackService.PlaybackQuality.NQ);
                    }

                    @Override
                    public void onSqSelected() {
                        MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.SQ);
                        reportQuality(AudioPlaybackService.PlaybackQuality.SQ);
                    }
                };

        // Sizing and placement are skipped when the player has no quality button, but focus is
        // still set below.
        View anchor = player.getQualityButton();
        if(anchor != null) {
            /* measure */
            qualityPopup.getContentView().measure(0, 0);
            int y_offset;
            int x_offset;
            int calculatedHeight;
            int padding = (int)qualityPopup.context.getResources().
                    getDimension(R.dimen.pop_homestation_p);

            // Takes the measured height of the first of the first four children with a positive
            // height. Hidden (GONE) buttons measure 0, so one that is shown sets the row height.
            int validChildItemHeight = 0;
            for(int i = 0; i <= 3; i ++) {
                if(qualityPopup.optionContainer.getChildAt(i).getMeasuredHeight() > 0) {
                    validChildItemHeight = qualityPopup.optionContainer.getChildAt(i).getMeasuredHeight();
                    break;
                }
            }

            // Height is row height times visible count plus the pop_homestation_p padding, e.g. 60
            // × 2 + 16 = 136 px, and y_offset is -136 minus the anchor height, which places the
            // popup above the button.
            calculatedHeight = validChildItemHeight * validCount + padding;
            qualityPopup.setHeight(calculatedHeight);
            qualityPopup.setWidth(qualityPopup.popupWidth);
            // Centred over the anchor, then moved 25 px to the right.
            x_offset = anchor.getWidth() / 2 - qualityPopup.popupWidth / 2 + 25;
            y_offset = -calculatedHeight - anchor.getHeight();

            /* show popup above the anchor view */
            qualityPopup.showAsDropDown(anchor, x_offset, y_offset);
        }

        // Focuses the button of MMP's active quality; there is no default branch, so other values
        // leave focus unchanged.
        final AudioPlaybackService.PlaybackQuality qt = MMP.getInstance().getQuality();
        switch (qt) {
        case SQ:
            qualityPopup.sqButton.requestFocus();
            break;
        case HQ:
            qualityPopup.hqButton.requestFocus();
            break;
        case NQ:
            qualityPopup.nqButton.requestFocus();
            break;
        }
    }

    /**
     * Called from the overlay to redraw progress on demand; the same update also runs from
     * progressUpdater.
     */
    @Override
    public final void refreshLyricProgress() {
        if(player != null) {
            player.updateProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
        }
    }

    /**
     * The parameter hides the position field; this forwards a playback position to MMP, not a
     * station index.
     */
    @Override
    public final void seekTo(int position) {
        MMP.getInstance().seekTo(position);
    }

    /**
     * Refreshes progress only while MMP is playing, but keeps re-posting itself until
     * removeCallbacks stops it in onStop or onResume.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(player != null && MMP.getInstance().isPlaying()) {
                player.updateProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
            }

            // Reposts with a 5 ms delay, so it stays scheduled even while paused.
            BaseActivity.postDelayed(this, 5);
        }
    };

    /**
     * With random false, it reloads the station in radioId. With random true, it picks another
     * station and updates the title and pictures first. Either way it records the station in MMP
     * and loads its songs from the server.
     */
    @Override
    public final void switchStation(boolean random) {
        // nextInt(size) throws when stations is empty, so a random switch needs at least one
        // station.
        if(random) {Random randomGenerator = new Random();
            int index = randomGenerator.nextInt(stations.size());
            // avoid picking the station that is already playing
            if(stations.size() != 1 && stations.get(index).RADIO_ID.equals(radioId)) {
                // The neighbour is taken instead: the last index moves down, any other moves up.
                // For example, with 5 stations and index 4 matching, index becomes 3.
                if(index == stations.size() - 1) {
                    index--;
                } else {
                    index++;
                }
            }

            // position and radioId change before the server replies, so the favourite and
            // subscribe actions already use the new station.
            position = index;
            radioId = stations.get(index).RADIO_ID;
            player.titleView.setText(stations.get(index).RADIO_NAME);
            RoundImageLoader.load(stations.get(index).PICURL, player.pictureView, this, Constants.RADIUS);
            player.albumImage.setImageURI(Uri.parse(stations.get(index).PICURL == null ? "" : stations.get(index).PICURL));
        }

        // These two fields are what onCreate checks to recognise this station as the one playing.
        MMP.getInstance().stationId = radioId;
        MMP.getInstance().sourceType = "radio";
        // On failure, or an empty song list, the screen shows a message and finishes.
        ApiConnector.getMusicFromRadio(this, radioId, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                final AudioAlbumEntry entry = (AudioAlbumEntry) result;
                // A reply that arrives after finish() is ignored, so nothing is played for a
                // closed screen.
                if (!isFinishing()) {
                    if (entry.audios == null || entry.audios.size() == 0) {
                        ToastUtils.logAndShow("播放列表为空，请稍后再试！");
                        finish();
                        return;
                    }
                    album = entry;
                    // Playback of the new list is deferred to this listener: once MMP calls it,
                    // the loader shows, the album plays from song 0, and serviceListener is
                    // attached.
                    MMP.getInstance().playbackStartListener = new MMP.PlaybackStartListener() {
                        @Override
                        public void onPlaybackStart() {
                            HomeStationMusicActivity.this.player.showLoading();
                            MMP.getInstance().playAlbum(album, 0);
                            MMP.getInstance().setPlayerListener(serviceListener);
                        }
                    };
                    // Gives MMP this activity after the listener is set, so the listener is in
                    // place before MMP can use it.
                    MMP.getInstance().attachActivity(HomeStationMusicActivity.this);
                }
            }

            @Override
            public void onFailed(String message) {
                // Any failure to load the station's songs closes the screen, including a random
                // switch from an open player.
                Utils.showMessage(HomeStationMusicActivity.this, R.string.get_server_data_fail, true);
                finish();
            }
        });
    }
}
