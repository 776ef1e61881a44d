/*
 * Base screen for replaying a recorded cover. It stops the shared music player on creation,
 * fetches cover details by id and turns them into a song resource, and routes remote-control
 * events from the event bus to overridable hooks. Event-bus registration and play-list auto-next
 * are switched on in onResume and off in onPause, which then calls stopPlayback, so a subclass's
 * stopPlayback runs whenever the screen leaves the foreground. Position, duration and stream-stats
 * readers use the player field and return 0, -1 or empty text while it is null.
 */
package com.iflytek.aichang.tv.app;

import rallera.bean.totv.CloseDanmu;
import rallera.bean.totv.ISing;
import rallera.bean.totv.OpenDanmu;
import rallera.bean.totv.Pause;
import rallera.bean.totv.SeekBack;
import rallera.bean.totv.SeekForward;
import rallera.bean.totv.StartPlay;
import rallera.bean.totv.VolDown;
import rallera.bean.totv.VolUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.cache.PlayCacheManager;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.helper.KeyEventSender;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.CoverGetByIdResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCoverInfoRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@PageName("page_play_back")
public abstract class PlayBackActivity extends BaseActivity implements MediaInfo {

    /**
     * 歌曲加载时间，5s
     */
    protected final int timeoutMillis = 5000;

    /**
     * Cover chosen for local replay; showLaunchView checks it and finishWithResult returns it to
     * the caller under "coverParams".
     */
    public CoverItem coverItem;

    /**
     * Starts true and stays true until onResume; onStop sets it back, so it is false only between
     * onResume and onStop.
     */
    public boolean stopped = true;

    /**
     * Set by subclasses once the player reports it is prepared; read through isPrepared.
     */
    protected boolean prepared = false;

    protected SongResourceEntity songResource;

    /**
     * 封面的具体信息
     */
    protected CoverEntity coverEntity;

    protected PlayCacheManager pageCache;

    protected List<String> pathList;

    protected List<LyricSentence> lyricList;

    protected PlayerControl player;

