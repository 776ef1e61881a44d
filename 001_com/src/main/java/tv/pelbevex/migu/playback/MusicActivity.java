/*
 * Runs a full-screen music player over a shared player singleton. It takes an album from the
 * application cache, or resumes the one the player already holds, and builds a PlayerView2 whose
 * song list reads that album. Requests from the view for play, seek, mode, quality, lyrics,
 * favorites and subscription go to the player or the web API. Player events return through a
 * listener attached in onResume and after connection, and detached in onStop and onDestroy. Long
 * presses on one channel switch to a neighbouring album, rebuilding the view and menus.
 */
package tv.pelbevex.migu.playback;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.util.log.DebugLog;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.activities.SelectPhotoAlbumActivity;
import tv.pelbevex.migu.activities.SubscribeActivity;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.favorite.AppInitializer;
import tv.pelbevex.migu.loguploader.AlarmReceiver;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.newappui.entity.SingerInformationEntry;
import tv.pelbevex.migu.newappui.entity.SplashPicture;
import tv.pelbevex.migu.playback.AudioPlaybackService.PlaybackMode;
import tv.pelbevex.migu.playback.dialog.FavorDialog;
import tv.pelbevex.migu.playback.dialog.LyricMenu;
import tv.pelbevex.migu.playback.dialog.QualityMenu;
import tv.pelbevex.migu.playback.dialog.SubscribeTipDialog;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.WebWrapper;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry.Audio;
import tv.pelbevex.migu.webservice.entry.CollectedPlaylistsEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;
import tv.pelbevex.migu.webservice.entry.RightEntry;
import com.android.volley.VolleyLog;
import tv.pelbevex.migu.widgets.MagicTextView;

public class MusicActivity extends BaseActivity implements PlayUrlResolver.PlayerCallback {

    /**
     * Fallback backgrounds that backgroundRotator uses when neither the current song nor the album
     * has its own; the eight URLs are shown in order through the shared backgroundIndex.
     */
    public static String[] defaultBackgrounds = new String[]{
            ApiConnector.MIGU_DOMAIN + "musics/background/7662_diydemo01-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7674_diydemo02-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7686_diydemo03-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7698_diydemo04-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7734_diydemo07-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7746_diydemo08-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7764_diydemo09-01.jpg",
            ApiConnector.MIGU_DOMAIN + "musics/background/7776_diydemo10-01.jpg"
    };

    /**
     * Position of the next background to show. All three background sources in backgroundRotator
     * share it, and it is wrapped to 0 whenever it reaches the size of the source in use.
     */
    private int backgroundIndex = 0;
    PlayerView2 playerView;

    AudioAlbumEntry album;
    String albumTitle, albumId;

    private FavorDialog favorDialog;
    SubscribeTipDialog subscribeTipDialog;
    /**
     * Gate for requestSubscription. It is cleared when a product-category request is sent and set
     * again in onResume, so repeated presses while a request is pending do nothing.
     */
    private boolean subscribeRespRecvd = true;
    /**
     * Position of the current album within mThemeAlbum.datas or mSingerAlbums. It comes from the
     * "curPosition" extra, and switchAlbum moves it only after the neighbouring album has loaded
     * with songs.
     */
    int albumIndex;
    /**
     * Theme album list and singer album list taken from the application cache; switchAlbum uses
     * the theme list when it is present and the singer list otherwise.
     */
    private MusicAlbumEntity.MM mThemeAlbum;
    private List<SingerInformationEntry.Albums> mSingerAlbums;
    private String mThemeName;
    private int seekOffset = 0;

    /**
     * Whether the current album is among the user's collected playlists. It is set from the server
     * in onCreate and flipped only when a collect or delete request succeeds; it picks the
     * playlist icon in updateFavorButtons and the action in onFavorPlaylist.
     */
    private boolean playlistFavored = false;

    private boolean loggedIn = false;

    private String logTag = MusicActivity.class.getSimpleName();

