/*
 * Drives the song-request screen: holds the current singer and song, loads singers and song lists
 * over the network, and plays a song URL through a StatefulIjkPlayer, reporting each outcome to
 * the View. One request runs at a time, kept in pendingRequest and cleared by cancelRequest, which
 * every response callback calls before updating the View. play(url) resets the player, takes a
 * surface from the View, sets the proxied URL and prepares asynchronously; onPrepared starts
 * playback. A main-looper Handler polls every two seconds as a fallback end-of-song check, and
 * release stops it and frees the player.
 */
package com.iflytek.aichang.tv.app.huiksong;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.HuiKSongSingerResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.http.request.HuiKSongSingerRequest;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.music.ProxyCacheManager;
import com.iflytek.aichang.util.SongResourceUtils;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerEventListener;
import com.iflytek.challenge.player.StatefulIjkPlayer;

import java.io.IOException;
import java.util.List;

public class HuiKSongPresenter implements HuiKSongContract.Presenter {

    final HuiKSongContract.View view;

    private SongResourceEntity currentSong = null;
    private String currentUrl = null;
    private JsonRequest pendingRequest = null;


    public HuiKSongPresenter(HuiKSongContract.View view) {
        this.view = view;

        // The mediaPlayer field is declared below but assigned here; the handler initializer runs
        // before this body, yet it only reads mediaPlayer when a message arrives.
        mediaPlayer = new StatefulIjkPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
            @Override
            public final void onPrepared() {
                // Playback starts as soon as preparation finishes, so play() needs no separate
                // start() call; the buffering indicator set in setCurrentSong is cleared here.
                mediaPlayer.start();
                view.showBuffering(false);
                view.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            }
        });

        mediaPlayer.setEventListener(new PlayerEventListener() {

            @Override
            public final void onSeekComplete() {
            }

            @Override
            public final void onCompletion() {
                Log.i("HuiKSongActivity", "onCompletion");
                // The player is reset on completion and on error, so a new play must set a data
                // source again.
                mediaPlayer.reset();
                view.showBuffering(false);
                view.onPlaybackFinished();
            }


            @Override
            public final boolean onError(int what, int extra) {
                mediaPlayer.reset();
                view.showBuffering(false);
                view.onPlaybackError();
                return true;
            }

            @Override
            public final boolean onInfo(PlayerControl playerControl, int playerId, int info) {
                // Buffering notices are shown only while the player reports an active state; other
                // infos, or any info outside that state, return false.
                if (playerControl.isActiveState()) {
                    switch (info) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            view.showBuffering(true);
                            return true;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            view.showBuffering(false);
                            return true;
                    }
                }

                return false;
            }

            @Override
            public final void onBufferingUpdate(int percent) {
            }
        });

    }

    private StatefulIjkPlayer mediaPlayer;
    // Polls playback; once the position has run past the duration, treats the song as finished
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (HUIKSONG_STATE_START == msg.what) {
                long duration = mediaPlayer.getDuration();
                // Finished only when the position exceeds the duration by over 2000 ms, e.g.
                // duration 180000 and position 182500 gives 2500 and ends; position 181000 gives
                // 1000 and polls again in 2000 ms.
                if (mediaPlayer.getCurrentPosition() - duration > 2000) {
                    view.showBuffering(false);
                    view.onPlaybackFinished();
                } else {
                    handler.sendEmptyMessageDelayed(HUIKSONG_STATE_START, 2000);
                }
            }
            return false;
        }
    });

    /**
     * Message code for the playback poll; play removes pending polls by this code before
     * scheduling a new one.
     */
    public static final int HUIKSONG_STATE_START = 100;


    @Override
    public final void loadSingers() {
        // Ignored while any request is pending, including a song-list request, so calls never
        // stack.
        if (pendingRequest == null) {
            pendingRequest = new HuiKSongSingerRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<HuiKSongSingerResult>>() {

                @Override
                public void onResponseFailed(ResponseEntity<HuiKSongSingerResult> response, boolean isNetFailed) {
                    // Failure and error both report null singers; success passes Result.list as
                    // given.
                    cancelRequest();
                    view.showSingers(null);
                }

                @Override
                public void onResponseSuccess(ResponseEntity<HuiKSongSingerResult>
                                                      response) {
                    cancelRequest();
                    view.showSingers(response.Result.list);
                }

                @Override
                public void onResponseError(VolleyError error) {
                    cancelRequest();
                    view.showSingers(null);
                }

            }));
            pendingRequest.postRequest();
        }
    }

    private String currentSingerId;
    /**
     * Number of songs received for the current singer; reset to 0 on each selection and passed as
     * the list request's second argument.
     */
    int songCount;

    @Override
    public final void selectSinger(String singerId) {

        final String previousSingerId = currentSingerId;

        // 显示空列表
        view.showSongList(null);

        // 显示加载中
        view.showLoading(true);

        currentSingerId = singerId;
        songCount = 0;

        // A list request still pending for an earlier singer is cancelled. While a request from
        // loadSingers is still pending, no list request is posted here.
        if (pendingRequest instanceof GetSongProgramListRequest) {
            cancelRequest();
        }
        if (pendingRequest == null) {
            pendingRequest = new GetSongProgramListRequest(currentSingerId, songCount, Integer.MAX_VALUE
                    , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
                @Override
                public void onResponseFailed(ResponseEntity<SongProgramResult> response, boolean isNetFailed) {
                    cancelRequest();

                    view.showLoading(false);
                    view.showSongList(null);
                }

                @Override
                public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {
                    cancelRequest();

                    List<SongResourceEntity> list = null;
                    // An empty or missing result is passed on as null, as on failure, so the View
                    // sees one no-songs case; e.g. 25 songs leave songCount at 25.
                    if (response.Result != null && response.Result.songResourceEntities != null && !response.Result.songResourceEntities.isEmpty()) {
                        list = response.Result.songResourceEntities;
                        songCount += list.size();
                    }

                    view.showLoading(false);
                    view.showSongList(list);
                }

                @Override
                public void onResponseError(VolleyError error) {
                    cancelRequest();

                    view.showLoading(false);
                    view.showSongList(null);
                }
            }));
            pendingRequest.postRequest();
        }

        // Reported even when no list request was posted because a singer request was still
        // pending.
        view.onSingerChanged(previousSingerId, currentSingerId);
    }

    @Override
    public final String getCurrentSingerId() {
        return currentSingerId;
    }

    @Override
    public final String getCurrentResourceNo() {
        return currentSong != null ? currentSong.resourceno : null;
    }

    @Override
    public final SongResourceEntity getCurrentSong() {
        return currentSong;
    }

    @Override
    public final void cancelRequest() {
        // The slot is cleared whether or not a request was pending, which lets the next
        // loadSingers or selectSinger post again.
        if (pendingRequest != null) {
            pendingRequest.cancelRequest();
        }
        pendingRequest = null;
    }

    @Override
    public final void setCurrentSong(SongResourceEntity song) {

        final SongResourceEntity previousSong = currentSong;

        currentSong = song;

        view.showSong(currentSong);

        view.onSongChanged(previousSong == null ? null : previousSong.resourceno
                , currentSong == null ? null : currentSong.resourceno);

        // A null song clears the cover without showing buffering; a real song shows buffering
        // until onPrepared, completion or an error hides it.
        if (currentSong == null) {
            view.showCover(null);
        } else {
            view.showBuffering(true);
            view.showCover(SongResourceUtils.getCoverUrl(song));
        }

    }

    @Override
    public final void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public final void play(String url) {

        // Removing first keeps a single poll chain; the poll is scheduled even when the URL turns
        // out to be empty below.
        handler.removeMessages(HUIKSONG_STATE_START);
        handler.sendEmptyMessageDelayed(HUIKSONG_STATE_START, 2000);

        currentUrl = url;

        // A null or empty URL is reported as a playback error and leaves the player untouched.
        if (currentUrl == null || TextUtils.isEmpty(currentUrl)) {
            view.onPlaybackError();
            return;
        }

        String sourceUrl = currentUrl;

        try {
            mediaPlayer.reset();
            SurfaceHolder holder = view.showLaunchView();
            mediaPlayer.setDisplay(holder);
            // The player gets the proxy cache's playable form of the URL, not the URL itself.
            mediaPlayer.setDataSource(ProxyCacheManager.getInstance().getPlayableUrl(sourceUrl));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            view.showBuffering(false);
            view.onPlaybackError();
        }

    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public final void reset() {
        mediaPlayer.reset();
    }

    @Override
    public final void start() {
        mediaPlayer.start();
    }

    @Override
    public final void release() {
        // Clearing all handler messages stops the playback poll before the player is released.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.setDisplay(null);
        mediaPlayer.reset();
        mediaPlayer.release();
    }

}