    protected String lyricsUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Halts the shared music player first, so its audio does not overlap this screen's own
        // playback.
        MusicPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        stopped = false;
        super.onResume();
        // Registration is paired with the unregister in onPause, so remote events reach the
        // handlers below only while this screen is in the foreground.
        EventBus.getDefault().register(this);
        PlayListManager.getInstance().autoNext = true;
    }

    /**
     * Set one way by markPaused; nothing in this class clears it.
     */
    boolean paused = false;

    @Override
    protected void onPause() {

        // Marks paused, drops event delivery and auto-next, then releases playback; subclasses
        // that finish inside stopPlayback therefore close the screen on every pause.
        markPaused();
        super.onPause();
        EventBus.getDefault().unregister(this);
        PlayListManager.getInstance().autoNext = false;
        stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public final boolean isMicRequired() {
        return false;
    }


    /**
     * On success the response wrapper's singer name, friend status and server date are copied onto
     * the cover entity before it goes to applySongResource. A failed result or a network error
     * stops playback instead.
     */
    public final void requestCoverInfo(String coverId) {
        new GetCoverInfoRequest(coverId, new DefaultResponseDelivery1(new DefaultResponseDelivery1.
            ResponseListener() {

            @Override
            public void onResponseFailed(Object result, boolean isResultError) {
                stopPlayback();
                if (isResultError) {
                    // A toast is shown only for result errors; other failures just stop playback
                    // silently.
                    ToastUtils.showOnFailure(isResultError);
                }
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<CoverGetByIdResult> temp = (ResponseEntity) response;

                // A response that arrives after the screen began finishing is dropped rather than
                // applied to a closing activity.
                if (!isFinishing()) {
                    CoverEntity plays = temp.Result.coverEntity;
                    plays.singername = temp.Result.singername;
                    // Friend status is copied only when user info is present, because it is stored
                    // on that object.
                    if (plays.userinfo != null) {
                        plays.userinfo.friendstatus = temp.Result.friendstatus;
                    }
                    plays.serverDate = temp.ServerDate;
                    applySongResource(plays);
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                stopPlayback();
            }
        })).postRequest();
    }


    /**
     * Builds a new song resource from the cover's fields, replacing any previous one; the cover
     * type and cover path become the resource type and resource path.
     */
    public void applySongResource(CoverEntity entity) {
        songResource = new SongResourceEntity();
        songResource.encryptlyricspath = entity.encryptlyricspath;
        songResource.resourceno = entity.resourceno;
        songResource.resourcename = entity.resourcename;
        songResource.resourcetype = entity.covertype;
        songResource.scoretype = entity.scoretype;
        songResource.resourcepath = entity.coverpath;
    }


    /**
     * True for a replay request that carries a cover item, or whenever a cover entity is set.
     * Example: coverItem set and "is_replay" missing gives false unless coverEntity is non-null.
     */
    public final boolean showLaunchView() {
        return (coverItem != null && getIntent().getBooleanExtra
            ("is_replay", false)) || (coverEntity != null);
    }

    protected final boolean isPrepared() {
        return prepared;
    }


    /**
     * 释放播放资源
     */
    protected void stopPlayback() {
    }

    /**
     * Empty hooks that subclasses override; each is invoked by the matching remote event handler
     * below.
     */
    protected void onISingEvent() {

    }

    protected void onSeekForwardEvent() {

    }

    protected void onSeekBackEvent() {

    }


    protected void onPauseEvent() {

    }

    /**
     * Reports how far the cover was heard (only when a cover entity exists), sets result code 98
     * with the cover item, then releases playback.
     */
    public final void finishWithResult() {
        if(coverEntity != null) {
            EventReporter.getInstance().reportListen(coverEntity,getCurrentPosition());
        }
        Intent intent = new Intent();
        intent.putExtra("coverParams", coverItem);
        _setResult(98, intent);
        stopPlayback();
    }

    /**
     * Idempotent: repeated calls leave the flag true.
     */
    public final void markPaused() {
        if (!paused) {
            paused = true;
        }
    }

    /**
     * Reports 0 while no player exists, e.g. before preparation or after release.
     */
    protected final int getCurrentPosition() {

        return player != null ? player.getPosition() : 0;

    }

    protected final int getDuration2() {

        return player != null ? player.getDurationMs() : 0;

    }

    /**
     * Despite the name, returns the player's cached frame count, and -1 when the player is not an
     * IjkMediaPlayer.
     */
    @Override
    public final int getDuration() {
        return player instanceof IjkMediaPlayer ? PlayerStatsUtil.getCachedFrames((IjkMediaPlayer) player) : -1;
    }

    @Override
    public final String getSpeedText() {
        return player instanceof IjkMediaPlayer ? PlayerStatsUtil.formatSpeed((IjkMediaPlayer) player) : "";
    }

    /**
     * A remote request to start new playback ends this one, unless a dialog is currently shown.
     */
    public void onEventMainThread(StartPlay events) {
        if (!ActivityManager2.dialogVisible) {
            stopPlayback();
        }
    }

    public void onEventMainThread(OpenDanmu events) {

    }

    public void onEventMainThread(CloseDanmu events) {

    }

    public void onEventMainThread(Pause events) {
        onPauseEvent();
    }

    public void onEventMainThread(ISing events) {
        onISingEvent();
    }

    public void onEventMainThread(SeekForward events) {
        onSeekForwardEvent();
    }

    public void onEventMainThread(SeekBack events) {
        onSeekBackEvent();
    }

    /**
     * Volume commands are replayed as system volume key presses rather than changing the player's
     * volume directly.
     */
    public void onEventMainThread(VolDown events) {
        KeyEventSender.Holder.getInstance().sendKeyEvent(KeyEvent
            .KEYCODE_VOLUME_DOWN);


    }

    public void onEventMainThread(VolUp events) {
        KeyEventSender.Holder.getInstance().sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
    }
}
