/*
 * Shows and drives a full-screen music controller overlay that mirrors and commands the shared
 * MusicPlayer singleton: play/pause, previous and next buttons, a 0..1000 seek bar, time labels, a
 * rotating poster, scrolling lyrics, a quality picker and a loading dialog. setAnchorView has to
 * run first, because it inflates the layout, binds the child views in bindViews and attaches this
 * view to the anchor, and most other methods dereference the views bound there. PlaybackListener2
 * callbacks (onStart, onStop, onSeek, onModeChanged) toggle the loading dialog and refresh the
 * icon and progress. Key, touch and seek-bar input calls into MusicPlayer and then re-shows the
 * controller. Lyric files are parsed on a worker thread and applied on the UI thread only if they
 * still match the most recently requested path.
 */
package com.iflytek.challenge.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.RadioStationDetailActivity_;
import com.iflytek.aichang.tv.app.RadioStationPlayerActivity;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.LyricLine;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlaybackListener2;
import com.iflytek.aichang.tv.music.exml.Lyrics;
import com.iflytek.aichang.tv.music.exml.LyricsView;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.DownloadProgressDialog;
import com.iflytek.aichang.tv.widget.DrawableTextView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public final class MusicControllerView extends FrameLayout implements PlaybackListener2 {
    private ViewGroup anchorView;

    /**
     * Set to true by the first showController call that finds an anchor view; while it is true,
     * showController does nothing and returns false.
     */
    private boolean controllerShown;
    private View controllerView;
    private int currentVolume;
    private TextView currentTimeView;
    protected ImageView pauseBg;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    public Context context;
    public Handler handler;
    private TextView lrcEmptyView;
    private int maxVolume;
    private View posterLayer;
    public View cdPoint;
    public SimpleDraweeView posterImg;
    private TextView nameView;
    private TextView singerView;
    private String lrcPath;
    private LyricsView lyricsView;
    private TextView timeTextView;
    private DrawableTextView pauseButton;
    protected View controllerLayout;
    private DrawableTextView videoListButton;
    public DrawableTextView qualityButton;
    private DrawableTextView lastSongButton;
    private DrawableTextView nextSongButton;
    private ProgressBar progressBar;
    /**
     * Last value passed to onSeek; updateProgress multiplies it by 10 to fill the bar's 0..1000
     * secondary progress.
     */
    private int secondaryProgress;
    Formatter timeFormatter;
    StringBuilder timeBuilder;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch of the seek bar.
     */
    private boolean isTracking;
    private SimpleDateFormat timeFormat;
    private MusicRatesDialogFragment ratesDialog;
    /**
     * Set from the current bean in bindRates; together with a non-VIP user it decides whether the
     * VIP tip bubble is shown.
     */
    private boolean hasChargeRate;
    /**
     * Flips the button icon right after calling the player instead of waiting for a playback
     * callback; bindViews attaches it to the pause button.
     */
    private View.OnClickListener playPauseListener;

    private final class MusicHandler extends Handler {
        private final WeakReference<MusicControllerView> owner;

        MusicHandler(MusicControllerView view) {
            this.owner = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            MusicControllerView view = owner.get();
            if(view != null) {
                int what = msg.what;
            }

        }
    }

    /**
     * Builds every listener and runnable before any view exists. ready and attached both start
     * true, so canSeek holds from construction. isPlaying starts true, so the first
     * setPlayPauseView(false) starts the poster rotation.
     */
    private MusicControllerView(Context context, byte paramByte) {
        super(context);
        this.handler = new MusicHandler(this);
        this.scanning = true;
        this.isPlaying = true;

        // -1 means no key seek has begun; startSeek only accepts a seekPosition at or below zero.
        this.seekPosition = -1;
        this.seekStartPosition = -1;

        this.playPauseListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(MusicPlayer.getInstance().isServicePlaying()) {
                    MusicPlayer.getInstance().pause();
                    MusicControllerView.this.setPlayPauseView(true);
                } else {
                    MusicPlayer.getInstance().playService.start();
                    MusicControllerView.this.setPlayPauseView(false);
                }
            }
        };
        this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                if(fromuser) {
                    // Maps the bar's permille value onto the track in long arithmetic, e.g.
                    // duration 240000 ms and progress 250 give 240000*250/1000 = 60000 ms, shown
                    // as "01:00".
                    int newPosition = (int) (MusicPlayer.getInstance().getServiceDuration() * (long) progress / 1000L);
                    MusicPlayer.getInstance().seek(newPosition);
                    if(MusicControllerView.this.currentTimeView != null) {
                        MusicControllerView.this.currentTimeView.setText(MusicControllerView.this.formatTime(newPosition));
                        return;
                    }
                }

            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
                // Any non-zero timeout works the same here, because showController only compares
                // the timeout with zero and always reschedules message 1 after a fixed 10 seconds.
                MusicControllerView.this.showController(3600000);
                MusicControllerView.this.isTracking = true;
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
                MusicControllerView.this.isTracking = false;
                // On release, the bar and both time labels are resynced from the player's reported
                // position, and the icon from its resumable state.
                MusicControllerView.this.refreshProgress();
                MusicControllerView.this.updatePlayPauseState();
                MusicControllerView.this.showController(3000);
            }
        };
        this.vipTipRunnable = new Runnable() {
            public final void run() {
                MusicControllerView.this.showVipTip();
            }
        };
        this.rotateAnimator = null;
        this.ready = true;
        this.seekSpeed = 0;
        // Moves the seek position by 1% of the duration per step until the speed is reset
        this.seekRunnable = new Runnable() {
            public final void run() {
                if(MusicControllerView.this.canSeek() && MusicControllerView.this.seekSpeed != 0) {
                    int totalDuration = MusicPlayer.getInstance().getServiceDuration();
                    // Each step moves seekSpeed hundredths of the duration, e.g. duration 200000
                    // ms and speed 3 add 3*2000 = 6000 ms; a duration under 100 ms gives a zero
                    // step through integer division.
                    MusicControllerView.this.seekPosition = MusicControllerView.this.seekPosition + MusicControllerView.this.seekSpeed * (totalDuration / 100);
                    // Clamped to [0, duration] so holding a direction stops at either end of the
                    // track.
                    MusicControllerView.this.seekPosition = Math.max(0, Math.min(MusicControllerView.this.seekPosition, totalDuration));
                    MusicControllerView.this.updateProgress(MusicControllerView.this.seekPosition);
                    // Reposts itself every 10 ms; the loop ends once canSeek fails or seekSpeed is
                    // zero.
                    MusicControllerView.this.handler.postDelayed(this, 10L);
                }

            }
        };
        this.context = context;
        this.attached = true;
        Log.i("MusicViewController", "MusicViewController");
    }

    /**
     * Public entry point; all setup happens in the private constructor it delegates to.
     */
    public MusicControllerView(Context context) {
        this(context, (byte) 0);
        Log.i("MusicViewController", "MusicViewController");
    }

    /**
     * Before the views are bound the path is only stored, and bindViews loads it later.
     */
    public final void setLrc(String path) {
        this.lrcPath = path;
        if(this.lyricsView != null) {
            this.loadLrc(path);
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Rebinds only when setAnchorView has already inflated the controller layout.
        if(this.controllerView != null) {
            this.bindViews(this.controllerView);
        }
    }

    public final void setAnchorView(View view) {
        // The anchor is stored before bindViews runs, because bindViews ends in showController,
        // which skips the slide-in and leaves controllerShown false while anchorView is null.
        this.anchorView = (ViewGroup) view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Drops any layout inflated by an earlier call, so repeated calls replace the controller
        // instead of stacking copies.
        this.removeAllViews();
        this.controllerView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.music_controller_2, null);
        bindViews(this.controllerView);
        addView(this.controllerView, layoutParams);
        this.slideInAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom);
        this.slideOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_bottom);
        final FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // A View can have only one parent, and addView on the anchor throws if this view is still
        // attached somewhere else.
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        this.anchorView.addView(this, layoutParams1);
    }

    /**
     * Returns whether the key was consumed. Keys rejected by
     * PluginVersionCheck.isVersionCompatible are ignored and return false.
     */
    public final boolean handleKey(int keyCode) {
        boolean handled = false;
        if(PluginVersionCheck.isVersionCompatible(keyCode)) {
            // Each accepted key pushes handler message 1 back to 10 seconds from now.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 10000L);
            switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    this.exitOnBackPress();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_F4:
                    handled = this.showController(3000);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // A visible pauseBg means the paused look is on, so the click resumes playback
                    // without reopening the controller.
                    if(this.pauseBg.getVisibility() == View.VISIBLE) {
                        this.pauseButton.performClick();
                        handled = true;
                    } else {
                        this.pauseButton.performClick();
                        // showController returns false when the controller is already shown, so
                        // the key may be reported as unhandled even though the click went through.
                        handled = this.showController(3000);
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_F7:
                    // Only refreshes the icon from the player state; it does not pause anything
                    // itself.
                    this.updatePlayPauseState();
                    handled = true;
                    break;
                default:
                    break;
            }
        }

        return handled;
    }

    /**
     * The context must be an Activity. The activity finishes only when DoubleBackGuard.shouldExit
     * returns true; the tip runnable from getExitTip is passed along for it to use otherwise.
     */
    protected final void exitOnBackPress() {
        if(DoubleBackGuard.getInstance().shouldExit(getExitTip())) {
            ((Activity)this.getContext()).finish();
        }

    }

    private Runnable getExitTip() {
        return new Runnable() {
            public final void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        };
    }

    /**
     * The text views come from bindViews, so this only works after setAnchorView.
     */
    public final void setSongInfo(String songName, String singerName) {
        this.singerView.setText(singerName);
        this.nameView.setText(songName);
    }

    /**
     * Resolves every child view and wires its listeners, then decides between the loading dialog
     * and the controller. It sets initialized last, so that flag is true only after binding has
     * completed.
     */
    private void bindViews(View view) {
        this.posterImg = (SimpleDraweeView) view.findViewById(R.id.posterImg);
        this.posterLayer = view.findViewById(R.id.posterLayer);
        this.cdPoint = view.findViewById(R.id.img_cd_point);
        this.lrcEmptyView = (TextView) view.findViewById(R.id.lrcEmpty);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.singerView = (TextView) view.findViewById(R.id.tv_singer);
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        if(bean != null) {
            this.setSongInfo(bean.songName, bean.singerName);
            // A VIP song without an active VIP service makes the host show its launch view; this
            // cast requires the context to be a RadioStationPlayerActivity.
            if(bean.isVip() && !LoginManager.getInstance().refreshVipService()) {
                ((RadioStationPlayerActivity)this.getContext()).showLaunchView();
            }
        }
        this.lyricsView = (LyricsView) view.findViewById(R.id.lv_music);
        LyricsView lyricsView = this.lyricsView;
        // Each LyricsView setting is followed by invalidating its sentence view so the new mode is
        // redrawn.
        lyricsView.scrollMode = LyricsView.ScrollMode.CENTER;
        lyricsView.sentenceView.invalidate();
        lyricsView.highlightAll = true;
        lyricsView.sentenceView.invalidate();
        lyricsView.forceDefaultColor = true;
        lyricsView.sentenceView.invalidate();
        lyricsView.setTextSize(DeviceUtils.getDimensionPx(R.dimen.fhd_40)).setLineSpacing(DeviceUtils.getDimensionPx(R.dimen.fhd_50));
        this.lastSongButton = (DrawableTextView) view.findViewById(R.id.lastSong);
        this.lastSongButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MusicPlayer.getInstance().playPrevious();
                // Switches to the playing icon and shows the loading dialog; onModeChanged hides
                // it when the next track reports complete or error.
                MusicControllerView.this.setPlayPauseView(false);
                MusicControllerView.this.showLoading();
            }
        });
        // Applies any path that setLrc stored before the views existed.
        loadLrc(this.lrcPath);
        this.nextSongButton = (DrawableTextView) view.findViewById(R.id.nextSong);
        this.nextSongButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MusicPlayer.getInstance().playNext();
                MusicControllerView.this.setPlayPauseView(false);
                MusicControllerView.this.showLoading();
            }
        });

        this.controllerLayout = view.findViewById(R.id.rl_controller);
        this.timeTextView = (TextView) view.findViewById(R.id.media_controller_time);
        this.qualityButton = (DrawableTextView) view.findViewById(R.id.video_quality);
        this.videoListButton = (DrawableTextView) view.findViewById(R.id.video_list);
        this.videoListButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Opens the station detail panel; a negative request code makes startForResult
                // deliver no result back.
                RadioStationDetailActivity_.intentBuilder(MusicControllerView.this.getContext()).panelWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_700)).startForResult(-1);
            }
        });
        View divider = view.findViewById(R.id.tv_divider);
        this.pauseButton = (DrawableTextView) view.findViewById(R.id.media_controller_pause);
        if(this.pauseButton != null) {
            this.pauseButton.requestFocus();
            this.pauseButton.setOnClickListener(this.playPauseListener);
        }
        this.pauseButton.setVisibility(View.VISIBLE);
        this.progressBar = (SeekBar) view.findViewById(R.id.media_controller_progress);
        this.progressBar.setVisibility(View.VISIBLE);
        if(this.progressBar != null) {
            if(this.progressBar instanceof SeekBar) {
                ((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekBarListener);
            }

            // The bar works in permille, 0..1000 over the track duration, for both primary and
            // secondary progress.
            this.progressBar.setMax(1000);
        }

        this.pauseBg = (ImageView) view.findViewById(R.id.pause_bg);
        this.currentTimeView = (TextView) view.findViewById(R.id.media_controller_time_current);
        this.currentTimeView.setVisibility(View.VISIBLE);
        this.timeBuilder = new StringBuilder();
        // formatTime writes into timeBuilder through this Formatter, so both must exist before the
        // first progress update.
        this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
        divider.setVisibility(View.VISIBLE);
        // Speed readings are shown only while the loading dialog exists and is visible; at other
        // times they are discarded.
        NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
            public final void onSpeed(float speed) {
                if(MusicControllerView.this.loadingDialog != null
                        && MusicControllerView.this.loadingDialog.isShowing()) {
                    MusicControllerView.this.loadingDialog.updateSpeed(NetSpeedMonitor.formatSpeed(speed));
                }

            }
        });
        // Starts in the loading state unless the service is already playing.
        if(!MusicPlayer.getInstance().isServicePlaying()) {
            this.showLoading();
        } else {
            this.showController(3000);
        }

        this.initialized = true;
    }

    /**
     * Lazily creates one hour:minute formatter and reuses it to format the current wall-clock
     * time.
     */
    private String getCurrentTime() {
        if(this.timeFormat == null) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        }

        return this.timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Shows the loading dialog unless the host activity is finishing. The dialog is created once
     * and then reused on every later call.
     */
    public final void showLoading() {
        // A null context passes this check; a non-null context must be an Activity for the cast.
        if(this.getContext() == null || !((Activity) this.getContext()).isFinishing()) {
            if(this.loadingDialog == null) {
                this.loadingDialog = (DownloadProgressDialog) DialogHelper.createProgressDialog(this.context, "努力为你加载中", new DialogInterface.OnKeyListener() {
                    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        // Every key-down is consumed so keys don't reach the
                        // player while loading; back still goes through the double-back exit.
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            if(keyCode == KeyEvent.KEYCODE_BACK) {
                                MusicControllerView.this.exitOnBackPress();
                            }

                            handled = true;
                        }

                        return handled;
                    }
                });
            }

            // Calling show only when hidden keeps repeated loading callbacks from re-showing the
            // same dialog.
            if(!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }

        }
    }

    public final void hideLoading() {
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Returns true only when the controller was not already marked as shown. Without an anchor it
     * still refreshes the play state and reschedules message 1, but leaves controllerShown false
     * so a later call can slide it in.
     */
    public final boolean showController(int timeout) {
        boolean result = false;
        if(!this.controllerShown) {
            if(!this.controllerShown && this.anchorView != null) {
                this.refreshProgress();
                if(this.pauseButton != null) {
                    this.pauseButton.requestFocus();
                }

                // The slide-in runs only if the layout is hidden, so repeated calls do not restart
                // the animation.
                if(this.controllerLayout.getVisibility() != View.VISIBLE) {
                    this.controllerLayout.setVisibility(View.VISIBLE);
                    this.controllerLayout.startAnimation(this.slideInAnim);
                }

                // The VIP bubble slides in only if it exists, the song has a paid quality, the VIP
                // service check fails and the bubble is not visible yet.
                if(this.vipPopView != null && !LoginManager.getInstance().refreshVipService() && this.hasChargeRate && this.vipPopView.getVisibility() != View.VISIBLE) {
                    this.vipPopView.startAnimation(this.slideInAnim);
                    this.vipPopView.setVisibility(View.VISIBLE);
                }

                this.controllerShown = true;
            }

            this.updatePlayPauseState();
            Message message = this.handler.obtainMessage(1);
            if(timeout != 0) {
                this.handler.removeMessages(1);
                // The delay is a fixed 10000 ms whatever non-zero timeout is passed; a zero
                // timeout leaves any pending message 1 as it is.
                this.handler.sendMessageDelayed(message, 10000L);
            }

            result = true;
        }

        return result;
    }

    /**
     * Drops the hour part when it is zero, e.g. 65000 ms gives "01:05" and 3725000 ms gives 3725
     * s, or "1:02:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to timeBuilder, so without this reset each call would return all
        // earlier strings joined to the new one.
        this.timeBuilder.setLength(0);
        return hours > 0 ? this.timeFormatter.format("%d:%02d:%02d", new Object[]{hours, minutes, seconds}).toString() : this.timeFormatter.format("%02d:%02d", new Object[]{minutes, seconds}).toString();
    }

    /**
     * Redraws progress from the player's position and returns the clamped value that was shown.
     */
    public final int refreshProgress() {
        return updateProgress(MusicPlayer.getInstance().getPosition());
    }

    /**
     * Clamps pos into [0, duration] and pushes it to the lyrics, bar and labels. Passing a preview
     * position, as the seek runnable does, moves the display without seeking the player.
     */
    public final int updateProgress(int pos) {
        long progress = 0L;
        int totalDuration = MusicPlayer.getInstance().getServiceDuration();
        int realPos = Math.max(0, Math.min(pos, totalDuration));
        this.lyricsView.setProgress(realPos);
        if(this.progressBar != null) {
            if(totalDuration > 0) {
                // Long arithmetic is needed because realPos*1000 overflows an int once realPos
                // passes 2147483 ms; e.g. 45000 of 180000 ms gives 250. With a zero duration the
                // primary progress is left unchanged.
                progress = (long)realPos * 1000L / (long)totalDuration;
                this.progressBar.setProgress((int)progress);
            }

            progress = (long)this.secondaryProgress;
            // The secondary value is scaled by 10, so a stored 50 becomes 500 of 1000.
            this.progressBar.setSecondaryProgress((int)(progress * 10L));
        }

        if(this.timeTextView != null) {
            this.timeTextView.setText(formatTime(totalDuration));
        }

        if(this.currentTimeView != null) {
            this.currentTimeView.setText(formatTime(realPos));
        }

        return realPos;
    }

    /**
     * Touches always reopen the controller and are consumed here; trackball events return false so
     * they keep propagating.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        this.showController(3000);
        return true;
    }

    public final boolean onTrackballEvent(MotionEvent event) {
        this.showController(3000);
        return false;
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Only the first key-down counts; repeats and key-ups of the media keys below still return
        // true, so they are consumed with no action.
        boolean keyNormal = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        switch(keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if(keyNormal) {
                    if(MusicPlayer.getInstance().isServicePlaying()) {
                        MusicPlayer.getInstance().pause();
                    } else {
                        MusicPlayer.getInstance().playService.start();
                    }

                    this.updatePlayPauseState();
                    this.showController(3000);
                    if(this.pauseButton != null) {
                        this.pauseButton.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Volume keys skip the controller entirely and use normal dispatch.
                handled = super.dispatchKeyEvent(event);
                break;
            // Media stop and media pause stop playback, and only while playing.
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if(keyNormal && MusicPlayer.getInstance().isServicePlaying()) {
                    MusicPlayer.getInstance().stop();
                    this.updatePlayPauseState();
                    this.showController(3000);
                }
                break;
            // Media play resumes only when not playing.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if(keyNormal && !MusicPlayer.getInstance().isServicePlaying()) {
                    MusicPlayer.getInstance().playService.start();
                    this.updatePlayPauseState();
                    this.showController(3000);
                }
                break;
            default:
                // Any other key reopens the controller and is then dispatched normally, so focus
                // navigation between the buttons still works.
                this.showController(3000);
                handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * canResumePlayback true selects the paused look. Nothing happens before the controller is
     * bound.
     */
    public final void updatePlayPauseState() {
        if(this.controllerView != null && this.pauseButton != null) {
            this.setPlayPauseView(MusicPlayer.getInstance().canResumePlayback());
        }
    }

    /**
     * Holds the last isPause argument to setPlayPauseView, so true here means the paused look is
     * showing.
     */
    public boolean isPlaying;
    /**
     * isPause true shows the play icon and the pause overlay and halts the disc; false shows the
     * pause icon and spins the poster.
     */
    public final void setPlayPauseView(boolean isPause) {
        int pauseResId = isPause ? R.drawable.ico_bofang : R.drawable.ico_zanting;
        String title = isPause ? "播放" : "暂停";
        Drawable pauseDrawable = getResources().getDrawable(pauseResId);
        this.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, pauseDrawable, null, null);
        this.pauseButton.setText(title);
        this.pauseBg.setVisibility(isPause ? View.VISIBLE :  GONE);
        // The rotation is touched only when the state flips, so repeated calls with the same value
        // leave a running animation alone.
        if(isPlaying != isPause) {
            if(isPause) {
                this.stopRotation(false);
            } else {
                if(this.rotateAnimator != null) {
                    this.rotateAnimator.cancel();
                }

                // Starting from the current angle lets a halted disc resume without jumping. It
                // makes one turn every 24 seconds, linear and repeating forever.
                float rotation = this.posterLayer.getRotation();
                this.rotateAnimator = ObjectAnimator.ofFloat(this.posterLayer, "rotation", rotation, rotation + 360.0F);
                this.rotateAnimator.setDuration(24000L);
                this.rotateAnimator.setRepeatCount(-1);
                this.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                this.rotateAnimator.setInterpolator(new LinearInterpolator());
                this.rotateAnimator.start();
            }
        }

        this.isPlaying = isPause;
    }

    /**
     * Enables or disables the pause button and seek bar together with this view.
     */
    public final void setEnabled(boolean enabled) {
        if(this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }

        if(this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * The volume values are stored and returned as given, with no bounds checks.
     */
    public final int getCurrentVolume() {
        return currentVolume;
    }

    public final void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public final int getMaxVolume() {
        return maxVolume;
    }

    public final void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    /**
     * The quality button shows only when there is a current bean whose isJustOneUrl is false;
     * otherwise it is hidden, hasChargeRate is cleared and the VIP bubble is hidden.
     */
    public final void bindRates(final MusicRatesDialogFragment.OnRateClickListener listener) {
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        if(bean != null && !bean.isJustOneUrl()) {
            this.hasChargeRate = bean.hasChargeRate();
            this.qualityButton.setVisibility(View.VISIBLE);
            this.qualityButton.setText(MusicRatesDialogFragment.getQualityName());
            this.qualityButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    BaseActivity activity = (BaseActivity) MusicControllerView.this.context;
                    // An existing dialog found under the "rates" tag is reused; the listener is
                    // assigned only to a newly created instance.
                    MusicControllerView.this.ratesDialog = (MusicRatesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rates");
                    if(MusicControllerView.this.ratesDialog == null) {
                        MusicControllerView.this.ratesDialog = new MusicRatesDialogFragment();
                        MusicControllerView.this.ratesDialog.rateListener = listener;
                    }

                    // The pending transactions are executed right after show so the dialog is
                    // added at once, not on a later frame.
                    MusicControllerView.this.ratesDialog.show(activity.getSupportFragmentManager(), "rates");
                    ((BaseActivity) MusicControllerView.this.context).getSupportFragmentManager().executePendingTransactions();
                }
            });
            // A paid quality for a non-VIP user shows the bubble, building it on first use; every
            // other case hides an existing bubble.
            if(this.hasChargeRate && !LoginManager.getInstance().refreshVipService()) {
                if(this.vipPopView == null) {
                    this.showVipTip();
                } else {
                    this.vipPopView.setVisibility(View.VISIBLE);
                }
            } else if(this.vipPopView != null) {
                this.vipPopView.setVisibility(View.GONE);
            }
        } else {
            this.qualityButton.setVisibility(View.GONE);
            this.hasChargeRate = false;
            if(this.vipPopView != null) {
                this.vipPopView.setVisibility(View.GONE);
            }
        }

    }

    public Runnable vipTipRunnable;
    private View vipPopView;
    private void showVipTip() {
        // Clearing any queued copy first keeps at most one retry pending.
        this.removeCallbacks(this.vipTipRunnable);
        int[] ratesLoc = new int[2];
        this.qualityButton.getLocationOnScreen(ratesLoc);
        if(ratesLoc[0] == 0 && ratesLoc[1] == 0) {
            // not laid out yet, try again later
            this.postDelayed(this.vipTipRunnable, 200L);
        } else {
            int[] lastSongLoc = new int[2];
            this.lastSongButton.getLocationOnScreen(lastSongLoc);
            int greater = DeviceUtils.getDimensionPx(R.dimen.fhd_50);
            // Retries every 50 ms until the quality button sits at least fhd_50 pixels to the
            // right of the previous-song button.
            if(ratesLoc[0] - lastSongLoc[0] < greater) {
                this.postDelayed(this.vipTipRunnable, 50L);
            } else {
                RelativeLayout allView = (RelativeLayout) this.controllerView.findViewById(R.id.rl_all);
                this.vipPopView = new TextView(this.getContext());
                this.vipPopView.setBackgroundResource(R.drawable.ico_music_vip_pop);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_137), DeviceUtils.getDimensionPx(R.dimen.fhd_98));
                // Centers the bubble over the quality button, e.g. x 1200, button width 100 and
                // bubble width 137 give 1200 + 50 - 68 = 1182.
                params.leftMargin = ratesLoc[0] + this.qualityButton.getWidth() / 2 - DeviceUtils.getDimensionPx(R.dimen.fhd_137) / 2;
                params.topMargin = ratesLoc[1] - DeviceUtils.getDimensionPx(R.dimen.fhd_78);
                // Screen coordinates are used directly as margins inside rl_all, so the bubble
                // lines up only while rl_all starts at the screen's top-left corner. Each call
                // that gets this far adds a new bubble.
                allView.addView(this.vipPopView, params);
            }

        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public final void dismissRates() {
        if(this.ratesDialog != null && this.ratesDialog.isVisible()) {
            this.ratesDialog.dismissAllowingStateLoss();
        }

    }

    private DownloadProgressDialog loadingDialog;
    public boolean scanning;
    @Override
    public final void onStart() {
        this.showLoading();
    }

    private boolean attached;
    @Override
    public final void onStop() {
        this.hideLoading();
        this.showController(3000);
    }

    @Override
    public final void onSeek(int seconds) {
        this.secondaryProgress = seconds;
        if(seconds > 0) {
            Message message = Message.obtain();
            message.arg1 = seconds;
            // startSeek removes queued messages of this kind before it begins a key seek.
            message.what = 8;
            this.handler.sendMessage(message);
        }

    }

    @Override
    public final void onModeChanged(boolean download, boolean complete, boolean error) {
        if(download) {
            if(this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                this.showLoading();
            }
        } else {
            if(error) {
                this.setPlayPauseView(false);
                this.hideLoading();
            } else if(complete) {
                this.hideLoading();
                this.setPlayPauseView(true);
            }

            // Progress is refreshed only when no key seek is running, so the player position does
            // not overwrite the seek preview.
            if(this.seekSpeed == 0) {
                this.refreshProgress();
            }
        }

    }

    public boolean initialized;

    private ObjectAnimator rotateAnimator;
    /**
     * Cancels and drops the rotation. With resetRotate false the current angle is kept, so
     * setPlayPauseView can resume from there.
     */
    public final void stopRotation(boolean resetRotate) {
        if(this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }

        this.rotateAnimator = null;
        if(resetRotate) {
            this.posterLayer.setRotation(0.0F);
        }

    }

    private void loadLrc(final String path) {
        // The tag records the latest requested path; a worker thread compares against it to detect
        // stale results.
        this.lyricsView.setTag(path);
        // Old lyrics are cleared at once, so a previous song's lines never stay on screen during
        // the new load.
        this.lyricsView.setLyrics(null);
        // An empty path or the no-lyrics placeholder shows the empty text; the loading placeholder
        // shows the loading text and starts no parse.
        if(!TextUtils.isEmpty(path) && !"暂无歌词".equals(path)) {
            if("歌词加载中".equals(path)) {
                this.lrcEmptyView.setVisibility(View.VISIBLE);
                this.lrcEmptyView.setText("歌词加载中");
            } else {
                File lrcFile = new File(path);
                // A missing or zero-length file shows the no-lyrics text without starting a
                // thread.
                if(lrcFile.exists() && lrcFile.length() > 0L) {
                    new Thread() {
                        public final void run() {
                            // Parsing runs on a new thread to keep file reading off the UI thread.
                            final Lyrics lyrics = Lyrics.create(LyricLine.parseFile(new File(path)));
                            if(MusicControllerView.this.lyricsView != null) {
                                String tag = String.valueOf(MusicControllerView.this.lyricsView.getTag());
                                // skip if another lyric file was requested meanwhile
                                if(path.equals(tag)) {
                                    // View updates are posted back to the UI thread, where the
                                    // parsed lyrics are applied.
                                    MusicControllerView.this.lyricsView.post(new Runnable() {
                                        public final void run() {
                                            // A file that parses to zero sentences is treated the
                                            // same as having no lyrics.
                                            if(lyrics.sentences.size() == 0) {
                                                MusicControllerView.this.lrcEmptyView.setVisibility(View.VISIBLE);
                                                MusicControllerView.this.lrcEmptyView.setText("暂无歌词");
                                            } else {
                                                MusicControllerView.this.lyricsView.setLyrics(lyrics);
                                                MusicControllerView.this.lrcEmptyView.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                }

                            }
                        }
                    }.start();
                } else {
                    this.lrcEmptyView.setVisibility(View.VISIBLE);
                    this.lrcEmptyView.setText("暂无歌词");
                }
            }
        } else {
            this.lrcEmptyView.setVisibility(View.VISIBLE);
            this.lrcEmptyView.setText("暂无歌词");
        }

    }

    // seek
    private boolean ready;
    /**
     * Both flags are set true in the constructor, so seeking is allowed from then on.
     */
    public final boolean canSeek() {
        return this.ready && this.attached;
    }

    public int seekSpeed;
    public int seekPosition;
    public int seekStartPosition;
    public final Runnable seekRunnable;
    /**
     * speed sets direction and step size, e.g. speed -2 on a 300000 ms track moves the preview
     * back 6000 ms every 10 ms.
     */
    public final void startSeek(int speed) {
        // Starts only when no seek runs and seekPosition is still at or below zero, its initial
        // -1.
        if(this.canSeek() && this.seekPosition <= 0 && this.seekSpeed == 0) {
            this.showController(3000);
            this.seekStartPosition = MusicPlayer.getInstance().getPosition();
            this.seekPosition = MusicPlayer.getInstance().getPosition();
            this.seekSpeed = speed;
            // Queued onSeek messages are dropped before the preview loop takes over.
            this.handler.removeMessages(8);
            this.handler.removeCallbacks(this.seekRunnable);
            // The runnable is removed and posted again, so exactly one loop runs.
            this.handler.post(this.seekRunnable);
        }
    }

    /**
     * Converts user drags on the bar into seeks and keeps the controller open while dragging.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
}