    /**
     * Marks the view as playing whenever a broadcast with the action "playing" arrives; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver playingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("playing")) {
                playerView.setPlayingState(true);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loggedIn = UserController.getInstance().isLogin();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playing");
        // Registered before the empty-album check below, so the unconditional unregisterReceiver
        // in onDestroy always has a matching registration, even when the activity finishes at
        // once.
        registerReceiver(playingReceiver, intentFilter);

        album = (AudioAlbumEntry) MyApplication.takeCache("audio_track_list");

        albumTitle = getIntent().getStringExtra("audio_track_title");

        mThemeName = getIntent().getStringExtra("name");
        albumIndex = getIntent().getIntExtra("curPosition", 0);
        mThemeAlbum = (MusicAlbumEntity.MM) MyApplication.takeCache("audio_track_list_album");
        mSingerAlbums = (List<SingerInformationEntry.Albums>) MyApplication.takeCache("audio_track_list_singer");
        Log.e("----", albumTitle + "");
        // Index of the song to start from when a new album is loaded; only the non-resume start
        // listener below reads it.
        final int position = getIntent().getIntExtra("player_to_play_position", 0);

        // The screen resumes the player's current playlist either when the caller asks for it or
        // when the player already holds a "music" playlist whose id equals this album's id. In
        // both cases the player's album and title replace the cached ones.
        boolean resume = getIntent().getBooleanExtra("player_resume_play", false);
        if (!resume) {
            resume = MMP.getInstance().playlistType != null && MMP.getInstance().playlistType.equals("music") && album != null && album.id != null && album.id.equals(MMP.getInstance().playlistId);
        }

        if (resume) {
            album = MMP.getInstance().currentAlbum;
            albumTitle = MMP.getInstance().currentAlbumTitle;
        } else {
            // For a new album the shared player's play state is toggled here, before the new
            // playlist is loaded in onPlaybackStart.
            MMP.getInstance().togglePlayPause();
        }

        // An album with no songs cannot be shown, so the screen reports an empty list and
        // finishes. This leaves playerView null, which is why onDestroy and onKeyDown check it.
        if (album == null || album.audios == null || album.audios.size() == 0) {
            Utils.showMessage(this, R.string.get_list_empty, true);
            finish();
            return;
        }

        Log.e("----", albumTitle + "");
        albumId = album.id;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        playerView = createPlayerView(this);
        playerView.attach(this, false);
        contentContainer.addView(playerView);

        // When resuming, the lyric and play/pause state are copied from the player. For a paused
        // player, progress is restored now and once more from a task posted 100 ms later.
        if (resume) {
            playerView.setLyric(MMP.getInstance().getLyric());
            if (MMP.getInstance().isPlaying()) {
                playerView.setPlayingState(true);
            } else {
                playerView.showPauseState();
                playerView.restoreProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
                postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerView.restoreProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
                    }
                }, 100);
            }
        } else {
            // A newly chosen album starts playback from the beginning.
            MMP.getInstance().seekTo(0);
        }

        DebugLog.debug("playlist ID:%s, %s", albumId, MMP.getInstance().playlistId);
        if (!resume) {
            // Runs once the player reports it has started. The album is loaded at the requested
            // position only if the player holds another playlist or is not playing, so a matching
            // playlist that is already playing keeps going. The listener is attached and rotation
            // restarted in every case, because rotation from onResume stops when no track index is
            // available yet.
            MMP.getInstance().playbackStartListener = new MMP.PlaybackStartListener() {

                @Override
                public void onPlaybackStart() {

                    if (!TextUtils.equals(albumId, MMP.getInstance().playlistId) || !MMP.getInstance().isPlaying()) {
                        playerView.showLoading();
                        MMP.getInstance().playlistType = "music";
                        MMP.getInstance().setAlbum(album, position);
                        MMP.getInstance().setPlaylistId(albumId);
                        Log.e("----", albumTitle + "");
                        MMP.getInstance().currentAlbumTitle = albumTitle;
                    }
                    MMP.getInstance().setPlayerListener(playbackListener);
                    removeTask(backgroundRotator); // onResume's run came before the player connected
                    postTask(backgroundRotator);
                }
            };
        }

        // Connecting leads to the start listener set above when the screen is not resuming; when
        // resuming, this screen sets no new start listener.
        MMP.getInstance().connect(this);

        // For a logged-in user, marks the album as favored if any non-null collected playlist has
        // the same id; a failed request leaves playlistFavored false.
        if (UserController.getInstance().isLogin()) {
            ApiConnector.getCollectedSysPlaylists(UserController.getInstance().getUserInfo().getUcid(),
                    this, new ApiConnector.ResponseListener() {

                @Override
                public void onSuccess(Object response) {
                    CollectedPlaylistsEntry collectedPlaylists = (CollectedPlaylistsEntry) response;
                    if (collectedPlaylists.data != null) {
                        for (CollectedPlaylistsEntry.Playlist p : collectedPlaylists.data) {
                            if (p != null) {
                                if (TextUtils.equals(albumId, p.ID)) {
                                    playlistFavored = true;
                                    break;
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

        // Fetches a logo image for the view; it is applied only while the activity is not
        // finishing and the response carries a URL.
        ApiConnector.getPlayLogoPinture(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                SplashPicture splashPicture = (SplashPicture) response;
                if (!isFinishing() && splashPicture != null) {
                    Log.e("this",splashPicture.imageUrl+"");
                    if (splashPicture.imageUrl != null)
                        playerView.setImageUrl(splashPicture.imageUrl);
                }
            }

            @Override
            public void onFailed(String message) {
                if (isFinishing()) {
                }
            }
        });
        initMenus();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player listener and the start listener are cleared so the shared player keeps no
        // callbacks into this finished activity, and then playback is stopped.
        MMP.getInstance().setPlayerListener((AudioPlaybackService.PlayerListener) null);
        playbackListener = null;
        if (playerView != null)
            playerView.removeCallbacks(playerView.autoHideTask);
        unregisterReceiver(playingReceiver);
        MMP.getInstance().playbackStartListener = null;
        MMP.getInstance().stop();
    }

    /**
     * Builds the view as an anonymous subclass whose song list is backed by the album field, read
     * at call time, so the count and rows follow whichever album is current. switchAlbum calls
     * this again for each new album.
     */
    private PlayerView2 createPlayerView(final BaseActivity activity) {
        PlayerView2 playerView = new PlayerView2(activity) {
            @Override
            protected int getSongCount() {
                // Reports 0 songs when the album or its song list is null.
                return album != null && album.audios != null ? album.audios.size() : 0;
            }

            @Override
            protected View getSongItemView() {
                // Each row is inflated from the list-item layout, and its text views are cached in
                // a PlayerViewHolder stored as the view's tag, which bindSongItemView and
                // onSongItemFocusChanged read back.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.player_play_list_item, null);
                PlayerViewHolder holder = new PlayerViewHolder();
                View innerView = itemView.findViewById(R.id.player_play_list_item);
                holder.index = (MagicTextView) innerView.findViewById(R.id.index);
                Typeface typeface = MyApplication.getDroidSansBoldTypeface();
                if (typeface != null)
                    holder.index.setTypeface(typeface);
                holder.title = (MagicTextView) innerView.findViewById(R.id.title);
                holder.duration = (MagicTextView) innerView.findViewById(R.id.duration);
                holder.singer = (MagicTextView) innerView.findViewById(R.id.singer);
                itemView.setTag(holder);
                return itemView;
            }

            @Override
            protected void bindSongItemView(View view, int index) {
                PlayerViewHolder holder = (PlayerViewHolder) view.getTag();
                Audio audio = album.audios.get(index);
                // Numbers are one-based and padded to two digits, so index 0 shows "01" and index
                // 11 shows "12".
                holder.index.setText(String.format("%02d", index + 1));
                holder.title.setText(audio.SONG_NAME);

                // A missing or empty singer name shows a fixed placeholder instead of a blank
                // field.
                if (TextUtils.isEmpty(audio.SINGER_NAME)) {
                    holder.singer.setText("佚名");
                } else {
                    holder.singer.setText(audio.SINGER_NAME);
                }
                holder.position = index;
            }

            @Override
            protected void onSongItemFocusChanged(View view, boolean isFocused) {
                PlayerViewHolder holder = (PlayerViewHolder) view.getTag();
                Resources resources = context.getResources();
                int lightColor = resources.getColor(R.color.player_song_list_text_highlight_color);
                int normalColor = resources.getColor(R.color.player_song_list_text_normal_color);
                int focusedColor = resources.getColor(R.color.player_song_list_focused_color_new);

                // Focused rows get the focus background and an outer shadow on all three texts.
                // Unfocused rows go back to a transparent background and have their shadow lists
                // cleared. Text colours are the same in both states (title and duration
                // highlighted, singer normal), so only background and shadow mark focus.
                if (isFocused) {
                    view.setBackgroundColor(focusedColor);
                    int radius = resources.getInteger(R.integer.text_outer_shadow_radius);
                    int color = resources.getColor(R.color.player_text_outter_shadow_color_new);
                    holder.title.setTextColor(lightColor);
                    holder.title.addOuterShadow(radius, 0f, 0f, color);
                    holder.title.invalidate();
                    holder.duration.setTextColor(lightColor);
                    holder.duration.addOuterShadow(radius, 0f, 0f, color);
                    holder.duration.invalidate();
                    holder.singer.setTextColor(normalColor);
                    holder.singer.addOuterShadow(radius, 0f, 0f, color);
                    holder.singer.invalidate();
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    holder.title.setTextColor(lightColor);
                    holder.title.outerShadows.clear();
                    holder.title.invalidate();
                    holder.duration.setTextColor(lightColor);
                    holder.duration.outerShadows.clear();
                    holder.duration.invalidate();
                    holder.singer.setTextColor(normalColor);
                    holder.singer.outerShadows.clear();
                    holder.singer.invalidate();
                }
            }

            @Override
            protected void onSongItemSelected(int position) {

                // Selecting a row acts only when the service is bound and has a playlist. Playback
                // is stopped, the index is clamped into the playlist, and then that track is
                // played. For a playlist of 5 songs, position 7 becomes 4 and -2 becomes 0. The
                // playlist overlay is hidden in every case.
                MMP musicPlayer = MMP.getInstance();
                if (musicPlayer.isServiceBound()) {
                    AudioPlaybackService playerService = musicPlayer.service;
                    if (playerService.playlist == null) {
                        VolleyLog.e("mAudioList is null!", "");
                    } else {
                        playerService.stopPlayback();

                        if (position < 0) {
                            position = 0;
                        } else if (position > playerService.playlist.size() - 1) {
                            position = playerService.playlist.size() - 1;
                        }

                        playerService.currentIndex = position;
                        playerService.playCurrentAudio(true);
                    }
                }
                MusicActivity.this.playerView.setPlaylistVisible(false);
            }

            @Override
            protected int getCurrentTrackPosition() {
                return MMP.getInstance().getCurrentTrackIndex();
            }
        };
        return playerView;
    }

