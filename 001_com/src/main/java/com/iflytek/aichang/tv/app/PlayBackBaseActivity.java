/*
 * Abstract playback screen for a recorded cover. It shows a control bar, a score, scrolling lyrics
 * and a card for the cover's author, and maps remote-control keys, clicks and bus events to seek,
 * pause, queue navigation and follow or unfollow. onCreate binds views and asks the server whether
 * the song can be sung. applySongResource starts a PlayCacheManager whose refreshLyrics callback
 * runs loadLyrics; subclasses answer in onLyricsLoaded, and startPlayback then starts the player
 * and the lyric controller on the UI thread. One Handler carries two messages: what 0 is a
 * progress refresh loop and what 1 hides the controls. Both share coverEntity, player and the
 * lyric lists with PlayBackActivity.
 */
package com.iflytek.aichang.tv.app;

import rallera.bean.totv.NextSong;
import rallera.bean.totv.PreSong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.anim.ScoreAnimation;
import com.iflytek.aichang.tv.cache.PlayCacheManager;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.CheckRelationResult;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongGetUrlResult;
import com.iflytek.aichang.tv.http.request.FollowUserRequest;
import com.iflytek.aichang.tv.http.request.GetRelationRequest;
import com.iflytek.aichang.tv.http.request.GetSongUrlRequest;
import com.iflytek.aichang.tv.http.request.UnFollowUserRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.ResourceItem;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.SpeedDownloadDialog;
import com.iflytek.aichang.tv.widget.lyrics.LyricsController;
import com.iflytek.aichang.tv.widget.lyrics.ViewLyrics;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricsFileCipher;
import com.iflytek.challenge.lyrics.LyricsParser;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.PlayerEventListener;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.io.CloseableUtil;
import com.iflytek.utils.lang.NumberUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public abstract class PlayBackBaseActivity extends PlayBackActivity implements View.OnClickListener {
    /**
     * Static and shared by every instance; playerListener's onError writes to it.
     */
    public static Logger logger = Logger.getLogger("PlayBackAudio");
    private boolean lyricsLoading = false;
    protected ViewLyrics lyricsView;
    protected ImageView scoreTenView;
    protected ImageView scoreNumView;
    protected View scoreLayout;
    private int playState = 0;
    private boolean canPlay = true;
    protected View operateBar;
    protected TextView playPauseView;
    protected TextView backwardsView;
    protected TextView advanceView;
    protected TextView lastSongView;
    protected TextView nextSongView;
    protected TextView changeTextView;
    /**
     * Set to true only when the song-URL response says the song can be sung and its resource is
     * supported outside simple mode; every other outcome resets it to false.
     */
    boolean hasResource = false;
    TextView challengeView;
    private ProgressBar progressBar;
    private TextView playTimeView;
    private TextView totalTimeView;
    protected TextView currentSongNameView;
    protected TextView currentSingerNameView;
    protected ImageView pauseBgView;
    /**
     * Read once from the "is_enjoylist" intent extra. It decides whether the previous, next and
     * change buttons can appear and whether completion advances RandomListenQueue.
     */
    private boolean enjoyList = false;
    private RelativeLayout buyLayout;
    private View dividerView;
    protected boolean showDanmu;
    /**
     * Non-null while the song-URL request is in flight, which stops onCreate from sending a second
     * one. onDestroy cancels it.
     */
    JsonRequest<SongGetUrlResult> songUrlRequest;
    /**
     * Stays null until a successful song-URL response builds it from a copy of the returned
     * singresource. The challenge button and onISingEvent enqueue this entity.
     */
    SongEntity currentSong;

    //用户信息view
    private View coverUserView;
    private SimpleDraweeView photoView;
    private ImageView bigVIcon;
    private TextView nameView;
    private TextView playCountView;
    private TextView commentsCountView;
    private TextView ageView;
    private TextView signView;
    Button followButton;
    private Button homepageButton;
    private Button moreButton;
    /**
     * True when the cover has an account id that differs from the locally restored user, or when
     * no local user exists. Only then does showControls slide in the author card.
     */
    protected boolean followCoverPending;
    /**
     * Edge length in pixels used as the bounds of the gender icon drawn beside the author's name.
     */
    private int drawableSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);
    /**
     * Each of these three request fields is null when idle and non-null while its request runs.
     * The click and auth paths check them so only one request of each kind is in flight.
     */
    JsonRequest<NullResult> followRequest;
    JsonRequest<NullResult> unfollowRequest;
    JsonRequest<CheckRelationResult> relationRequest;
    protected AccessUserInfo userInfo;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation slideFromLeftAnim;
    private Animation slideOutLeftAnim;
    private Animation alphaInAnim;
    private Animation alphaOutAnim;
    /**
     * Checked in onCreate after setupViews and initLayout. In simple mode the two left-slide
     * animations are never loaded. They are used only for the author card, and showControls never
     * shows that card in simple mode.
     */
    protected boolean isSimpleMode;
    private View coverRemindView;


    /**
     * Hides the score when scoretype is "0", or totalscore is blank or zero. Otherwise it
     * truncates the score, caps it at 99 and shows it as two digit images. For example, "87.6"
     * gives 87, shown as 8 and 7, and "100" gives 99, shown as 9 and 9. It also fills in the song
     * and singer names and starts the progress loop.
     */
    protected final void updateScore() {
        if (coverEntity != null) {
            if ("0".equals(coverEntity.scoretype) || StringUtils2.isBlank(coverEntity.totalscore) || Double.parseDouble(coverEntity.totalscore) == 0) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                int value = (int) Double.parseDouble(coverEntity.totalscore);
                scoreLayout.setVisibility(View.VISIBLE);
                if (value >= 100) {
                    value = 99;
                }
                int num = value / 10;
                int num2 = value % 10;
                scoreTenView.setBackgroundResource(ScoreAnimation.scoreDigitsRes[num]);
                scoreNumView.setBackgroundResource(ScoreAnimation.scoreDigitsRes[num2]);
            }
            currentSongNameView.setText(coverEntity.resourcename);
            if (StringUtils2.isNotBlank(coverEntity.singername)) {
                currentSingerNameView.setText(coverEntity.singername);
            }
            // Message 0 starts the progress loop in handler, which posts itself again every 500 ms
            // while lifecycleState is 3.
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * The order matters. initData runs before any view lookup, setupViews and initLayout run after
     * all views are bound, and the animations load after those calls because isSimpleMode decides
     * whether the left-slide pair is needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_layout);
        enjoyList = getIntent().getBooleanExtra("is_enjoylist", false);
        initData();

        lyricsView = (ViewLyrics) findViewById(R.id.song_record_lyrics_view);
        scoreTenView = (ImageView) findViewById(R.id.score_ten);
        scoreNumView = (ImageView) findViewById(R.id.score_num);
        scoreLayout = findViewById(R.id.score_layout);
        operateBar = findViewById(R.id.play_operate_bar);
        playPauseView = (TextView) findViewById(R.id.play_pause);
        backwardsView = (TextView) findViewById(R.id.backwards);
        lastSongView = (TextView) findViewById(R.id.lastSong);
        nextSongView = (TextView) findViewById(R.id.nextSong);
        changeTextView = (TextView) findViewById(R.id.change);
        advanceView = (TextView) findViewById(R.id.advance);
        challengeView = (TextView) findViewById(R.id.go_challenge);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_time);
        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.play_total_time);
        currentSongNameView = (TextView) findViewById(R.id.current_song_name);
        currentSingerNameView = (TextView) findViewById(R.id.current_singer_name);
        pauseBgView = (ImageView) findViewById(R.id.pause_bg);
        buyLayout = (RelativeLayout) findViewById(R.id.playback_rlyt_buy);
        dividerView = findViewById(R.id.playback__divider);

        backwardsView.setOnClickListener(this);
        advanceView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        challengeView.setOnClickListener(this);
        lastSongView.setOnClickListener(this);
        nextSongView.setOnClickListener(this);
        changeTextView.setOnClickListener(this);
        buyLayout.setOnClickListener(this);

        coverUserView = findViewById(R.id.cover_user);
        commentsCountView = (TextView) findViewById(R.id.other_pager_comments_count);
        playCountView = (TextView) findViewById(R.id.other_pager_play_count);
        nameView = (TextView) findViewById(R.id.other_pager_name);
        bigVIcon = (ImageView) findViewById(R.id.other_pager_bigv);
        ageView = (TextView) findViewById(R.id.other_pager_age);
        signView = (TextView) findViewById(R.id.other_pager_sign);
        followButton = (Button) findViewById(R.id.other_add_attention_focus);
        homepageButton = (Button) findViewById(R.id.homepage_ta);
        moreButton = (Button) findViewById(R.id.more);
        photoView = (SimpleDraweeView) findViewById(R.id.other_pager_photo);

        followButton.setOnClickListener(this);
        homepageButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        pauseBgView.setOnClickListener(this);
        coverRemindView = findViewById(R.id.cover_remind);

        // When the plugin is disabled, the follow button is never offered.
        if (!PluginConfig.getInstance().enabled) {
            followButton.setVisibility(View.GONE);
        }
        setupViews();
        initLayout();

        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        alphaInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_in);
        alphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_out);
        if (!isSimpleMode) {
            slideFromLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
            slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        }
        // The author card starts hidden, and showControls reveals it only when followCoverPending
        // is set. showLoading keeps the loading dialog up until startPlayback hides it.
        coverUserView.setVisibility(View.GONE);
        showLoading();
        // Danmu display defaults to on when the "showDanmu" preference has never been written.
        // onResume reads this value.
        showDanmu =
                SettingsManager.getInstance().prefs.getBoolean("showDanmu", true);

        // A loaded queue with more than one entry shows the single change button. A queue still
        // requesting shows previous and next. In any other queue state, none of these branches
        // runs, so the buttons keep their layout visibility.
        if (enjoyList) {
            if (RandomListenQueue.getInstance().loaded && RandomListenQueue.getInstance().getCount() > 1) {
                lastSongView.setVisibility(View.GONE);
                nextSongView.setVisibility(View.GONE);
                changeTextView.setVisibility(View.VISIBLE);
            } else if (RandomListenQueue.getInstance().requesting && RandomListenQueue.getInstance().getCount() > 1) {
                lastSongView.setVisibility(View.VISIBLE);
                nextSongView.setVisibility(View.VISIBLE);
                changeTextView.setVisibility(View.GONE);
            }
        } else {
            lastSongView.setVisibility(View.GONE);
            nextSongView.setVisibility(View.GONE);
            changeTextView.setVisibility(View.GONE);
        }

        // Simple mode hides the challenge and all queue buttons, even where the branch above made
        // them visible.
        if (isSimpleMode) {
            challengeView.setVisibility(View.GONE);
            lastSongView.setVisibility(View.GONE);
            nextSongView.setVisibility(View.GONE);
            changeTextView.setVisibility(View.GONE);
        } else {
            // The shop entry and its divider appear only when the hardware is supported and the
            // mike-on-sale setting is on.
            if (PluginConfig.getInstance().isHardWareSupported() && SettingsManager.getInstance().isMikeOnSale()) {
                dividerView.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.VISIBLE);
            }
            // Hide "previous" on the first song and "next" on the last one
            if (enjoyList && RandomListenQueue.getInstance().requesting) {
                // Because of the else-if, a one-entry queue at index 0 hides only the previous
                // button.
                if (RandomListenQueue.getInstance().currentIndex == 0) {
                    lastSongView.setVisibility(View.GONE);
                } else if (RandomListenQueue.getInstance().currentIndex == RandomListenQueue.getInstance().getCount() - 1) {
                    nextSongView.setVisibility(View.GONE);
                }
            }
            // While the loading dialog is showing, each speed sample updates its text. onDestroy
            // stops the monitor.
            NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
                @Override
                public void onSpeed(final float bytesPerSecond) {
                    String speed = NetSpeedMonitor.formatSpeed(bytesPerSecond);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.updateSpeed(speed);
                    }
                }
            });
            // Loads the QR code image from the mobile URL held in SettingsManager.
            FrescoHelper.loadWithListener((SimpleDraweeView) findViewById(R.id.qr_code), SettingsManager.getInstance().getMobileUrl(),
                    new ImageLoadListener((SimpleDraweeView) findViewById(R.id.qr_code)));

            String lastDate = SettingsManager.getInstance().prefs.getString("show_last_time", "");
            SettingsManager.getInstance().prefs.getInt("find_open_times", 1);
            if (StringUtils2.isNotBlank(lastDate)) {
                Date first = DateUtil.parseDate(lastDate);
                Date last = new Date();
                DateUtil.compareDates(first, last);
            }
        }


        // Outside simple mode, a cover with an author account id is checked against the local user
        // to decide whether the author card should be offered.
        if (coverEntity != null && !isSimpleMode && StringUtils2.isNotBlank(coverEntity.accountid)) {
            AccessUserInfo user = new AccessUserInfo();
            if (!LoginManager.getInstance().restoreLocalUser(user) || !StringUtils2.isEqual(coverEntity.accountid, user.ucid)) {
                followCoverPending = true;
            }
        }


        lyricsLoading = false;
        String songId = coverEntity == null ? "" : coverEntity.resourceno;
        // The sing-ability check runs only for a cover with a non-zero resourceType and only when
        // no check is already in flight.
        if (coverEntity != null && coverEntity.resourceType != 0 && songUrlRequest == null) {
            // 检测是否能I唱歌曲
            songUrlRequest = new GetSongUrlRequest(songId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object errorMessage, boolean isAuthError) {
                    hasResource = false;
                    songUrlRequest = null;
                    challengeView.setVisibility(View.GONE);
                }

                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity<SongGetUrlResult> entityResponse = (ResponseEntity<SongGetUrlResult>) response;
                    if (!isFinishing()) {
                        if (StringUtils2.isEqual("1", entityResponse.Result.cansing)) {
                            if (!isSimpleMode && entityResponse.Result.singresource.isSupportResource()) {
                                hasResource = true;
                                challengeView.setVisibility(View.VISIBLE);
                                SongResourceEntity songResource = new SongResourceEntity();
                                songResource.copyAllMember(entityResponse.Result.singresource);
                                currentSong = new SongEntity(songResource);
                            } else {
                                hasResource = false;
                                challengeView.setVisibility(View.GONE);
                            }
                        } else if (StringUtils2.isEqual("0", entityResponse.Result.cansing)) {
                            hasResource = false;
                            challengeView.setVisibility(View.GONE);
                        } else {
                            hasResource = false;
                            challengeView.setVisibility(View.GONE);
                        }
                        songUrlRequest = null;
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    hasResource = false;
                    songUrlRequest = null;
                    challengeView.setVisibility(View.GONE);
                }
            }, false)).postRequest();
        }
    }

    /**
     * After authentication succeeds, asks the server for the relation between the current user and
     * the cover's author. friendstatus "0" or "2" labels the button 加关注, and "1" or "3" labels it
     * 已关注. userInfo must already be set, normally by applySongResource.
     */
    @Override
    protected final void onAuthSuccess() {
        super.onAuthSuccess();
        String fromUserId =
                LoginManager.getInstance().getCurrentUser().userhashid;
        String toUserId = userInfo.userhashid;
        if (relationRequest == null) {
            relationRequest = new GetRelationRequest(fromUserId, toUserId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity<CheckRelationResult> checkRelationResponseEntity = (ResponseEntity<CheckRelationResult>) response;
                    if (!isFinishing()) {
                        userInfo.friendstatus = checkRelationResponseEntity.Result.friendstatus;
                        if ("0".equals(userInfo.friendstatus) || "2".equals(userInfo.friendstatus)) {
                            followButton.setText("加关注");
                        } else if ("1".equals(userInfo.friendstatus) || "3".equals(userInfo.friendstatus)) {
                            followButton.setText("已关注");
                        }
                        relationRequest = null;
                    }
                }

                @Override
                public void onResponseFailed(Object errorMessage, boolean isAuthError) {
                    relationRequest = null;
                }

                @Override
                public void onResponseError(VolleyError error) {
                    relationRequest = null;
                }
            }, false)).postRequest();
        }
    }

    /**
     * Does nothing once playback is stopped. Otherwise it slides in the bar, lifts the lyrics by
     * the fhd_158 dimension over 500 ms and focuses play/pause, then shows the author card if it
     * is pending. It returns true only if something became visible, so onKeyDown leaves keys
     * unconsumed when everything is already shown. Each call restarts the 10-second hide timer.
     */
    protected final boolean showControls() {
        boolean handled = false;
        if (!stopped) {
            if (operateBar.getVisibility() != View.VISIBLE) {
                operateBar.setVisibility(View.VISIBLE);
                lyricsView.setVisibility(View.VISIBLE);
                operateBar.startAnimation(slideInAnim);

                lyricsView.animate().translationY(-AppContext.getInstance().getDimensionPixelSize(R.dimen.fhd_158)).setDuration(500).start();

                playPauseView.requestFocus();
                handled = true;
            }
            if (!isSimpleMode && followCoverPending && coverUserView.getVisibility() != View.VISIBLE) {
                coverUserView.setVisibility(View.VISIBLE);
                coverUserView.startAnimation(slideFromLeftAnim);
                handled = true;
            }
            scheduleHideControls();
        }
        return handled;
    }

    /**
     * Removes every pending handler message so the progress loop and the hide timer cannot touch
     * views after destruction. The speed monitor and any song-URL request are stopped first.
     */
    @Override
    protected void onDestroy() {
        NetSpeedMonitor.getInstance().stop();
        if (songUrlRequest != null) {
            songUrlRequest.cancelRequest();
            songUrlRequest = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //更新进度
    protected final void updateProgress() {
        int totalProgress = getDuration2();
        int playPosition = getCurrentPosition();
        if (totalProgress > 0 && playPosition >= 0) {
            // Writes a per-mille ratio of getCurrentPosition() over getDuration2(); for example
            // 30000 over 120000 gives 250. The positive check on the divisor avoids a division by
            // zero before playback has a length.
            progressBar.setProgress(playPosition * 1000 / (totalProgress));
            // The elapsed and total times are formatted with DateUtil.formatTime from the same
            // millisecond values used for the ratio.
            playTimeView.setText(DateUtil.formatTime(playPosition));
            totalTimeView.setText("/" + DateUtil.formatTime(totalProgress));
        } else {
            progressBar.setProgress(0);
        }
    }

    /**
     * Removing before sending leaves at most one pending hide, so the controls vanish 10 000 ms
     * after the last key or show.
     */
    private void scheduleHideControls() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    /**
     * Posts the hide message with no delay, so the hide animation runs from one place. It returns
     * whether the bar was visible, which lets back and menu consume the key only when they
     * actually closed something.
     */
    private boolean hideControls() {
        boolean handled = false;
        if (operateBar.getVisibility() == View.VISIBLE) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 0);
            handled = true;
        }
        return handled;
    }

    /**
     * what 0 refreshes progress and loops every 500 ms only while lifecycleState is 3. what 1
     * slides out the bar and the author card and animates the lyrics back to translation 0,
     * undoing the lift in showControls. Returning false lets Handler's own handleMessage run as
     * well.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateProgress();
                    if (lifecycleState == 3)
                        handler.sendEmptyMessageDelayed(0, 500);
                    break;
                case 1:
                    if (operateBar.getVisibility() == View.VISIBLE) {
                        operateBar.setVisibility(View.GONE);
                        operateBar.startAnimation(slideOutAnim);
                        lyricsView.animate().translationY(0).setDuration(500).start();
                    }
                    if (coverUserView.getVisibility() == View.VISIBLE) {
                        coverUserView.setVisibility(View.GONE);
                        coverUserView.startAnimation(slideOutLeftAnim);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Seeks 5000 ms ahead only if at least that much remains. For example, a duration of 120000 at
     * position 117000 leaves 3000, so nothing happens. Seeking while paused calls onPauseEvent,
     * which resumes playback when prepared. A successful seek cancels the lyric refresh and the
     * progress loop, and onSeekComplete restarts both.
     */
    @Override
    protected final void onSeekForwardEvent() {
        if (isControlsHidden()) showControls();

        boolean handled = false;
        if (player != null && getDuration2() - getCurrentPosition() >= 5000) {
            player.seekTo(getCurrentPosition() + 5000);
            handled = true;
            if (!player.isPlaying()) {
                onPauseEvent();
            }
        }
        if (handled) {
            super.onSeekForwardEvent();
            lyricsView.getController().cancelRefresh();
            handler.removeMessages(0);
        }
    }

    private boolean isControlsHidden() {
        return operateBar.getVisibility() != View.VISIBLE;
    }

    /**
     * Mirrors the forward seek. It jumps 5000 ms back only from position 5000 or later, so at 3000
     * nothing happens and the pause, lyric and progress steps are skipped.
     */
    @Override
    protected final void onSeekBackEvent() {
        if (isControlsHidden()) showControls();
        boolean handled = false;
        if (player != null && getCurrentPosition() >= 5000) {
            player.seekTo(getCurrentPosition() - 5000);
            handled = true;
            if (!player.isPlaying()) {
                onPauseEvent();
            }
        }

        if (handled) {
            super.onSeekBackEvent();
            lyricsView.getController().cancelRefresh();
            handler.removeMessages(0);
        }
    }

    /**
     * Every click is reported under the view's tag before it is dispatched.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        ReportAgent.onEvent(EventReporter.getInstance().application, "Play_Back_Menu_" + EventReporter.getViewTag(v));
        if (id == R.id.play_pause) {
            onPauseEvent();
        } else if (R.id.lastSong == id) {
            // Steps the queue index back and plays that entry only when there is an earlier one,
            // yet this playback stops in every case.
            RandomListenQueue queue = RandomListenQueue.getInstance();
            if (queue.coverList != null && queue.coverList.size() > 0 && queue.currentIndex > 0) {
                queue.currentIndex--;
                ActivityJump.playCoverEntity(queue.coverList.get(queue.currentIndex), true);
            }
            stopPlayback();
        } else if (R.id.nextSong == id) {
            RandomListenQueue.getInstance().playNext();
            stopPlayback();
        } else if (R.id.change == id) {
            RandomListenQueue.getInstance().playFirst();
            stopPlayback();
        } else if (R.id.go_challenge == id) {
            // A cover with chargeType "2" is not enqueued when checkVipResource returns true.
            // Every other case enqueues currentSong, which is set whenever the challenge button is
            // visible.
            if ("2".equals(currentSong.chargeType) && LoginManager.getInstance().checkVipResource(this, currentSong)) {//VIP规则，非VIP，不能进行挑战
            } else {
                enqueueCurrentSong();
            }
        } else if (R.id.playback_rlyt_buy == id) {
            SingShopActivity_.intent(this).startForResult(-1);
            stopPlayback();
        } else if (R.id.other_add_attention_focus == id) {
            if (userInfo != null) {
                LoginManager loginManager = LoginManager.getInstance();
                // Without a local user, it registers the report tag "other_page" and starts the
                // access check. After authentication, onAuthSuccess refreshes the button label.
                if (!loginManager.restoreLocalUser(null)) {
                    LoginManager.getInstance().addReportListener("other_page");
                    requestAccessCheck();
                } else if ("0".equals(userInfo.friendstatus) || "2".equals(userInfo.friendstatus)) {//未关注
                    if (followRequest == null && userInfo != null) {
                        // A successful follow moves friendstatus from 0 to 1 or from 2 to 3, and
                        // adds one to the current user's follow count. That count is parsed with
                        // Integer.valueOf, which throws for a non-numeric string.
                        followRequest = new FollowUserRequest(userInfo.ucid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseSuccess(Object response) {
                                followRequest = null;
                                if ("0".equals(userInfo.friendstatus)) {
                                    userInfo.friendstatus = "1";
                                } else if ("2".equals(userInfo.friendstatus)) {
                                    userInfo.friendstatus = "3";
                                }
                                followButton.setText("已关注");
                                AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
                                user.followusernum = String.valueOf(Integer.valueOf(user.followusernum) + 1);
                                EventReporter.getInstance().reportAttention(userInfo);
                                ToastUtils.logAndShow("该用户已加入到“我的关注”列表");
                            }

                            @Override
                            public void onResponseFailed(Object errorMessage, boolean isAuthError) {
                                followRequest = null;
                                if (!isAuthError) {
                                    ToastUtils.logAndShow("小乐有点忙，关注失败了，请重试");
                                }
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                followRequest = null;
                                ToastUtils.logAndShowResource(R.string.net_error);
                            }
                        })).postRequest();
                    }
                } else if ("1".equals(userInfo.friendstatus) || "3".equals(userInfo.friendstatus)) { //已关注
                    if (unfollowRequest == null) {
                        if (userInfo != null) {
                            // A successful unfollow moves friendstatus from 3 to 2 or from 1 to 0,
                            // and takes one from the current user's follow count. Network errors
                            // only clear the in-flight marker.
                            unfollowRequest = new UnFollowUserRequest(userInfo.ucid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                                @Override
                                public void onResponseSuccess(Object response) {
                                    unfollowRequest = null;
                                    if ("3".equals(userInfo.friendstatus)) {
                                        userInfo.friendstatus = "2";
                                    } else if ("1".equals(userInfo.friendstatus)) {
                                        userInfo.friendstatus = "0";
                                    }
                                    followButton.setText("加关注");
                                    AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
                                    user.followusernum = String.valueOf(Integer.valueOf(user.followusernum) - 1);
                                    EventReporter.getInstance().reportCancelAttention(userInfo);
                                    ToastUtils.logAndShow("已取消关注，从“我的关注”列表移除”");
                                }

                                @Override
                                public void onResponseFailed(Object errorMessage, boolean isAuthError) {
                                    unfollowRequest = null;
                                    ToastUtils.showOnFailure(isAuthError);
                                }

                                @Override
                                public void onResponseError(VolleyError error) {
                                    unfollowRequest = null;
                                }
                            })).postRequest();
                        }
                    }
                }
            }
        } else if (R.id.homepage_ta == id) {
            if (userInfo != null) {
                // Opens the author's page with the ucid, head icon and display name taken from
                // userInfo.
                OtherPagerActivity_.intent(this).ucid(userInfo.ucid).headIcon(userInfo.headIcon).nickname(userInfo.getShowNickName()).startForResult(-1);
            }
        } else if (R.id.more == id) {
            // This screen finishes before the help screen is started.
            finish();
            HelpActivity_.intentBuilder(this).startForResult(-1);
        } else if (R.id.backwards == id) {
            // Seek buttons are ignored until the player is prepared.
            if (prepared) {
                onSeekBackEvent();
            }
        } else if (R.id.advance == id) {
            if (prepared) {
                onSeekForwardEvent();
            }
        } else if (id == R.id.pause_bg) {
            onPauseEvent();
        }
    }

    /**
     * Sing key: enqueues currentSong without the VIP check the challenge button makes, and only
     * outside simple mode once a song exists.
     */
    @Override
    protected final void onISingEvent() {
        if (!isSimpleMode && currentSong != null) {
            enqueueCurrentSong();
        }
    }

    /**
     * Attaches the user to the song, asks PlayListManager to play it at once, then stops this
     * playback.
     */
    private void enqueueCurrentSong() {
        LoginManager.getInstance();
        LoginManager.fillSongUser(currentSong);
        PlayListManager.getInstance().playNow(currentSong, false);
        stopPlayback();
    }


    //获取歌曲信息
    @Override
    public final void applySongResource(CoverEntity entity) {
        super.applySongResource(entity);
        this.coverEntity = entity;
        if (this.coverEntity == null) {
            stopPlayback();
            return;
        }
        pageCache = new PlayCacheManager();
        pageCache.listener = new PlayCacheManager.PlayCacheListener() {
            @Override
            public void onResourceReady(String fullPath) {
                stopPlayback();
            }

            @Override
            public void refreshLyrics() {
                // For an audio resource with a non-blank resourceno, an empty local lyric URI only
                // raises a toast and loads nothing. Any other case goes to loadLyrics, which turns
                // an empty URI into empty lyric lists.
                lyricsUri = coverItem.getResourceItem().getLocalLyricUri();
                if (StringUtils2.isEmpty(lyricsUri) && coverItem.getResourceItem().resourceEntity.isAudio() && StringUtils2.isNotBlank(coverItem.getResourceItem().resourceEntity.resourceno)) {
                    ToastUtils.logAndShow("网络不稳定，歌词读取失败，建议您退出重试！");
                } else {
                    loadLyrics();
                }
            }
        };

        ResourceItem item = new ResourceItem(songResource);
        coverItem = new CoverItem(item);
        pageCache.cacheItem(coverItem);

        // userInfo may be null here. The click handlers check it, but onAuthSuccess does not.
        userInfo = coverEntity.userinfo;

        commentsCountView.setText(NumberUtils.formatCount(entity.commentcount));
        playCountView.setText(NumberUtils.formatCount(entity.playcount));
        if (coverEntity.userinfo != null) {
            AccessUserInfo userinfo = coverEntity.userinfo;
            Date serverTime = coverEntity.serverDate;
            if (StringUtils2.isNotBlank(userinfo.getHeadIcon())) {
                // Spaces in the head-icon URL become %20 before encodeMixed. The image is loaded
                // resized to the fhd_180 size in both dimensions.
                FrescoHelper.loadResized(photoView, AppUtil.encodeMixed(userinfo.headIcon.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_180), DeviceUtils.getDimensionPx(R.dimen.fhd_180));
            }
            if ("0".equals(userinfo.friendstatus) || "2".equals(userinfo.friendstatus)) { //未关注
                followButton.setText("加关注");
            } else if ("1".equals(userinfo.friendstatus) || "3".equals(userinfo.friendstatus)) { //已关注
                followButton.setText("已关注");
            }
            nameView.setText(userinfo.getShowNickName());
            // gender "1" shows the man icon and "2" the woman icon at drawableSize. Any other
            // value leaves whatever compound drawable the name view already had.
            if (StringUtils2.isEqual("1", userinfo.gender)) {
                Drawable man = getResources().getDrawable(R.drawable.man);
                man.setBounds(0, 0, drawableSize, drawableSize);
                nameView.setCompoundDrawables(null, null, man, null);
                nameView.setCompoundDrawablePadding(8);
            } else if (StringUtils2.isEqual("2", userinfo.gender)) {
                Drawable woman = getResources().getDrawable(R.drawable.woman);
                woman.setBounds(0, 0, drawableSize, drawableSize);
                nameView.setCompoundDrawables(null, null, woman, null);
                nameView.setCompoundDrawablePadding(8);
            }
            if (serverTime != null && StringUtils2.isNotBlank(userinfo.birthday)) {
                // Age is computed against the server's date, not the device clock, from a birthday
                // in yyyyMMddHHmmss form. Without a server date or a birthday the text is cleared.
                String age = String.valueOf(DateUtil.getAge(DateUtil.parseDateWithFormat(userinfo.birthday, "yyyyMMddHHmmss"), serverTime));
                String constellation = DateUtil.getConstellation(DateUtil.parseDateWithFormat(userinfo.birthday, "yyyyMMddHHmmss"));
                ageView.setText(age + "岁" + "   " + constellation);
            } else {
                ageView.setText("");
            }
            // A non-blank vipIdt shows both the badge and the sign text, and a blank one hides
            // both.
            if (StringUtils2.isNotBlank(userinfo.vipIdt)) {// 会员
                bigVIcon.setVisibility(View.VISIBLE);
                signView.setVisibility(View.VISIBLE);
            } else {
                bigVIcon.setVisibility(View.GONE);
                signView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Parses lyrics off the UI thread. An empty URI yields empty lists. Otherwise the file is
     * copied through LyricsFileCipher.encryptToCache, read back as GBK text, parsed into
     * sentences, and each sentence's text is collected into pathList. onPostExecute calls
     * onLyricsLoaded whether parsing succeeded or not.
     */
    protected final void loadLyrics() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                File file = null;
                if (StringUtils2.isEmpty(lyricsUri)) {
                    lyricList = new ArrayList<>();
                    pathList = new ArrayList<>();
                } else {
                    FileInputStream source = null;
                    InputStreamReader reader = null;
                    try {
                        source = new FileInputStream(new File(lyricsUri));
                        file = LyricsFileCipher.encryptToCache(source, MainApplication.getContext());
                        reader = new InputStreamReader(new FileInputStream(file), "GBK");
                        lyricList = new LyricsParser().parse(reader).sentences;
                        pathList = new ArrayList<>(lyricList.size());
                        for (LyricSentence one : lyricList) {
                            pathList.add(one.text);
                        }
                    } catch (Exception e) {
                        // On any failure, both the cache copy and the source lyric file are
                        // deleted, and onLyricsFailed then stops playback.
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        if (new File(lyricsUri).exists()) {
                            new File(lyricsUri).delete();
                        }
                        onLyricsFailed();
                    } finally {
                        // Closing the reader also closes the cache-file stream it wraps. The
                        // source stream is closed separately.
                        CloseableUtil.closeQuietly(reader);
                        CloseableUtil.closeQuietly(source);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Object result) {
                onLyricsLoaded();
            }
        }.execute();
    }

    protected abstract void onLyricsLoaded();

    /**
     * Called from the background thread, so the toast is posted to the UI thread. stopPlayback is
     * called directly on the calling thread.
     */
    protected final void onLyricsFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logAndShow("小乐有点忙，请稍后再试");
            }
        });
        stopPlayback();
    }

    /**
     * Hands the parsed sentences to the view and gives its controller the player.
     */
    protected final void applyLyrics() {
        if (lyricsView != null) {
            lyricsView.setLyricsEntitys(lyricList);
            lyricsView.getController().player = player;
        }
    }


    /**
     * Ignored once stopped. On the UI thread it drops the loading dialog, shows controls, draws
     * the score, which also starts the progress loop, and starts the player. It then restarts the
     * lyric controller with timeOffset = mvstart * 1000 + singstart; for example, mvstart 2 and
     * singstart 350 give 2350.
     */
    protected final void startPlayback() {
        if (!stopped)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();

                    showControls();
                    updateScore();
                    applyLyrics();
                    if (player != null) {
                        player.start();
                        EventReporter.getInstance().reportListenEnd();
                    }

                    if (lyricsView != null && lyricsView.getController() != null) {
                        lyricsView.getController().reset();
                        lyricsView.getController().timeOffset = coverEntity.mvstart * 1000L + coverEntity.singstart;
                        lyricsView.getController().start();
                    }
                    markPaused();
                }
            });
    }

    /**
     * Toggles between pause and play once prepared. Pausing passes true to updatePlayButton, so
     * the button then offers play, and resuming passes false.
     */
    @Override
    protected final void onPauseEvent() {
        if (player != null && prepared) {
            if (player.isPlaying()) {
                player.pause();
                updatePlayButton(true);
            } else {
                player.start();
                updatePlayButton(false);
            }
        } else {
            Logger.getInstance().log("mediaPlayer is null or isPrepared is false");
        }
    }

    /**
     * true, meaning paused, shows the play icon, the 播放 label and the pause backdrop, and sets
     * danmu state 1. false shows the pause icon and 暂停, hides the backdrop and sets state 2.
     */
    private void updatePlayButton(boolean isPlaying) {
        int iconRes = isPlaying ? R.drawable.ico_bofang : R.drawable.ico_zanting;
        String hint = isPlaying ? "播放" : "暂停";
        playPauseView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconRes), null, null);
        playPauseView.setText(hint);
        pauseBgView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        PlayerState.getInstance().setDanmu(isPlaying ? 1 : 2);
    }

    SpeedDownloadDialog loadingDialog;

    /**
     * Creates the dialog once and reuses it. Pressing back inside the dialog finishes the
     * activity. It is not shown while finishing or while already visible.
     */
    protected final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = (SpeedDownloadDialog) DialogHelper.createDownloadDialog(this, "努力为你加载中", null);
            loadingDialog.setBackListener(new SpeedDownloadDialog.BackListener() {
                @Override
                public void onBackAction() {
                    finish();
                }
            });
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Passes player callbacks to the loading dialog, the progress loop and the lyric controller.
     */
    protected PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onCompletion() {
            // In queue mode, a loaded queue restarts from its first entry and a requesting queue
            // advances. In any other queue state the method returns without finishing, so the
            // screen stays open. Outside queue mode, completion always finishes with a result.
            if (enjoyList) {
                if (RandomListenQueue.getInstance().loaded) {
                    RandomListenQueue.getInstance().playFirst();
                } else if (RandomListenQueue.getInstance().requesting) {
                    RandomListenQueue.getInstance().playNext();
                } else {
                    return;
                }
            }
            finishWithResult();
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public boolean onError(int what, int extra) {
            logger.log("onError = " + what + ":" + extra);
            ToastUtils.logAndShow("当前歌曲加载失败，请稍后再试");
            return false;
        }

        @Override
        public boolean onInfo(PlayerControl mp, int what, int extra) {
            // This code is checked before the active-state test. In all other cases, buffering
            // start and end show and hide the loading dialog only while the player is active.
            if (what == 108813) {
                if (loadingDialog != null) {
                    loadingDialog.isShowing();
                }
            } else if (player.isActiveState()) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoading();
                        break;
                }
            }
            return false;
        }

        @Override
        public void onSeekComplete() {
            handler.sendEmptyMessage(0);
            ViewLyrics lyrics = lyricsView;
            LyricsController controller = lyrics.getController();
            if (controller.playing) {
                controller.handler.sendEmptyMessage(0);
            }
        }
    };

    protected abstract void initLayout();

    protected abstract void setupViews();

    protected abstract void initData();

    /**
     * Simple mode just finishes with a result. Otherwise the inherited handling runs before
     * playback is stopped.
     */
    @Override
    public final void onFunctionKeyPressed() {
        if (isSimpleMode) {
            finishWithResult();
        } else {
            super.onFunctionKeyPressed();
            stopPlayback();
        }
    }

    /**
     * Back closes one layer at a time: first the remind view, then the controls, and only then the
     * screen. On exit it reports the listen position, clears the random-listen flag, returns
     * result code 98 with coverItem under "coverParams", and stops playback before finishing.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (coverRemindView.getVisibility() == View.VISIBLE) {
            coverRemindView.setVisibility(View.GONE);
            handled = true;
        }
        if (!handled && !hideControls()) {
            if (coverEntity != null) {
                EventReporter.getInstance().reportListen(coverEntity, getCurrentPosition());
            }
            // 随便听
            if (SettingsManager.getInstance().prefs.getBoolean("is_random_listen", false)) {
                SettingsManager.getInstance().setRandomListen(false);
                ReportAgent.onEvent(EventReporter.getInstance().application, "Event_Randomlisten_End");
            }

            Intent bundle = new Intent();
            bundle.putExtra("coverParams", coverItem);
            _setResult(98, bundle);
            stopPlayback();
            super.onBackPressed();
        }
    }


    /**
     * Keys the version check rejects go straight to the inherited handler. Direction, enter and F4
     * keys fall through to showControls, whose result becomes the return value, so focus movement
     * still works once everything is visible. Menu hides visible controls and otherwise shows
     * them. Pause and F7 toggle playback, F5 finishes, and any other key goes to the inherited
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean handled = true;
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            handled = super.onKeyDown(keyCode, ev);
        } else {
            scheduleHideControls();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_F4:
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (!hideControls()) {
                        break;
                    }
                    return handled;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_F7:
                    onPauseEvent();
                    return handled;
                case KeyEvent.KEYCODE_F5:
                    finishWithResult();
                    return handled;
                default:
                    return super.onKeyDown(keyCode, ev);
            }
            handled = showControls();
        }
        return handled;
    }

    /**
     * Publishes the current song, its name and whether next and previous are visible to
     * PlayerState, so coverEntity must be set by now. With the launch view, mode 3 is set and the
     * danmu mode becomes 4 in simple mode, 2 when danmu is off, and 1 otherwise. It notifies only
     * when that value changed.
     */
    @Override
    protected void onResume() {
        int mode = 1;
        super.onResume();
        PlayerState.getInstance().songResource = currentSong;
        PlayerState.getInstance().setPlayState(coverEntity.resourcename, nextSongView.getVisibility() == View.VISIBLE,
                lastSongView.getVisibility() == View.VISIBLE);
        if (showLaunchView()) {
            PlayerState.getInstance().setMode(3);
            if (player != null && isPrepared()) {
                PlayerState.getInstance().setDanmu(2);
            }
            PlayerState playerState = PlayerState.getInstance();
            if (isSimpleMode) {
                mode = 4;
            } else if (!showDanmu) {
                mode = 2;
            }
            if (playerState.danmu != mode) {
                playerState.danmu = mode;
                playerState.scheduleNotify();
            }
        }
    }

    @Override
    protected void onPause() {
        // When the launch view is shown, PlayerState mode goes back to 0 while the screen is
        // paused.
        super.onPause();
        if (showLaunchView()) {
            PlayerState.getInstance().setMode(0);
        }
    }

    /**
     * Bus events simulate clicks on the next and previous buttons so they share the click path and
     * its reporting.
     */
    public void onEventMainThread(NextSong event) {
        nextSongView.performClick();
    }

    public void onEventMainThread(PreSong event) {
        lastSongView.performClick();
    }

}
