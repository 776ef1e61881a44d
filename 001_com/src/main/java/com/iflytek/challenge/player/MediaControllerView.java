/*
 * Drives the on-screen playback controls for an MV player on a TV. It attaches itself over an
 * anchor view, inflates the control layout, and turns remote keys, touches and player callbacks
 * into play, pause, seek, skip, cycle-mode and VIP actions. A Handler owned by the view runs two
 * timed jobs: message 1 hides the controls 10 s after they were last shown, and message 2
 * refreshes the progress bar while playing. The MV list and current index come from the shared
 * MVPlayController singleton, and list switches are broadcast as MVIndexChangeEvent over EventBus
 * and redrawn here. setOutJump only affects views built by a later setAnchorView, because
 * initViews reads it.
 */
package com.iflytek.challenge.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SelectableListAdapter;
import com.iflytek.aichang.tv.adapter.MvListAdapter;
import com.iflytek.aichang.tv.app.PlayMVActivity2;
import com.iflytek.aichang.tv.app.events.MVIndexChangeEvent;
import com.iflytek.aichang.tv.app.events.OutJumpSplashEvent;
import com.iflytek.aichang.tv.app.fragment.MVRatesDialogFragment;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVUrl;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.MvPlayConfig.MvPlayConfigHolder;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.widget.AudioListRecyclerView;
import com.iflytek.aichang.tv.widget.DrawableDividerDecoration;
import com.iflytek.aichang.tv.widget.DrawableTextView;
import com.iflytek.aichang.tv.widget.DownloadProgressDialog;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class MediaControllerView extends FrameLayout implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener
{
    /**
     * Buffer behind formatter; formatTime clears it before each use so formatted times do not pile
     * up.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    ImageView moreArrow;
    /**
     * Whether the list overflows the screen; the show, hide and full-screen paths read it to
     * decide whether moreArrow comes back.
     */
    boolean showMoreArrow;
    private ProgressBar progressBar;
    private TextView durationView;
    private TextView currentTimeView;
    private DrawableTextView pauseButton;
    @Deprecated
    private DrawableTextView fastForwardButton;
    @Deprecated
    private DrawableTextView rewindButton;
    private DrawableTextView nextSongButton;
    private DrawableTextView lastSongButton;
    private DrawableTextView cycleButton;
    private AudioListRecyclerView selectList;
    private MvListAdapter selectAdapter;
    private ViewGroup anchorView;
    private View controllerView;
    private LinearLayout vipLayout;
    private DownloadProgressDialog loadingDialog;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private DrawableTextView moreButton;
    private TextView buyText;
    private boolean outJump;
    /**
     * True while the user drags the seek bar; the progress tick (message 2) stops rescheduling
     * while it is set.
     */
    private boolean seeking;
    private SimpleDateFormat timeFormat;
    private boolean seekButtonsHidden;
    /**
     * Set true in the constructor; isFullScreen requires it, so it also gates fast seeking.
     */
    private boolean seekAllowed;
    /**
     * Set by initSelectList; only then do the show, hide and full-screen paths animate the list.
     */
    private boolean listShown;
    private boolean fullScreen;
    /**
     * Set by hideMoreArrow so that showControllerDefault does nothing; each key entry point clears
     * it again.
     */
    private boolean suppressShow;
    /**
     * Scaled by 10 into the seek bar's 0–1000 secondary progress.
     */
    private int bufferPercent;
    /**
     * When true, the rewind and fast-forward buttons only toast instead of seeking.
     */
    private boolean needVip;
    private View selectLayout;
    private int rate;
    public boolean autoHideEnabled;
    public DrawableTextView qualityButton;
    /**
     * Whether the controls count as shown; showController acts only while this is false, and
     * message 1 clears it.
     */
    public boolean visible;
    public MVRatesDialogFragment ratesDialog;
    public Context context;
    public MarqueeTextView typeText;
    public View vipPopView;
    /**
     * Together with full-screen mode (playMode 1), decides whether the VIP pop bubble is shown.
     */
    public boolean vipPopEnabled;
    public OutJumpManager vipHelper;
    public Handler handler;
    /**
     * 1 in full screen and 2 otherwise, as set by enterFullScreen and exitFullScreen; starts at 2.
     */
    public int playMode;
    public Runnable positionVipPopRunnable;
    public TextView seekTimeView;
    /**
     * Sign of the fast-seek step, multiplied by 1% of the duration on each tick; 0 means no fast
     * seek is running.
     */
    public int fastSeekDir;
    /**
     * Position in ms that fast seek advances; -1 until startFastSeek copies the player's current
     * position into it.
     */
    public int seekBase;
    /**
     * The controller's current MV index at the moment fast seek started.
     */
    public int startMvIndex;
    public VideoPlayer player;
    /** What the screen last played here; the screen drops it when it stops. */
    public Object playInfo;
    public TextView titleText;
    public List<MVUrl> rates;
    public final Runnable fastSeekRunnable;
    protected View playOperateView;
    protected ImageView pauseBackground;
    private final Runnable showArrowRunnable;
    private View.OnClickListener pauseClickListener;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private View.OnClickListener rewindListener;
    private View.OnClickListener fastForwardListener;

    /**
     * Builds every listener and the handler before any view can post to them; the byte argument
     * only tells this constructor apart from the public one, which delegates here.
     */
    private MediaControllerView(final Context context, final byte unused) {
        super(context);
        this.autoHideEnabled = true;
        this.handler = new ControllerHandler(this);
        this.playMode = 2;
        this.positionVipPopRunnable = new Runnable() {
            public final void run() {
                MediaControllerView.this.positionVipPop();
            }
        };
        this.pauseClickListener = new View.OnClickListener() {
            public final void onClick(final View view) {
                MediaControllerView.this.togglePlayPause();
                MediaControllerView.this.showController(3000);
            }
        };
        this.seekListener = new SeekBar.OnSeekBarChangeListener() {
            // Dragging keeps the controls up: the long timeout shows them, then the hide message
            // and the progress ticks are both cancelled so neither fights the drag.
            public final void onStartTrackingTouch(final SeekBar seekBar) {
                MediaControllerView.this.showController(3600000);
                MediaControllerView.this.handler.removeMessages(1);
                MediaControllerView.this.seeking = true;
                MediaControllerView.this.handler.removeMessages(2);
            }
            
            // Only user changes seek. The bar runs 0–1000, so position = duration × progress / 1000,
            // computed in long to stay clear of int overflow. For example, 200000 ms at 250 seeks
            // to 50000 ms.
            public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (MediaControllerView.this.player != null && fromUser) {
                    final long position = (long) MediaControllerView.this.player.getDuration() * progress / 1000L;
                    MediaControllerView.this.player.seekTo((int) position);
                    if (MediaControllerView.this.currentTimeView != null) {
                        MediaControllerView.this.currentTimeView.setText(MediaControllerView.this.formatTime((int) position));
                        MediaControllerView.this.seekTimeView.setText(MediaControllerView.this.currentTimeView.getText());
                    }
                }
            }
            
            // On release the bar resyncs from the player, the icon refreshes, a fresh 10 s hide is
            // scheduled and the ticks restart.
            public final void onStopTrackingTouch(final SeekBar seekBar) {
                MediaControllerView.this.seeking = false;
                MediaControllerView.this.updateProgress();
                MediaControllerView.this.refreshPlayPause();
                MediaControllerView.this.showController(3000);
                MediaControllerView.this.handler.removeMessages(1);
                MediaControllerView.this.handler.sendEmptyMessageDelayed(1, 10000L);
                MediaControllerView.this.startProgressUpdate();
            }
        };
        this.rewindListener = new View.OnClickListener() {
            public final void onClick(final View view) {
                if (MediaControllerView.this.needVip) {
                    MediaControllerView.showTrialUnsupported("\u56de\u9000");
                }
                else if (MediaControllerView.this.player != null) {
                    final int duration = MediaControllerView.this.player.getDuration();
                    // Steps back 5% of the duration (50/1000), clamped at 0. For 200000 ms playing
                    // at 6000 ms the target is -4000, so it seeks to 0.
                    final int target = MediaControllerView.this.player.getCurrentPosition() - duration * 50 / 1000;
                    final int position = target < 0 ? 0 : target;
                    MediaControllerView.this.player.seekTo(position);
                    MediaControllerView.this.updateProgress();
                    MediaControllerView.this.showController(3000);
                }
            }
        };
        this.fastForwardListener = new View.OnClickListener() {
            public final void onClick(final View view) {
                if (MediaControllerView.this.needVip) {
                    MediaControllerView.showTrialUnsupported("\u524d\u8fdb");
                }
                else if (MediaControllerView.this.player != null) {
                    final int duration = MediaControllerView.this.player.getDuration();
                    final int target = MediaControllerView.this.player.getCurrentPosition() + duration * 50 / 1000;
                    // A step past the end lands 1 s before the end: duration 200000 at 195000
                    // gives 205000, so it seeks to 199000.
                    final int position = target > duration ? duration - 1000 : target;
                    MediaControllerView.this.player.seekTo(position);
                    MediaControllerView.this.updateProgress();
                    MediaControllerView.this.showController(3000);
                }
            }
        };
        this.fullScreen = false;
        this.fastSeekDir = 0;
        this.seekBase = -1;
        this.startMvIndex = -1;
        // Steps the seek position by 1% of the duration every 10 ms while fast seeking
        this.fastSeekRunnable = new Runnable() {
            public final void run() {
                if (MediaControllerView.this.isFullScreen() && MediaControllerView.this.fastSeekDir != 0) {
                    final int duration = MediaControllerView.this.player.getDuration();
                    MediaControllerView.this.seekBase = MediaControllerView.this.seekBase + MediaControllerView.this.fastSeekDir * (duration / 100);
                    // The step is duration / 100 and the result is clamped to [0, duration]. With
                    // 200000 ms and dir 1 from 198000, the next tick gives 200000, and later ticks
                    // stay there.
                    MediaControllerView.this.seekBase = Math.max(0, Math.min(MediaControllerView.this.seekBase, duration));
                    MediaControllerView.this.setPlaybackPosition(MediaControllerView.this.seekBase);
                    // Reposts itself every 10 ms until fastSeekDir returns to 0 or full screen
                    // ends.
                    MediaControllerView.this.handler.postDelayed(this, 10L);
                }
            }
        };
        // Retries hideMoreArrow; hideMoreArrow posts this while moreArrow is still null.
        this.showArrowRunnable = new Runnable() {
            public final void run() {
                MediaControllerView.this.hideMoreArrow();
            }
        };
        this.context = context;
        this.seekAllowed = true;
        Log.i("VideoControllerView", "VideoControllerView");
    }

    public MediaControllerView(final Context context) {
        this(context, (byte) 0);
        Log.i("VideoControllerView", "VideoControllerView");
    }

    /**
     * Both seek buttons route here when needVip is set, each passing its own action label to
     * append to the toast.
     */
    private static void showTrialUnsupported(final String action) {
        ToastUtils.showIconMessage("\u8bd5\u770b\u4e0d\u652f\u6301" + action);
    }
    
    public final void setPlayer(final VideoPlayer player) {
        this.player = player;
    }
    
    /**
     * Rebuilds the view bindings only if setAnchorView has already inflated a layout.
     */
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (this.controllerView != null) {
            this.initViews(this.controllerView);
        }
    }
    
    public final int getPlayMode() {
        return this.playMode;
    }
    
    /**
     * Registers with EventBus unless already registered, inflates mv_controller, loads the four animations,
     * binds the views, then attaches this view full size with bottom gravity (80) inside the anchor.
     */
    public final void setAnchorView(final View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.anchorView = (ViewGroup)view;
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Clearing children first lets setAnchorView run again without stacking a second control
        // layout.
        this.removeAllViews();
        if (this.context == null) {
            this.context = this.getContext();
        }
        this.controllerView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.mv_controller, null);
        // Loaded before initViews, which enters full screen (with these animations) for a single MV.
        this.slideInAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom);
        this.slideOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_bottom);
        this.fadeInAnim = AnimationUtils.loadAnimation(this.context, R.anim.alpha_anim_in);
        this.fadeOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.alpha_anim_out);
        this.initViews(this.controllerView);
        this.addView(this.controllerView, layoutParams);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // A view can have only one parent and addView throws otherwise, so the view is detached
        // from any earlier parent first.
        if (this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
        this.anchorView.addView(this, layoutParams2);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on reattach only after an anchor was set, pairing with the unregister in
        // onDetachedFromWindow.
        if (this.anchorView != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }
    
    /**
     * Places a new VIP bubble centred above the quality button, retrying while the layout has not
     * settled.
     */
    public final void positionVipPop() {
        this.removeCallbacks(this.positionVipPopRunnable);
        final int[] qualityLocation = new int[2];
        this.qualityButton.getLocationOnScreen(qualityLocation);
        // A zero screen position means the button is not laid out yet, so it tries again in 200
        // ms.
        if (qualityLocation[0] == 0 && qualityLocation[1] == 0) {
            this.postDelayed(this.positionVipPopRunnable, 200L);
            return;
        }
        final int[] lastSongLocation = new int[2];
        this.lastSongButton.getLocationOnScreen(lastSongLocation);
        // Waits in 50 ms steps until the quality button sits at least fhd_50 to the right of the
        // previous-song button.
        if (qualityLocation[0] - lastSongLocation[0] < DeviceUtils.getDimensionPx(R.dimen.fhd_50)) {
            this.postDelayed(this.positionVipPopRunnable, 50L);
            return;
        }
        final RelativeLayout relativeLayout = (RelativeLayout)this.controllerView.findViewById(R.id.rl_all);
        (this.vipPopView = new View(this.getContext())).setBackgroundResource(R.drawable.ico_mv_vip_pop);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_137), DeviceUtils.getDimensionPx(R.dimen.fhd_98));
        // Centres the bubble on the button: the button's centre minus half the fhd_137 bubble
        // width. The top sits fhd_78 above the button.
        layoutParams.leftMargin = qualityLocation[0] + this.qualityButton.getWidth() / 2 - DeviceUtils.getDimensionPx(R.dimen.fhd_137) / 2;
        layoutParams.topMargin = qualityLocation[1] - DeviceUtils.getDimensionPx(R.dimen.fhd_78);
        relativeLayout.addView(this.vipPopView, layoutParams);
        // The bubble is added in every mode but is visible only in full screen with the pop
        // enabled.
        if (this.playMode == 1 && this.vipPopEnabled) {
            this.vipPopView.setVisibility(View.VISIBLE);
            return;
        }
        this.vipPopView.setVisibility(View.GONE);
    }
    
    /**
     * Handles a key code delivered from outside the view hierarchy and returns true when it is
     * consumed. Keys failing PluginVersionCheck.isVersionCompatible are not handled.
     * handleKeyAction gets first pick as a key-down, and any other key restarts the 10 s hide
     * timer.
     */
    public final boolean handleKeyCode(final int keyCode) {
        boolean handled = false;
        this.suppressShow = false;
        if (PluginVersionCheck.isVersionCompatible(keyCode)) {
            if (this.handleKeyAction(keyCode, KeyEvent.ACTION_DOWN)) {
                handled = true;
            }
            else {
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, 10000L);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        // With the list built, back goes through handleBack: hide the controls,
                        // restore the video, or exit on a double press.
                        if (this.listShown) {
                            this.handleBack();
                            return true;
                        }
                        if (this.dismissPlayOperate()) {
                            handled = true;
                        }
                        return handled;
                    }
                    // The D-pad arrows and F4 only reveal the controls and report whether they
                    // appeared.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_F4: {
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // A visible pause background means playback is paused, so Enter resumes.
                        if (this.pauseBackground.getVisibility() == View.VISIBLE) {
                            this.pauseButton.performClick();
                            return true;
                        }
                        // While playing and not loading, Enter pauses and shows the controls;
                        // otherwise the key is swallowed.
                        if (!this.loadingDialog.isShowing() && this.player.isPlaying()) {
                            this.pauseButton.performClick();
                            return this.showControllerDefault();
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_MENU: {
                        if (this.dismissPlayOperate()) {
                            return true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_F7: {
                        // Only resyncs the icon with the player; it does not pause.
                        this.refreshPlayPause();
                        return true;
                    }
                    default: {
                        return handled;
                    }
                }
                // MENU also lands here when no controls were dismissed, and shows them instead.
                handled = this.showControllerDefault();
            }
        }
        return handled;
    }
    
    /**
     * Back steps out in order: hide visible controls; else let the activity restore its video
     * view; else finish only when DoubleBackGuard's check passes, which is handed the exit toast
     * as a Runnable. context must be a PlayMVActivity2 here, as it is cast.
     */
    private void handleBack() {
        if (!this.dismissPlayOperate() && !((PlayMVActivity2) this.context).restoreVideo() && DoubleBackGuard.getInstance().check(this.getExitTip())) {
            ((Activity)this.context).finish();
        }
    }
    
    private Runnable getExitTip() {
        return new Runnable() {
            public final void run() {
                ToastUtils.showIconMessage("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u64ad\u653e");
            }
        };
    }
    
    /**
     * Marks the list shown on every call, but builds the layout manager, adapter, divider and
     * listeners only on the first call; later calls keep the first list.
     */
    public final void initSelectList(final List<MV> list) {
        this.listShown = true;
        this.selectList.setVisibility(View.VISIBLE);
        if (this.selectList.getAdapter() == null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.selectList.setLayoutManager(layoutManager);
            this.selectList.setDownListener(new AudioListRecyclerView.OnDownListener() {
                @Override
                public final boolean onDown() {
                    if (MediaControllerView.this.playOperateView.getVisibility() == View.VISIBLE) {
                        MediaControllerView.this.lastSongButton.requestFocus();
                    }
                    return true;
                }
            });
            this.selectAdapter = new MvListAdapter(this.context, list);
            this.selectList.setAdapter(this.selectAdapter);
            // Focus is deferred so the RecyclerView can lay out first: 80 ms when resuming at an
            // index above 0, and 10 ms for the first item.
            final int currentIndex = MVPlayController.getInstance().currentIndex;
            if (MVPlayController.getInstance().currentIndex > 0) {
                this.selectList.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MediaControllerView.this.selectList.focusItem(currentIndex);
                        MediaControllerView.this.selectAdapter.selectedPosition = currentIndex;
                        MediaControllerView.updateMoreArrow(MediaControllerView.this, MediaControllerView.this.selectAdapter, layoutManager);
                    }
                }, 80L);
            }
            else {
                this.selectList.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MediaControllerView.updateMoreArrow(MediaControllerView.this, MediaControllerView.this.selectAdapter, layoutManager);
                        MediaControllerView.this.selectList.focusItem(0);
                    }
                }, 10L);
            }
            final DrawableDividerDecoration drawableDividerDecoration = new DrawableDividerDecoration();
            this.selectList.addItemDecoration(drawableDividerDecoration);
            this.selectAdapter.setClickListener(new SelectableListAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(final int position) {
                    // Picking a row while paused resumes playback first.
                    if (MediaControllerView.this.pauseBackground.getVisibility() == View.VISIBLE) {
                        MediaControllerView.this.togglePlayPause();
                        MediaControllerView.this.showController(3000);
                    }
                    final MVPlayController instance = MVPlayController.getInstance();
                    instance.isPlaying = true;
                    // Only a different, in-range index switches MVs; clicking the row already
                    // playing only sets isPlaying.
                    if (instance.mvList != null && instance.currentIndex != position && instance.mvList.size() > position) {
                        if (instance.callback != null) {
                            instance.callback.onIndexChanged(false);
                        }
                        instance.playIndex(position);
                        // The old index is kept so the event can name both rows that need
                        // redrawing.
                        final int currentIndex = instance.currentIndex;
                        instance.currentIndex = position;
                        EventBus.getDefault().post(new MVIndexChangeEvent(currentIndex, position));
                    }
                }
            });
        }
    }

    // Shows the "more" arrow when the list has more items than fit on screen
    private static void updateMoreArrow(final MediaControllerView controller, final MvListAdapter adapter, final LinearLayoutManager layoutManager) {
        final int itemCount = adapter.getItemCount();
        // The visible count is last − first + 1. With 12 items and rows 0–5 on screen, 6 < 12, so
        // the arrow shows and a SelectScrollListener takes over hiding it once the end is reached.
        if (itemCount > layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1) {
            controller.showMoreArrow = true;
            controller.moreArrow.setVisibility(View.VISIBLE);
            adapter.setFocusListener(new SelectScrollListener(controller, layoutManager, itemCount));
        }
        else {
            controller.showMoreArrow = false;
            controller.moreArrow.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides the bar, VIP pop, list and arrow, switches to playMode 1 and sets the list layout's
     * margin to fhd_n_70. The VIP layout is re-evaluated 10 ms later, once playMode is 1.
     */
    public final void enterFullScreen() {
        if (this.playOperateView.getVisibility() == View.VISIBLE) {
            this.playOperateView.setVisibility(View.GONE);
            this.playOperateView.startAnimation(this.slideOutAnim);
        }
        this.hideVipPop();
        if (this.listShown) {
            this.selectList.setVisibility(View.GONE);
            this.selectList.startAnimation(this.fadeOutAnim);
        }
        if (this.showMoreArrow) {
            this.moreArrow.setVisibility(View.GONE);
        }
        this.playMode = 1;
        this.visible = false;
        this.fullScreen = true;
        this.setBottomMargin(DeviceUtils.getDimensionPx(R.dimen.fhd_n_70));
        HandlerUtils.postDelayed(10L, new Runnable() {
            @Override
            public final void run() {
                MediaControllerView.this.updateVipButton(true);
            }
        });
    }
    
    private void hideVipPop() {
        if (this.vipPopView != null && !LoginManager.getInstance().refreshVipService() && this.vipPopEnabled && this.vipPopView.getVisibility() == View.VISIBLE && this.playMode == 1) {
            this.vipPopView.startAnimation(this.slideOutAnim);
            this.vipPopView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reverses enterFullScreen: restores the arrow and list if they exist and returns to playMode
     * 2 with the fhd_n_10 margin; visible is left as it was.
     */
    public final void exitFullScreen() {
        if (this.playOperateView.getVisibility() == View.VISIBLE) {
            this.playOperateView.setVisibility(View.GONE);
            this.playOperateView.startAnimation(this.slideOutAnim);
        }
        this.hideVipPop();
        if (this.showMoreArrow) {
            this.moreArrow.setVisibility(View.VISIBLE);
        }
        if (this.listShown) {
            this.selectList.setVisibility(View.VISIBLE);
            this.selectList.startAnimation(this.fadeInAnim);
        }
        this.playMode = 2;
        this.fullScreen = false;
        this.setBottomMargin(DeviceUtils.getDimensionPx(R.dimen.fhd_n_10));
    }
    
    /**
     * Copies selectLayout's current params so only the bottom margin and the rule placing it above
     * rl_controller change (2 is RelativeLayout.ABOVE).
     */
    private void setBottomMargin(final int bottomMargin) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.selectLayout.getLayoutParams());
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(2, R.id.rl_controller);
        this.selectLayout.setLayoutParams(layoutParams);
    }
    
    /**
     * Hides the bar through message 1 with no delay, so the same hide path as the timeout runs.
     * Returns whether the bar was visible.
     */
    private boolean dismissPlayOperate() {
        if (this.playOperateView.getVisibility() == View.VISIBLE) {
            Log.e("mvc--oop", "playOperateView.getVisibility() == View.VISIBLE");
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 0L);
            return true;
        }
        Log.e("mvc--oop", "playOperateView.getVisibility() != View.VISIBLE");
        return false;
    }
    
    public final void setNeedVip(final boolean needVip) {
        this.needVip = needVip;
    }
    
    public final void setOutJump(final boolean outJump) {
        this.outJump = outJump;
    }
    
    /**
     * Binds every control and its listener. It then either builds the MV list or, with at most one
     * MV, asks the activity to expand the video.
     */
    private void initViews(final View view) {
        this.moreButton = (DrawableTextView)view.findViewById(R.id.dtv_more);
        // The more button is revealed and wired only for out-jump playback.
        if (this.outJump) {
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    OutJumpManager.openMainActivity(MediaControllerView.this.getContext());
                }
            });
        }
        // Loading shows before any view is bound; onPrepared or a buffering-end info hides it.
        this.showLoading();
        final View vipView = view.findViewById(R.id.ll_vip);
        if (vipView != null) {
            vipView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    MvPlayConfigHolder.getInstance().openVip();
                }
            });
        }
        this.selectList = (AudioListRecyclerView)view.findViewById(R.id.rv_select);
        final List<MV> mvList = MVPlayController.getInstance().mvList;
        this.moreArrow = (ImageView)this.controllerView.findViewById(R.id.more_arrow);
        this.playOperateView = view.findViewById(R.id.rl_controller);
        this.titleText = (TextView)view.findViewById(R.id.tv_title);
        this.typeText = (MarqueeTextView)view.findViewById(R.id.tv_type);
        this.durationView = (TextView)view.findViewById(R.id.media_controller_time);
        this.qualityButton = (DrawableTextView)view.findViewById(R.id.video_quality);
        final View dividerView = view.findViewById(R.id.tv_divider);
        this.pauseButton = (DrawableTextView)view.findViewById(R.id.media_controller_pause);
        if (this.pauseButton != null) {
            // Default focus goes to the pause button unless the list already holds focus.
            if (!this.selectList.hasFocus()) {
                this.pauseButton.requestFocus();
            }
            this.pauseButton.setOnClickListener(this.pauseClickListener);
        }
        this.pauseButton.setVisibility(View.VISIBLE);
        this.fastForwardButton = (DrawableTextView)view.findViewById(R.id.media_controller_ffwd);
        if (this.fastForwardButton != null) {
            this.fastForwardButton.setOnClickListener(this.fastForwardListener);
            if (!this.seekButtonsHidden) {
                this.fastForwardButton.setVisibility(this.seekAllowed ? View.VISIBLE : View.GONE);
            }
        }
        this.selectLayout = view.findViewById(R.id.fl_select);
        // Whatever visibility was set above, the fast-forward button ends up GONE, and rewind does
        // likewise below; both stay wired to their listeners.
        this.fastForwardButton.setVisibility(View.GONE);
        this.rewindButton = (DrawableTextView)view.findViewById(R.id.media_controller_rew);
        if (this.rewindButton != null) {
            this.rewindButton.setOnClickListener(this.rewindListener);
            if (!this.seekButtonsHidden) {
                this.rewindButton.setVisibility(this.seekAllowed ? View.VISIBLE : View.GONE);
            }
        }
        this.rewindButton.setVisibility(View.GONE);
        this.nextSongButton = (DrawableTextView)view.findViewById(R.id.nextSong);
        this.lastSongButton = (DrawableTextView)view.findViewById(R.id.lastSong);
        this.nextSongButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                MvPlayConfigHolder.getInstance().handleSkip(3);
                MVPlayController.getInstance().playNext(false);
            }
        });
        this.lastSongButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                MvPlayConfigHolder.getInstance().handleSkip(3);
                MVPlayController.getInstance().playPrevious();
            }
        });
        (this.cycleButton = (DrawableTextView)view.findViewById(R.id.video_cycle)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                MediaControllerView.this.updateCycleMode(true);
            }
        });
        // Syncs the cycle icon with the controller's mode without a toast.
        this.updateCycleMode(false);
        this.progressBar = (SeekBar)view.findViewById(R.id.media_controller_progress);
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.progressBar != null) {
            if (this.progressBar instanceof SeekBar) {
                ((SeekBar)this.progressBar).setOnSeekBarChangeListener(this.seekListener);
            }
            // The 0–1000 range is what the progress maths in setPlaybackPosition and
            // onProgressChanged assume.
            this.progressBar.setMax(1000);
        }
        this.pauseBackground = (ImageView)view.findViewById(R.id.pause_bg);
        (this.seekTimeView = (TextView)view.findViewById(R.id.txt_seek_time)).setVisibility(View.INVISIBLE);
        this.currentTimeView = (TextView)view.findViewById(R.id.media_controller_time_current);
        this.currentTimeView.setVisibility(View.VISIBLE);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        dividerView.setVisibility(View.VISIBLE);
        if (mvList != null && mvList.size() > 1) {
            this.initSelectList(mvList);
        }
        else {
            ((PlayMVActivity2) this.context).expandVideo();
        }
        this.pauseBackground.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                MediaControllerView.this.pauseButton.performClick();
            }
        });
        (this.vipLayout = (LinearLayout)view.findViewById(R.id.ll_vip)).setVisibility(View.INVISIBLE);
        this.buyText = (TextView)view.findViewById(R.id.tv_buy);
        // A non-empty buy label from settings replaces the layout's own text.
        final String buyVip = SettingsManager.getInstance().getBuyVip();
        if (!TextUtils.isEmpty(buyVip)) {
            this.buyText.setText(buyVip);
        }
        // Requests the out-jump splash once per view; the argument depends only on whether a
        // non-empty MV list exists.
        if (this.outJump && this.vipHelper == null) {
            this.vipHelper = OutJumpManager.getInstance();
            this.vipHelper.requestSplash((mvList != null && mvList.size() != 0) ? 6 : 3);
        }
    }
    
    /**
     * With advance true the cycle mode advances and the new one is toasted; with false only the icon is
     * synced. An unlisted mode leaves the icon unchanged and yields an empty message.
     */
    private void updateCycleMode(final boolean advance) {
        String message;
        final CycleMode cycleMode = advance ? MVPlayController.getInstance().toggleCycleMode() : MVPlayController.getInstance().cycleMode;
        switch (cycleMode) {
            case RepeatAll: {
                this.cycleButton.setTopDrawable(R.drawable.ico_cycle_list);
                message = "\u5f53\u524d\uff1a\u5217\u8868\u5faa\u73af";
                break;
            }
            case RepeatCurrent: {
                this.cycleButton.setTopDrawable(R.drawable.ico_cycle_single);
                message = "\u5f53\u524d\uff1a\u5355\u66f2\u5faa\u73af";
                break;
            }
            case Random: {
                this.cycleButton.setTopDrawable(R.drawable.ico_random);
                message = "\u5f53\u524d\uff1a\u968f\u673a\u64ad\u653e";
                break;
            }
            default: {
                message = "";
                break;
            }
        }
        if (advance) {
            ToastUtils.showIconMessage(message);
        }
    }
    
    /**
     * Creates the HH:mm formatter lazily and formats the wall-clock time.
     */
    private String getCurrentTime() {
        if (this.timeFormat == null) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        }
        return this.timeFormat.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Creates the loading dialog once, then re-shows it whenever it is hidden. FLAG_NOT_FOCUSABLE
     * keeps key focus off the dialog's window, so remote keys still reach the screen behind it
     * while it spins.
     */
    public final void showLoading() {
        if (this.loadingDialog == null && this.context != null) {
            final DownloadProgressDialog.Builder builder = new DownloadProgressDialog.Builder(this.context);
            builder.description = null;
            builder.message = "\u52aa\u529b\u4e3a\u4f60\u52a0\u8f7d\u4e2d";
            builder.mode = 0;
            this.loadingDialog = builder.create();
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnKeyListener(null);
            final Window window = this.loadingDialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.loadingDialog.show();
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }
    
    public final void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
    
    /**
     * Shows with the default timeout unless hideMoreArrow has set suppressShow since the last key.
     */
    public final boolean showControllerDefault() {
        return !this.suppressShow && this.showController(3000);
    }
    
    /**
     * Returns true only when the controls were hidden and this call showed them. An already
     * visible controller is left alone, including its pending hide.
     */
    public final boolean showController(final int timeout) {
        boolean shown = false;
        if (!this.visible) {
            if (!this.visible && this.anchorView != null) {
                this.updateProgress();
                if (this.pauseButton != null && !this.selectList.hasFocus()) {
                    this.pauseButton.requestFocus();
                }
                // When the list is already on screen, the show animations are skipped; in windowed
                // mode (playMode 2) the bar itself is not slid in.
                if (this.selectList.getVisibility() != View.VISIBLE) {
                    if (this.playMode == 1) {
                        this.playOperateView.setVisibility(View.VISIBLE);
                        this.playOperateView.startAnimation(this.slideInAnim);
                        if (this.vipPopView != null) {
                            if (!LoginManager.getInstance().refreshVipService() && this.vipPopEnabled) {
                                this.vipPopView.startAnimation(this.slideInAnim);
                                this.vipPopView.setVisibility(View.VISIBLE);
                            }
                            else {
                                this.vipPopView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (this.listShown) {
                        this.selectList.setVisibility(View.VISIBLE);
                        this.selectList.startAnimation(this.fadeInAnim);
                    }
                    if (this.showMoreArrow) {
                        this.moreArrow.setVisibility(View.VISIBLE);
                    }
                }
                this.visible = true;
            }
            // The VIP layout is hidden while the controls show (allowShow false) and comes back
            // when message 1 hides them.
            this.updateVipButton(false);
            this.refreshPlayPause();
            this.startProgressUpdate();
            final Message obtainMessage = this.handler.obtainMessage(1);
            // Any non-zero timeout schedules the hide 10 s out; the value of timeout is not otherwise used.
            if (timeout != 0) {
                this.handler.removeMessages(1);
                this.handler.sendMessageDelayed(obtainMessage, 10000L);
            }
            shown = true;
        }
        return shown;
    }
    
    /**
     * The VIP layout shows only when allowShow is true, in full screen, without VIP service, and with both
     * vipInfo and an MV list. Returns whether it is now visible.
     */
    private boolean updateVipButton(final boolean allowShow) {
        boolean shown = false;
        if (this.vipLayout != null) {
            if (LoginManager.getInstance().refreshVipService() || this.playMode == 2) {
                this.vipLayout.setVisibility(View.GONE);
            }
            else if (!allowShow) {
                this.vipLayout.setVisibility(View.GONE);
            }
            else {
                final MvPlayConfig config = MvPlayConfigHolder.getInstance();
                if (config.vipInfo != null && config.playController.mvList != null) {
                    this.vipLayout.setVisibility(View.VISIBLE);
                    shown = true;
                }
                else {
                    this.vipLayout.setVisibility(View.GONE);
                }
            }
        }
        return shown;
    }
    
    /**
     * Formats 65000 ms as 01:05 and 3725000 ms as 1:02:05; the hour field appears only from 3600
     * s.
     */
    private String formatTime(final int timeMs) {
        final int totalSeconds = timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60 % 60;
        final int hours = totalSeconds / 3600;
        this.formatBuilder.setLength(0);
        if (hours > 0) {
            return this.formatter.format("%d:%02d:%02d", new Object[] { hours, minutes, seconds }).toString();
        }
        return this.formatter.format("%02d:%02d", new Object[] { minutes, seconds }).toString();
    }
    
    /**
     * Replaces any pending tick with an immediate one.
     */
    public final void startProgressUpdate() {
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }
    
    public final int updateProgress() {
        return this.setPlaybackPosition(this.player.getCurrentPosition());
    }
    
    /**
     * Clamps the value to [0, duration], maps it onto the 0–1000 bar and moves the seek-time label
     * over the thumb. Any exception while updating is swallowed, and the method returns 0.
     */
    public final int setPlaybackPosition(int progressValue) {
        progressValue = Math.max(0, Math.min(progressValue, this.player.getDuration()));
        try {
            final int duration = this.player.getDuration();
            if (this.progressBar != null) {
                if (duration > 0) {
                    // 1000 × position / duration in long: 50000 of 200000 ms gives 250.
                    final long progress = 1000L * progressValue / duration;
                    this.progressBar.setProgress((int)progress);
                    final int max = this.progressBar.getMax();
                    float fraction;
                    if (max == 0) {
                        fraction = 0.0f;
                    }
                    else {
                        fraction = this.progressBar.getProgress() * 1.0f / max;
                    }
                    final int labelWidth = this.seekTimeView.getMeasuredWidth();
                    final int barWidth = this.progressBar.getMeasuredWidth();
                    // The label is centred on the thumb and clamped to [0, barWidth − labelWidth].
                    // A 1000 px bar at left 100 with an 80 px label and fraction 0.5 gives 500 +
                    // 100 − 40 = 560.
                    this.seekTimeView.setTranslationX((float)Math.max(0, Math.min((int)(fraction * barWidth) + this.progressBar.getLeft() - labelWidth / 2, barWidth - labelWidth)));
                }
                // bufferPercent of 0–100 times 10 fills the 0–1000 secondary range.
                this.progressBar.setSecondaryProgress(this.bufferPercent * 10);
            }
            if (this.durationView != null) {
                this.durationView.setText(this.formatTime(duration));
            }
            if (this.currentTimeView != null) {
                this.currentTimeView.setText(this.formatTime(progressValue));
                this.seekTimeView.setText(this.currentTimeView.getText());
            }
        }
        catch (Exception ex) {}
        return 0;
    }
    
    /**
     * Any touch shows the controls, and the event is consumed only if they newly appeared.
     */
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.showController(3000);
    }
    
    /**
     * Shows the controls but lets the trackball event carry on.
     */
    public final boolean onTrackballEvent(final MotionEvent motionEvent) {
        this.showController(3000);
        return false;
    }
    
    /**
     * action is a KeyEvent action, and only ACTION_DOWN matches. ENTER or DPAD_CENTER on a visible
     * VIP layout resumes when paused and otherwise opens VIP.
     */
    private boolean handleKeyAction(final int keyCode, final int action) {
        if (this.vipLayout != null && this.vipLayout.getVisibility() == View.VISIBLE && action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (this.pauseBackground.getVisibility() == View.VISIBLE) {
                this.pauseButton.performClick();
            }
            else {
                MvPlayConfigHolder.getInstance().openVip();
            }
            return true;
        }
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (this.visible) {
                    this.dismissPlayOperate();
                }
                else {
                    this.showControllerDefault();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!this.dismissPlayOperate()) {
                    this.handleBack();
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * On key-down, MENU, BACK and Enter on the VIP layout go to handleKeyAction. The play and
     * pause keys act only on the first press, and volume keys pass through without showing
     * anything. Every other key shows the controls and then dispatches normally.
     */
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Key-up goes straight to normal dispatch. Without a player, every other key is
        // swallowed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(keyEvent);
        }
        this.suppressShow = false;
        if (this.player == null) {
            return true;
        }
        final int keyCode = keyEvent.getKeyCode();
        // firstDown is 1 only for the first down event, so a held key does not toggle repeatedly.
        final int firstDown = (keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? 1 : 0;
        // A held MENU or BACK is swallowed, so a long press does not dismiss or exit repeatedly.
        if (keyEvent.getRepeatCount() > 0 && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        if (!this.handleKeyAction(keyCode, keyEvent.getAction())) {
            switch (keyCode) {
                default: {
                    this.showController(3000);
                    return super.dispatchKeyEvent(keyEvent);
                }
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_SPACE: {
                    if (firstDown == 0) {
                        break;
                    }
                    this.togglePlayPause();
                    this.showController(3000);
                    // Keeps focus on the pause button after a toggle, unless the list owns focus.
                    if (this.pauseButton != null && !this.selectList.hasFocus()) {
                        this.pauseButton.requestFocus();
                        break;
                    }
                    break;
                }
                // Play starts only when not already playing, and the pause and stop keys only
                // pause while playing, so repeated presses change nothing.
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    if (firstDown != 0 && !this.player.isPlaying()) {
                        this.player.start();
                        this.refreshPlayPause();
                        this.showController(3000);
                        break;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                    if (firstDown != 0 && this.player.isPlaying()) {
                        this.player.pause();
                        this.refreshPlayPause();
                        this.showController(3000);
                        break;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_MUTE: {
                    return super.dispatchKeyEvent(keyEvent);
                }
            }
        }
        return true;
    }
    
    /**
     * Does nothing until the layout, the pause button and the player all exist.
     */
    public final void refreshPlayPause() {
        if (this.controllerView != null && this.pauseButton != null && this.player != null) {
            this.setPlayPauseView(this.player.isPaused());
        }
    }
    
    /**
     * When paused, the play icon and the pause background show. Otherwise the pause icon shows
     * and the background is hidden.
     */
    protected final void setPlayPauseView(final boolean paused) {
        int iconRes;
        String label;
        if (paused) {
            iconRes = R.drawable.ico_bofang;
            label = "\u64ad\u653e";
        }
        else {
            iconRes = R.drawable.ico_zanting;
            label = "\u6682\u505c";
        }
        this.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(iconRes), null, null);
        this.pauseButton.setText(label);
        this.pauseBackground.setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    /**
     * Starting playback restarts the progress ticks, because message 2 stops rescheduling whenever
     * the player is not playing.
     */
    private void togglePlayPause() {
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.pause();
            }
            else {
                this.player.start();
                this.startProgressUpdate();
            }
            this.refreshPlayPause();
        }
    }
    
    /**
     * Enables or disables each control that exists, then the view itself.
     */
    public final void setEnabled(final boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        if (this.fastForwardButton != null) {
            this.fastForwardButton.setEnabled(enabled);
        }
        if (this.rewindButton != null) {
            this.rewindButton.setEnabled(enabled);
        }
        if (this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
    
    /**
     * EventBus delivers this on the main thread; an out-jump splash pauses playback.
     */
    public final void onEventMainThread(final OutJumpSplashEvent outJumpSplashEvent) {
        if (this.player != null) {
            this.player.pause();
        }
    }
    
    /**
     * Redraws both rows named by the event. If the list had focus on one of them, focus returns to
     * that row afterwards.
     * A single MV has no list (initViews makes none), so there is nothing to redraw.
     */
    public final void onEventMainThread(final MVIndexChangeEvent mvIndexChangeEvent) {
        if (this.selectAdapter == null) {
            return;
        }
        final boolean listFocused = this.selectList.hasFocus() || this.selectList.getFocusedChild() != null;
        int focusIndex = -1;
        if (listFocused) {
            final int selectedPosition = this.selectAdapter.selectedPosition;
            if (selectedPosition == mvIndexChangeEvent.index) {
                focusIndex = mvIndexChangeEvent.index;
            }
            else if (selectedPosition == mvIndexChangeEvent.position) {
                focusIndex = mvIndexChangeEvent.position;
            }
        }
        this.selectAdapter.notifyItemChanged(mvIndexChangeEvent.index);
        this.selectAdapter.notifyItemChanged(mvIndexChangeEvent.position);
        if (focusIndex != -1) {
            this.selectList.focusItem(focusIndex);
        }
    }
    
    public final void setRate(final int rate) {
        this.rate = rate;
    }
    
    public final void onBufferingUpdate(final IMediaPlayer mediaPlayer, final int bufferPercent) {
    }
    
    /**
     * Any player error skips to the next MV via playNext(true) and reports the error as handled.
     */
    public final boolean onError(final IMediaPlayer mediaPlayer, final int what, final int extra) {
        MVPlayController.getInstance().playNext(true);
        return true;
    }
    
    /**
     * Ignored unless playing. Buffering start shows loading; buffering end or the first rendered
     * frame hides it and shows the controls.
     */
    public final boolean onInfo(final IMediaPlayer mediaPlayer, final int what, final int extra) {
        if (!this.player.isPlaying()) {
            return false;
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            this.showLoading();
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.hideLoading();
            this.showControllerDefault();
        }
        return true;
    }
    
    /**
     * The info listener is attached only once the player is prepared.
     */
    public final void onPrepared(final IMediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener((IMediaPlayer.OnInfoListener)this);
        this.hideLoading();
    }
    
    /**
     * Fast seek needs both full screen and seekAllowed.
     */
    public final boolean isFullScreen() {
        return this.fullScreen && this.seekAllowed;
    }
    
    /**
     * Starts only when idle: full screen, no fast seek running and seekBase at or below 0. It
     * snapshots the current MV index and position, reveals the seek-time label and stops the
     * normal ticks, so they do not overwrite the fast-seek position.
     */
    public final void startFastSeek(final int fastSeekDir) {
        if (this.isFullScreen() && this.seekBase <= 0 && this.fastSeekDir == 0) {
            this.showController(3000);
            this.startMvIndex = MVPlayController.getInstance().currentIndex;
            this.seekBase = this.player.getCurrentPosition();
            this.fastSeekDir = fastSeekDir;
            this.seekTimeView.setVisibility(View.VISIBLE);
            this.handler.removeMessages(2);
            this.handler.removeCallbacks(this.fastSeekRunnable);
            this.handler.post(this.fastSeekRunnable);
        }
    }
    
    /**
     * While moreArrow is null, this retries every 100 ms via showArrowRunnable. Once the arrow is
     * bound, it hides the bar, VIP pop and arrow, and sets suppressShow so showControllerDefault
     * stays quiet until the next key.
     */
    public final void hideMoreArrow() {
        if (this.moreArrow == null) {
            HandlerUtils.postDelayed(100L, this.showArrowRunnable);
        }
        else {
            this.suppressShow = true;
            this.dismissPlayOperate();
            if (this.vipPopView != null && this.vipPopView.getVisibility() == View.VISIBLE) {
                this.vipPopView.setVisibility(View.INVISIBLE);
            }
            this.moreArrow.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Re-evaluates the VIP layout only while the bar is hidden and the user lacks VIP service; a
     * visible pop bubble is hidden first.
     */
    public final void refreshVipButton() {
        if (this.playOperateView.getVisibility() == View.VISIBLE || LoginManager.getInstance().refreshVipService()) {
            return;
        }
        if (this.vipPopView != null && this.vipPopView.getVisibility() == View.VISIBLE) {
            this.vipPopView.setVisibility(View.INVISIBLE);
        }
        this.updateVipButton(true);
    }
    
    public final void hidePauseBackground() {
        if (this.pauseBackground != null) {
            this.pauseBackground.setVisibility(View.GONE);
        }
    }
    
    /**
     * Holds the view weakly and ignores messages once the view is gone or has no player.
     */
    private final class ControllerHandler extends Handler
    {
        private final WeakReference<MediaControllerView> view;
        
        ControllerHandler(final MediaControllerView mediaControllerView) {
            this.view = new WeakReference<MediaControllerView>(mediaControllerView);
        }
        
        public final void handleMessage(final Message message) {
            final MediaControllerView mediaControllerView = this.view.get();
            if (mediaControllerView != null && mediaControllerView.player != null) {
                switch (message.what) {
                    // Message 1 hides the bar, list and arrow with animations, brings back the VIP
                    // layout if allowed, hides the pop and marks the controls hidden.
                    case 1: {
                        if (MediaControllerView.this.playOperateView.getVisibility() == View.VISIBLE) {
                            MediaControllerView.this.playOperateView.startAnimation(MediaControllerView.this.slideOutAnim);
                            if (MediaControllerView.this.listShown) {
                                MediaControllerView.this.selectList.startAnimation(MediaControllerView.this.fadeOutAnim);
                                MediaControllerView.this.selectList.setVisibility(View.GONE);
                            }
                            if (MediaControllerView.this.showMoreArrow) {
                                MediaControllerView.this.moreArrow.setVisibility(View.GONE);
                            }
                            MediaControllerView.this.playOperateView.setVisibility(View.GONE);
                        }
                        MediaControllerView.this.updateVipButton(true);
                        MediaControllerView.this.hideVipPop();
                        MediaControllerView.this.visible = false;
                        break;
                    }
                    case 2: {
                        final int updateProgress = mediaControllerView.updateProgress();
                        if (!mediaControllerView.seeking && mediaControllerView.visible && mediaControllerView.player.isPlaying()) {
                            // updateProgress returns 0, so 1000 − 0 % 1000 reschedules after 1000
                            // ms. The chain ends once seeking starts, the controls hide or
                            // playback pauses.
                            this.sendMessageDelayed(this.obtainMessage(2), (long)(1000 - updateProgress % 1000));
                        }
                        break;
                    }
                    // Message 21 hides the same views but leaves visible and the VIP layout
                    // untouched.
                    case 21: {
                        if (MediaControllerView.this.playOperateView.getVisibility() == View.VISIBLE) {
                            MediaControllerView.this.playOperateView.startAnimation(MediaControllerView.this.slideOutAnim);
                            if (MediaControllerView.this.listShown) {
                                MediaControllerView.this.selectList.startAnimation(MediaControllerView.this.fadeOutAnim);
                                MediaControllerView.this.selectList.setVisibility(View.GONE);
                            }
                            if (MediaControllerView.this.showMoreArrow) {
                                MediaControllerView.this.moreArrow.setVisibility(View.GONE);
                            }
                            MediaControllerView.this.playOperateView.setVisibility(View.GONE);
                        }
                        MediaControllerView.this.hideVipPop();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