    QualityMenu qualityMenu;

    LyricMenu lyricMenu;

    /**
     * Each quality choice stores the quality on the player and, if a song is current, logs an
     * event with the quality coded as "1" for SQ, "2" for HQ and "3" for NQ. Each method switches
     * on a fixed quality, so onHighQuality always sends "2" and onNormalQuality "3".
     */
    QualityMenu.QualityListener qualityListener = new QualityMenu.QualityListener() {
        @Override
        public void onHighQuality() {
            MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.HQ);
            AudioPlaybackService.PlaybackQuality quality = AudioPlaybackService.PlaybackQuality.HQ;
            String qualityCode = "1";
            switch (quality) {
                case SQ:
                    qualityCode = "1";
                    break;
                case HQ:
                    qualityCode = "2";
                    break;
                case NQ:
                    qualityCode = "3";
                    break;
            }
            Audio audio = MMP.getInstance().getCurrentAudio();
            if (audio != null) {
                HashMap<String, String> info = new HashMap<>();
                info.put("product_name", audio.SONG_NAME);
                info.put("product_id", audio.SONG_ID);
                info.put("album_name", albumTitle);
                info.put("album_id", albumId);
                info.put("play_type", "6");
                info.put("quality", qualityCode);
                KaraokeAgent.onEvent(MusicActivity.this, "event_choose_quality", info);
            }
        }

        @Override
        public void onNormalQuality() {
            MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.NQ);
            AudioPlaybackService.PlaybackQuality quality = AudioPlaybackService.PlaybackQuality.NQ;
            String qualityCode = "1";
            switch (quality) {
                case SQ:
                    qualityCode = "1";
                    break;
                case HQ:
                    qualityCode = "2";
                    break;
                case NQ:
                    qualityCode = "3";
                    break;
            }
            Audio audio = MMP.getInstance().getCurrentAudio();
            if (audio != null) {
                HashMap<String, String> info = new HashMap<>();
                info.put("product_name", audio.SONG_NAME);
                info.put("product_id", audio.SONG_ID);
                info.put("album_name", albumTitle);
                info.put("album_id", albumId);
                info.put("play_type", "6");
                info.put("quality", qualityCode);
                KaraokeAgent.onEvent(MusicActivity.this, "event_choose_quality", info);
            }
        }

        @Override
        public void onSuperQuality() {
            // Super quality is applied only when checkVipRight finds a matching right; otherwise
            // nothing changes here, and checkVipRight may have opened another screen.
            if (checkVipRight()) {

                MMP.getInstance().setQuality(AudioPlaybackService.PlaybackQuality.SQ);
                AudioPlaybackService.PlaybackQuality quality = AudioPlaybackService.PlaybackQuality.SQ;
                String qualityCode = "1";
                switch (quality) {
                    case SQ:
                        qualityCode = "1";
                        break;
                    case HQ:
                        qualityCode = "2";
                        break;
                    case NQ:
                        qualityCode = "3";
                        break;
                }
                Audio audio = MMP.getInstance().getCurrentAudio();
                if (audio != null) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("product_name", audio.SONG_NAME);
                    info.put("product_id", audio.SONG_ID);
                    info.put("album_name", albumTitle);
                    info.put("album_id", albumId);
                    info.put("play_type", "6");
                    info.put("quality", qualityCode);
                    KaraokeAgent.onEvent(MusicActivity.this, "event_choose_quality", info);
                }
            }
        }
    };

    /*** 创建菜单 */
    void initMenus() {
        // Builds the quality menu, lyric menu and favor dialog afresh. switchAlbum calls this
        // again, so the dialog's playlist button always matches the current album's size.
        qualityMenu = new QualityMenu(this);

        lyricMenu = new LyricMenu(this);
        // Each lyric choice changes the view, saves the type in preferences so focusLyricMenu can
        // focus it later, and logs it.
        lyricMenu.listener = new LyricMenu.LyricMenuListener() {
            @Override
            public void onSingleLine() {
                playerView.showSingleLineLyric();
                PrefUtils.saveLyricShowType(getApplicationContext(), PlayUrlResolver.LyricShowType.SINGLE_LINE);
                logLyricEvent(PlayUrlResolver.LyricShowType.SINGLE_LINE);
            }

            @Override
            public void onNoLyric() {
                playerView.hideLyric();
                PrefUtils.saveLyricShowType(getApplicationContext(), PlayUrlResolver.LyricShowType.NONE);
                logLyricEvent(PlayUrlResolver.LyricShowType.NONE);
            }

            @Override
            public void onFullscreen() {
                playerView.showFullscreenLyric();
                PrefUtils.saveLyricShowType(getApplicationContext(), PlayUrlResolver.LyricShowType.FULLSCREEN);
                logLyricEvent(PlayUrlResolver.LyricShowType.FULLSCREEN);
            }

            // Lyric types are coded "1" for fullscreen, "2" for single line and "3" for none; the
            // event is sent only when a song is current.
            private void logLyricEvent(PlayUrlResolver.LyricShowType showType) {
                String lyricType = "1";
                switch (showType) {
                    case FULLSCREEN:
                        lyricType = "1";
                        break;

                    case SINGLE_LINE:
                        lyricType = "2";
                        break;

                    case NONE:
                        lyricType = "3";
                        break;
                }
                Audio audio = MMP.getInstance().getCurrentAudio();
                if (audio != null) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("product_name", audio.SONG_NAME);
                    info.put("product_id", audio.SONG_ID);
                    info.put("album_name", albumTitle);
                    info.put("album_id", albumId);
                    info.put("play_type", "6");
                    info.put("lyric", lyricType);
                    KaraokeAgent.onEvent(MusicActivity.this, "event_choose_lyric", info);
                }
            }
        };

        favorDialog = new FavorDialog(this);
        // The playlist favor button is hidden for albums of zero or one song.
        if (album.audios.size() <= 1) {
            favorDialog.playlistButton.setVisibility(View.GONE);
        }
        favorDialog.listener = new FavorDialog.FavorDialogListener() {
            @Override
            public void onFavorSong() {
                // Song favor toggles by the local favorites state: a favored song is deleted and
                // any other song added. The event is logged with collection type "1" at once,
                // before the request finishes.
                if (isSongFavored()) {
                    deleteSongFromFavorites();
                    logCollectionEvent("1", false);
                } else {
                    favorSingleSong();
                    logCollectionEvent("1", true);
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFavorPlaylist() {
                // Playlist favor toggles the same way on the server, with type "2".
                // playlistFavored changes only in the success callbacks, so a failed request
                // leaves the icon chosen in updateFavorButtons as it was.
                if (playlistFavored) {
                    ApiConnector.deleteCollection(MusicActivity.this,
                            UserController.getInstance().getUserInfo().getUcid(),
                            "playlists", albumId, new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                            playlistFavored = false;
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getApplicationContext(),
                                    TextUtils.isEmpty(message) ? "暂时无法取消收藏此歌单，请稍后再试！" : message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    logCollectionEvent("2", false);
                } else {
                    ApiConnector.collectObject(MusicActivity.this,
                            UserController.getInstance().getUserInfo().getUcid(), "playlists", albumId, new ApiConnector.ResponseListener() {

                        @Override
                        public void onSuccess(Object response) {
                            playlistFavored = true;
                            Toast.makeText(getApplicationContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getApplicationContext(), "暂时无法收藏此歌单，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    logCollectionEvent("2", true);
                }
            }

            // Reports coll_type ("1" song, "2" playlist) and is_coll ("1" for adding, "0" for
            // removing) with the current song and album; nothing is sent when no song is current.
            private void logCollectionEvent(String type, boolean isColl) {
                Audio audio = MMP.getInstance().getCurrentAudio();
                if (audio != null) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("product_name", audio.SONG_NAME);
                    info.put("product_id", audio.SONG_ID);
                    info.put("album_name", albumTitle);
                    info.put("album_id", albumId);
                    info.put("play_type", "6");
                    info.put("coll_type", type);
                    info.put("is_coll", isColl ? "1" : "0");
                    KaraokeAgent.onEvent(MusicActivity.this, "event_collection", info);
                }
            }

        };
    }

    public boolean isFavorDialogShowing() {
        return favorDialog != null && favorDialog.isShowing();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles two message codes, which reuse Android style constants as identifiers, and
        // passes all others to the base class, whose answer is returned.
        boolean result = true;
        switch (msg.what) {
            // A playback-failure message finishes the screen for a one-song album and only shows a
            // notice otherwise.
            case android.R.style.Theme_Light:
                //播放失败。
                if (album.audios.size() == 1) {
                    Utils.showMessage(MusicActivity.this, "暂时不能播放当前内容，请稍后再试！", true);
                    finish();
                } else {
                    Toast.makeText(MusicActivity.this, "暂时不能播放当前内容，将为您播放下一首歌曲！", Toast.LENGTH_SHORT).show();
                }
                break;
            case android.R.style.Theme_Black_NoTitleBar_Fullscreen:
                // The favor code is posted by favorSingleSong's callback with arg1 0 and a
                // ResultHolder carrying the FavorResult and its extra text.
                ResultHolder favorResult = (ResultHolder) msg.obj;
                if (msg.arg1 == 0) {
                    if (favorResult.value != null) {
                        AppInitializer.FavorResult favorState = (AppInitializer.FavorResult) favorResult.value;
                        DebugLog.debug("FavorState:%s, extraMsg:%s", favorState, (String) favorResult.extra);
                        // Success, already-added and failure each show a notice. Any other state
                        // except a login failure refreshes the favor state in the view instead.
                        if (favorState == AppInitializer.FavorResult.FAVOR_SUCCESS) {
                            Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
                        } else if (favorState == AppInitializer.FavorResult.FAVOR_ALREADY_ADDED) {
                            Toast.makeText(getApplicationContext(), "已收藏该歌曲！", Toast.LENGTH_SHORT).show();
                        } else if (favorState == AppInitializer.FavorResult.FAVOR_FAIL) {
                            Toast.makeText(getApplicationContext(), "暂时无法收藏该歌曲，请稍后再试！", Toast.LENGTH_SHORT).show();
                        } else if (favorState != AppInitializer.FavorResult.FAVOR_FAIL_LOGIN) {
                            playerView.refreshFavorState();
                        }
                    }
                }
                break;
            default:
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

    /**
     * Deletes the current song from the server's favorites and, on success, from the local
     * AppInitializer list, so isSongFavored then reports it as not favored. Nothing is done when
     * no song is current.
     */
    private void deleteSongFromFavorites() {
        Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio != null) {
            ApiConnector.deleteCollection(MusicActivity.this, UserController.getInstance().getUserInfo().getUcid(),
                    "songs", audio.SONG_ID, new ApiConnector.ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    AppInitializer.getInstance(MusicActivity.this);
                    AppInitializer.removeFavorite(audio.SONG_ID);
                }

                @Override
                public void onFailed(String message) {
                    Toast.makeText(getApplicationContext(), "取消收藏此歌曲失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Adds the current song through AppInitializer. Its result is sent back as a message so the
     * notice is shown in handleMessage. A log record is uploaded at once, using the song's
     * playCode, or plUrl when playCode is empty.
     */
    private void favorSingleSong() {
        MusicActivity mContext = this;
        Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio == null) {
            Toast.makeText(getApplicationContext(), "收藏失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            AppInitializer.getInstance(mContext).favorSong(mContext, audio.SONG_ID, new AppInitializer.FavorCallback() {
                @Override
                public void onResult(AppInitializer.FavorResult favorState, String extraMsg) {
                    Message message = Message.obtain();
                    message.what = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
                    message.arg1 = 0;
                    message.obj = new ResultHolder(favorState, extraMsg);
                    sendMessage(message);
                }
            });

            String playUrl = TextUtils.isEmpty(audio.playCode) ? audio.plUrl : audio.playCode;
            WebWrapper.LogUploadReq logUploadReq = new WebWrapper.LogUploadReq("3", "1", playUrl, audio.SONG_NAME);
            WebWrapper.uploadLogInfo(logUploadReq);
        }
    }

    /**
     * Favored state comes from the local AppInitializer list, not the server, and is false when no
     * song is current.
     */
    public boolean isSongFavored() {
        Audio audio = MMP.getInstance().getCurrentAudio();
        return audio != null && AppInitializer.getInstance(MusicActivity.this).isFavored(audio.SONG_ID);
    }

    /**
     * Leaving the screen pauses a playing player and marks the pause as the user's; a player that
     * is already paused is left alone.
     */
    @Override
    protected void onPause() {
        Log.i(logTag, "onPause");
        super.onPause();
        if (MMP.getInstance().isPlaying()) {
            MMP.getInstance().pausedByUser = true;
            playerView.showPauseState();
            MMP.getInstance().togglePlayPause();
        }
    }

    /**
     * Stops both repeating tasks and detaches the listener. If the player is idle (neither
     * playing, preparing nor buffering), it is stopped and its playlist id replaced by the current
     * time in milliseconds. A later onCreate then finds no matching id and loads its album afresh.
     */
    @Override
    public void onStop() {
        Log.i(logTag, "onStop");
        removeTask(backgroundRotator);
        removeTask(progressUpdater);
        super.onStop();
        MMP.getInstance().setPlayerListener((AudioPlaybackService.PlayerListener) null);
        if (!MMP.getInstance().isPlaying()
                && !MMP.getInstance().isPreparing()
                && !MMP.getInstance().isBuffering()) {
            MMP.getInstance().stop();
            MMP.getInstance().setPlaylistId("" + System.currentTimeMillis());
        }
    }

    /**
     * Loads the favorites list if a user is logged in and it is not yet loaded, reopens the
     * subscription gate, closes a leftover favor dialog, reattaches the listener, and refreshes
     * title, progress and lyric. Each repeating task is removed before being posted, so each runs
     * as a single chain.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (UserController.getInstance().isLogin() && !AppInitializer.getInstance(this).isLoaded()) {
            AppInitializer.getInstance(this).load();
        }

        subscribeRespRecvd = true;
        if (isFavorDialogShowing()) favorDialog.dismiss();

        MMP.getInstance().setPlayerListener(playbackListener);
        updateTrackInfo();

        refreshProgress();
        playerView.setLyric(MMP.getInstance().getLyric());
        removeTask(progressUpdater);
        postTask(progressUpdater);

        playerView.resetControls();
        removeTask(backgroundRotator);
        postTask(backgroundRotator);
    }

    /**
     * Shows "song - singer" with null fields treated as empty, so a song "A" with no singer shows
     * "A - ". Nothing changes when no song is current.
     */
    private void updateTrackInfo() {
        Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio != null) {
            String trackName = audio.SONG_NAME == null ? "" : audio.SONG_NAME;
            String singerName = audio.SINGER_NAME == null ? "" : audio.SINGER_NAME;
            playerView.setTrackInfo(trackName + " - " + singerName);
        }
    }

    /**
     * Keys go to the view first. The base activity sees only the keys the view does not consume,
     * and sees all keys while the view is null after an early finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerView == null) return super.onKeyDown(keyCode, event);
        return playerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    /**
     * Long presses switch albums only for one hard-coded channel. On it, HOME goes to the previous
     * album and END and BACK to the next, and every long press is consumed, even keys that do
     * nothing.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!MyApplication.getInstance().getChannel().equalsIgnoreCase("014BD26")) {
            return super.onKeyLongPress(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MOVE_HOME:
                switchAlbum(-1);
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                switchAlbum(1);
                break;
            case KeyEvent.KEYCODE_BACK:
                switchAlbum(1);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves albumIndex by relativePosition within the theme list, or within the singer list when
     * there is no theme list, and reports the first or last album when the target is out of range.
     * For albumIndex 0 and relativePosition -1 the target is -1, so the first-album message is
     * shown and nothing is fetched.
     */
    private void switchAlbum(int relativePosition) {
        if (mThemeAlbum != null) {
            if (albumIndex + relativePosition < 0) {
                Utils.showMessage(this, "当前已是第一个专辑！", true);
            } else if (albumIndex + relativePosition >= mThemeAlbum.datas.size()) {
                Utils.showMessage(this, "当前已是最后一个专辑！", true);
            } else {
                final MusicAlbumEntity.AudioThemeItemInfo info = mThemeAlbum.datas.get(albumIndex + relativePosition);
                KaraokeAgent.onEvent(this, "event_secondary_click", buildEventParams(mThemeName, info.NAME));
                ApiConnector.getAudioAlbum(info.DATA_URL, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        final AudioAlbumEntry nextAlbum = (AudioAlbumEntry) response;
                        // The switch happens only once the fetched album has songs; an empty album
                        // leaves the current album, index and view unchanged.
                        if (nextAlbum.audios == null || nextAlbum.audios.size() == 0) {
                            Utils.showMessage(MusicActivity.this, R.string.get_play_empty, true);
                            return;
                        }
                        // The new album replaces the old one before the view is rebuilt, because
                        // the fresh PlayerView2 reads album for its song list. The title comes
                        // from the theme item's name.
                        album = nextAlbum;
                        MMP.getInstance().togglePlayPause();
                        albumIndex = albumIndex + relativePosition;
                        albumTitle = info.NAME;
                        albumId = album.id;
                        contentContainer.removeView(playerView);
                        playerView = createPlayerView(MusicActivity.this);
                        playerView.attach(MusicActivity.this, false);
                        contentContainer.addView(playerView);

                        // This start listener always loads the new album from its first song,
                        // without checking the player's current playlist.
                        MMP.getInstance().playbackStartListener = new MMP.PlaybackStartListener() {

                            @Override
                            public void onPlaybackStart() {
                                playerView.showLoading();
                                MMP.getInstance().setAlbum(album, 0);
                                MMP.getInstance().setPlaylistId(albumId);
                                Log.e("----", albumTitle + "");
                                MMP.getInstance().currentAlbumTitle = albumTitle;
                            }
                        };
                        // Connecting again triggers the listener above. Background rotation is
                        // restarted and the menus rebuilt so the favor dialog reflects the new
                        // album's size.
                        MMP.getInstance().connect(MusicActivity.this);

                        BaseActivity.removeTask(backgroundRotator);
                        BaseActivity.postTask(backgroundRotator);
                        initMenus();

                    }

                    @Override
                    public void onFailed(String message) {
                        Utils.showMessage(MusicActivity.this, R.string.get_list_empty, true);
                    }
                });
            }
        } else if (mSingerAlbums != null) {
            if (albumIndex + relativePosition < 0) {
                Utils.showMessage(this, "当前已是第一个专辑！", true);
            } else if (albumIndex + relativePosition >= mSingerAlbums.size()) {
                Utils.showMessage(this, "当前已是最后一个专辑！", true);
            } else {
                // The singer path fetches by album id and takes the title from the response rather
                // than from a list item; otherwise it switches the same way as the theme path.
                ApiConnector.getAudioAlbumV3(mSingerAlbums.get(albumIndex + relativePosition).ALBUM_ID, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        AudioAlbumEntry nextAlbum = (AudioAlbumEntry) response;
                        if (nextAlbum.audios == null || nextAlbum.audios.size() == 0) {
                            Utils.showMessage(MusicActivity.this, R.string.get_play_empty, true);
                            return;
                        }
                        album = nextAlbum;
                        MMP.getInstance().togglePlayPause();
                        albumIndex = albumIndex + relativePosition;
                        albumTitle = nextAlbum.titleName;
                        albumId = album.id;
                        contentContainer.removeView(playerView);
                        playerView = createPlayerView(MusicActivity.this);
                        playerView.attach(MusicActivity.this, false);
                        contentContainer.addView(playerView);

                        MMP.getInstance().playbackStartListener = new MMP.PlaybackStartListener() {

                            @Override
                            public void onPlaybackStart() {
                                playerView.showLoading();
                                MMP.getInstance().setAlbum(album, 0);
                                MMP.getInstance().setPlaylistId(albumId);
                                Log.e("----", albumTitle + "");
                                MMP.getInstance().currentAlbumTitle = albumTitle;
                            }
                        };
                        MMP.getInstance().connect(MusicActivity.this);

                        BaseActivity.removeTask(backgroundRotator);
                        BaseActivity.postTask(backgroundRotator);
                        initMenus();
                    }

                    @Override
                    public void onFailed(String message) {
                        subscribeRespRecvd = true;
                        Toast.makeText(MusicActivity.this, "获取专辑信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the result of chooseBackground, which uses request code 0. The returned URLs
        // replace the current song's own backgrounds, and rotation is reposted at once so one of
        // them shows without waiting the 15 seconds. backgroundIndex is kept and wraps if it is
        // past the new list.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            String[] backgrounds = data.getStringArrayExtra("extra_background_list");
            Audio audio = MMP.getInstance().getCurrentAudio();
            if (audio != null && backgrounds != null) {
                if (audio.BACKGROUNDS == null) audio.BACKGROUNDS = new ArrayList<>();
                audio.BACKGROUNDS.clear();
                for (String url : backgrounds) {
                    audio.BACKGROUNDS.add(url);
                }
                removeTask(backgroundRotator);
                postTask(backgroundRotator);
            }
        }
    }

    /**
     * Shows the next background for the current track and reposts itself every 15000 ms, that is
     * 15 seconds. The song's own backgrounds come first, then the album's, then the defaults. One
     * index is shared: with 3 song backgrounds and backgroundIndex 3, the index wraps to 0, the
     * first image is shown and the index becomes 1.
     */
    Runnable backgroundRotator = new Runnable() {
        @Override
        public void run() {
            int index = MMP.getInstance().getCurrentTrackIndex();
            // Returns without reposting, so rotation pauses until the runnable is posted again by
            // onResume, the player's connection, an album switch or a background choice.
            if (index == -1 || index >= album.audios.size()) return;
            Audio audio = album.audios.get(index);
            if (audio == null) return;

            if (audio.BACKGROUNDS != null && audio.BACKGROUNDS.size() > 0) {
                if (backgroundIndex >= audio.BACKGROUNDS.size())
                    backgroundIndex = 0;
                playerView.setBackgroundImage(audio.BACKGROUNDS.get(backgroundIndex));
                backgroundIndex++;
            } else if (album.backgrounds != null && album.backgrounds.size() > 0) {
                if (backgroundIndex >= album.backgrounds.size())
                    backgroundIndex = 0;
                playerView.setBackgroundImage(album.backgrounds.get(backgroundIndex));
                backgroundIndex++;
            } else {
                if (backgroundIndex >= defaultBackgrounds.length)
                    backgroundIndex = 0;
                String url = defaultBackgrounds[backgroundIndex];
                playerView.setBackgroundImage(url);
                backgroundIndex++;
            }

            postTaskDelayed(this, 15000);
        }
    };


    /**
     * Receives playback events. It is attached in onResume and after connection, and the player's
     * listener is set to null in onStop and onDestroy.
     */
    private AudioPlaybackService.PlayerListener playbackListener = new AudioPlaybackService.PlayerListener() {
        @Override
        public void onBufferingStart() {
            playerView.showLoading();
        }

        @Override
        public void onPrepared2() {
            updateTrackInfo();
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            // Besides updating play state, a one-time subscribe tip is shown on the first change
            // seen while the subscribe button is visible, outside debug mode. The preference is
            // cleared first so later changes skip it.
            playerView.setPlayingState(playing);

            if (subscribeTipDialog == null) {
                if (playerView != null && playerView.getSubscribeButton().getVisibility() == View.VISIBLE) {

                    if (PrefUtils.shouldShowSubscribeTip(MusicActivity.this)) {
                        boolean debug = MyApplication.getInstance().debugMode;
                        if (!debug) {
                            PrefUtils.setShouldShowSubscribeTip(MusicActivity.this, false);
                            subscribeTipDialog = SubscribeTipDialog.newInstance();
                            subscribeTipDialog.show(getSupportFragmentManager(), "tipDialog");

                            // Schedules a wake-up broadcast to AlarmReceiver 720 hours, that is 30
                            // days, from now. An alarm set with an equal PendingIntent replaces an
                            // earlier pending one.
                            Intent intent = new Intent(MusicActivity.this, AlarmReceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(MusicActivity.this, 0, intent, 0);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.HOUR, 720);
                            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }
                }
            }
        }

        @Override
        public void onError2() {
            // For an album of zero or one song, an error stops playback and closes the screen;
            // otherwise a tip is shown and the next song played.
            if (album.audios.size() <= 1) {
                Toast.makeText(getApplicationContext(), "暂时不能播放当前内容！", Toast.LENGTH_SHORT).show();
                MMP.getInstance().stop();
                finish();
            } else {
                showTip("暂时不能播放当前内容,将为您播放下一首歌曲！");
                MMP.getInstance().playNext();
            }
        }

        @Override
        public void onLyricReady(LyricInfo info) {
            playerView.setLyric(info);
        }

        @Override
        public void onBufferingUpdate2(int percent) {
            playerView.setBufferedTime(percent);
        }

        @Override
        public void onPlaylistEnd() {
            // Reaching the playlist end is treated here as the album being unplayable: a message
            // is shown, playback stopped and the screen closed.
            Utils.showMessage(MusicActivity.this, "该专辑暂时无法播放！", true);
            MMP.getInstance().stop();
            finish();
        }
    };


    /**
     * Reposts itself every 5 ms while posted and pushes the position to the view only while
     * playing. It runs from onResume until onStop removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (playerView != null && MMP.getInstance().isPlaying()) {
                playerView.updateProgress(MMP.getInstance().getCurrentPosition());
            }

            postTaskDelayed(this, 5);
        }
    };


    @Override
    public void playPrevious(boolean fromUserAction) {

        MMP.getInstance().playPrevious();
    }

    @Override
    public void playNext(boolean fromUserAction) {

        MMP.getInstance().playNext();
    }

    @Override
    public void togglePlayback() {
        // pausedByUser records the intent from the state before the toggle: pausing from playing
        // sets it true and resuming sets it false. The view is updated before the player.
        if (MMP.getInstance().isPlaying()) {
            MMP.getInstance().pausedByUser = true;
            playerView.showPauseState();
        } else {
            MMP.getInstance().pausedByUser = false;
            playerView.setPlayingState(true);
        }
        MMP.getInstance().togglePlayPause();
    }


    @Override
    public void cycleRepeatMode() {
        // Cycles RepeatAll to RepeatCurrent to SHUFFLE and back to RepeatAll, updating player and
        // view together and naming the new mode in a tip. Any other mode is left as it is. The
        // player's resulting mode is saved to preferences in every case.
        PlaybackMode mode = MMP.getInstance().getPlaybackMode();

        // cycle repeat mode and do relative actions
        if (mode == PlaybackMode.RepeatAll) {
            MMP.getInstance().setPlaybackMode(PlaybackMode.RepeatCurrent);
            playerView.setPlaybackMode(PlaybackMode.RepeatCurrent);
            showTip("当前:单曲循环");
        } else if (mode == PlaybackMode.RepeatCurrent) {
            MMP.getInstance().setPlaybackMode(PlaybackMode.SHUFFLE);
            playerView.setPlaybackMode(PlaybackMode.SHUFFLE);
            showTip("当前:随机播放");
        } else if (mode == PlaybackMode.SHUFFLE) {
            MMP.getInstance().setPlaybackMode(PlaybackMode.RepeatAll);
            playerView.setPlaybackMode(PlaybackMode.RepeatAll);
            showTip("当前:列表循环");
        }

        PrefUtils.savePrefPlaybackMode(this, MMP.getInstance().getPlaybackMode());
    }

    @Override
    public void updateFavorButtons() {
        // Only logged-in users see the favor dialog. The icons show delete or add according to
        // playlistFavored and the local song state, and the dialog is anchored to the view's favor
        // button.
        if (UserController.getInstance().isLogin(MusicActivity.this)) {
            FavorDialog dialog = favorDialog;
            int playlistIconResId = playlistFavored ? R.drawable.btn_delete_favored_playlist_selector : R.drawable.btn_favor_playlist_selector;
            dialog.playlistButton.setImageResource(playlistIconResId);
            int songIconResId = isSongFavored() ? R.drawable.btn_delete_favored_song_selector : R.drawable.btn_favor_single_song_selector;
            dialog.songButton.setImageResource(songIconResId);
            favorDialog.showAt(playerView.getFavorButton());
        }
    }

    @Override
    public void requestSubscription() {
        // While the gate is closed, further requests are ignored. The current song's product
        // categories are fetched, and the subscribe screen opens only when song categories exist;
        // otherwise a notice says the song has no subscription. Neither callback reopens the gate;
        // onResume does.
        if (subscribeRespRecvd) {
            subscribeRespRecvd = false;

            final Audio audio = MMP.getInstance().getCurrentAudio();
            if (audio != null) {
                ApiConnector.getProductCategories(audio.SONG_ID, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        ProductCategoryEntry productCategories = (ProductCategoryEntry) response;
                        if (productCategories != null && productCategories.songCL != null) {
                            Intent intent = new Intent(MusicActivity.this, SubscribeActivity.class);
                            intent.putExtra("extra_audio", audio);
                            intent.putExtra("extra_album_title", albumTitle);
                            intent.putExtra("extra_product_categories", productCategories);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(getApplicationContext(), "该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(MusicActivity.this, "该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void focusLyricMenu() {
        // Opens the lyric menu at the lyric button and focuses the button for the lyric type saved
        // in preferences.
        lyricMenu.showAt(playerView.getLrcButton());
        LyricMenu menu = lyricMenu;
        PlayUrlResolver.LyricShowType type = PrefUtils.getLyricShowType(getApplicationContext());
        switch (type) {
            case FULLSCREEN:
                menu.fullscreenButton.requestFocus();
                break;
            case SINGLE_LINE:
                menu.singleLineButton.requestFocus();
                break;
            case NONE:
                menu.noLyricButton.requestFocus();
                break;
        }
    }

    @Override
    public void chooseBackground() {
        // Only logged-in users can pick backgrounds. Request code 0 ties the result to
        // onActivityResult, which applies the returned list to the current song.
        Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio == null)
            VolleyLog.e("Current Audio is null!", "");
        else if (UserController.getInstance().isLogin(MusicActivity.this)) {
            Intent intent = new Intent(this, SelectPhotoAlbumActivity.class);
            intent.setAction("action_select_audio_bg");
            intent.putExtra("extra_song_id", audio.SONG_ID);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void showQualityMenu() {
        Audio audio = MMP.getInstance().getCurrentAudio();
        if (audio == null)
            VolleyLog.e("Current Audio is null!", "");
        else {
            QualityMenu menu = qualityMenu;

            // Each quality button appears only when the song's URL field for that quality is
            // non-empty. The listener is reattached, and the button for the player's current
            // quality is focused.
            menu.sqButton.setVisibility(!TextUtils.isEmpty(audio.SQ) ? View.VISIBLE : View.GONE);
            menu.hqButton.setVisibility(!TextUtils.isEmpty(audio.HQ) ? View.VISIBLE : View.GONE);
            menu.nqButton.setVisibility(!TextUtils.isEmpty(audio.NQ) ? View.VISIBLE : View.GONE);

            menu.listener = qualityListener;

            menu.showAt(playerView.getQualityButton());

            AudioPlaybackService.PlaybackQuality quality = MMP.getInstance().getQuality();
            switch (quality) {
                case SQ:
                    menu.sqButton.requestFocus();
                    break;
                case HQ:
                    menu.hqButton.requestFocus();
                    break;
                case NQ:
                    menu.nqButton.requestFocus();
                    break;
            }
        }
    }

    @Override
    public void refreshProgress() {
        // Position and duration are read from the player; this is skipped while the view is null.
        if (playerView != null)
            playerView.setProgress(MMP.getInstance().getCurrentPosition(), MMP.getInstance().getDuration());
    }

    @Override
    public void seekTo(int position) {
        MMP.getInstance().seekTo(position);
    }

    @Override
    public void onIdle() {

    }

    /**
     * Returns true when the logged-in user's rights data has an entry whose RIGHTS contains "2".
     * If rights data exists but no entry matches, it starts an activity looked up by class name,
     * passing isVip as false, and returns false; a missing class only prints the stack trace.
     * Without a login or rights data it returns false and opens nothing.
     */
    private boolean checkVipRight() {
        if (UserController.getInstance().isLogin(this)) {
            RightEntry rightEntry = UserController.getInstance().getRight();
            if (rightEntry != null) {
                boolean isVip = false;
                for (int i = 0; i < rightEntry.data.size(); i++) {
                    if (rightEntry.data.get(i).RIGHTS.contains("2")) {
                        return true;
                    }
                }
                try {
                    Class<?> cl = Class.forName("com.iflytek.aichang.tv.app.PayActivity_");
                    Intent intent = new Intent(this, cl);
                    intent.putExtra("isVip", isVip);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                return false;
            }
        }
        return false;
    }

}
