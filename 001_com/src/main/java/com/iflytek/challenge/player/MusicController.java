/*
 * Shows and drives the on-screen controls of the audio player. It inflates the controller layout
 * into an anchor view and mirrors the MusicPlayer singleton's state in the play/pause icon,
 * progress bar, time labels, lyrics, song list, VIP bar and quality bubble. It also turns keys,
 * touches and list clicks into player calls. setOutJump must come before setAnchorView, which
 * registers with EventBus, binds the views and attaches the frame. PlaybackListener2 callbacks and
 * index-change events keep the widgets in step. A UI-thread handler runs delayed work by code: 1
 * and 21 hide the controls, and 22 loads the next rotating background into two cross-fading image
 * views.
 */
package com.iflytek.challenge.player;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MusicListAdapter;
import com.iflytek.aichang.tv.adapter.SelectableListAdapter;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.Mp3PlayActivity;
import com.iflytek.aichang.tv.app.events.MusicIndexChangeEvent;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.app.fragment.RingDetailDialogFragment;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.LrcView;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlaybackListener2;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.widget.AudioListRecyclerView;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.DownloadProgressDialog;
import com.iflytek.aichang.tv.widget.DrawableDividerDecoration;
import com.iflytek.aichang.tv.widget.DrawableTextView;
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
import java.util.Timer;

public final class MusicController extends FrameLayout implements PlaybackListener2 {
    public Context context;

    /**
     * Quality-rate bubble above the quality button. positionPopView creates it lazily, so it is
     * null until then. It is shown only to non-VIP users when the song has a charged rate.
     */
    View popView;
    private boolean seeking;
    /**
     * Set by setupRatesButton from the current song. Together with the VIP check, it decides
     * whether popView is shown and hidden along with the controls.
     */
    private boolean hasChargeRate;
    private TextView currentTimeText;
    private TextView timeText;
    public TextView seekTimeText;
    private ProgressBar progressBar;
    /**
     * True from showControls until hide message 1 runs. While it is true, showControls does
     * nothing and returns false.
     */
    private boolean controllerVisible;
    public boolean inflated;
    /**
     * Set by hideTemporarily so that showControlsDefault stops reopening the controls. Every key
     * event through onKeyEvent or dispatchKeyEvent clears it.
     */
    private boolean autoHideSuppressed;
    protected View controllerView;
    private DrawableTextView lastSongButton;
    private DrawableTextView nextSongButton;
    private LrcView lrcView;
    private String lrcText;
    private DrawableTextView ringButton;
    private DrawableTextView cycleButton;
    public DrawableTextView pauseButton;
    public DrawableTextView qualityButton;
    private DrawableTextView outJumpMoreButton;
    private ImageView outJumpIcon;
    public AudioListRecyclerView songListView;
    /** The song list's title, hidden with the list when one song or none is left. */
    public View songListTitle;
    /**
     * Toggles playback based on the service state and sets the icon directly: pausing shows the
     * play icon and the pause overlay, and starting shows the pause icon.
     */
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (MusicPlayer.getInstance().isServicePlaying()) {
                MusicPlayer.getInstance().pause();
                setPlayPauseView(true);
            } else {
                MusicPlayer.getInstance().playService.start();
                setPlayPauseView(false);
            }
        }
    };
    /**
     * Seek bar drag handling: each user change seeks the player right away, and lifting the finger
     * redraws from the player and shows the controls again.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public final void onStartTrackingTouch(SeekBar bar) {
            showControls(3600000);
            seeking = true;
        }

        @Override
        public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // The bar runs from 0 to 1000, so progress is a per-mille share of the duration,
                // and multiplying as a long keeps the product from overflowing an int. Example:
                // duration 240000 ms and progress 500 give 120000 ms, shown as 02:00.
                long newPosition = (long) MusicPlayer.getInstance().getServiceDuration() * progress / 1000L;
                MusicPlayer.getInstance().seek((int) newPosition);
                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime((int) newPosition));
                    // Copies the text into the floating seek label that updateProgress positions
                    // over the thumb.
                    seekTimeText.setText(currentTimeText.getText());
                }
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar bar) {
            // After the drag, the bar, labels and lyrics are redrawn from the position the player
            // reports.
            seeking = false;
            refreshProgress();
            updatePlayPauseView();
            showControls(3000);
        }
    };
    /**
     * Shared by formatTime: the Formatter appends into formatBuilder, which formatTime empties
     * before each use. Both are created in bindViews.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private LinearLayout vipLayout;
    private TextView buyText;
    protected ImageView pauseBgView;
    private SimpleDateFormat timeFormat;
    /**
     * A MusicHandler bound to the constructing thread's Looper. The delayed hides, background
     * switches and fast-seek ticks run on it, and stopUpdates clears it.
     */
    public Handler handler;
    private DownloadProgressDialog loadingDialog;
    private SimpleDraweeView bgImage1;
    private SimpleDraweeView bgImage2;
    /**
     * Alpha animators for the background cross-fade. imageListener creates them on the first
     * loaded background, so they are null before that, which is why setBackground checks
     * bg1FadeIn.
     */
    private ObjectAnimator bg1FadeIn;
    private ObjectAnimator bg2FadeIn;
    private ObjectAnimator bg1FadeOut;
    private ObjectAnimator bg2FadeOut;
    private TextView nameText;
    private TextView singerText;
    public ImageView moreArrow;
    /**
     * Whether the song list has rows beyond the screen; showControls shows moreArrow only when
     * this is set.
     */
    public boolean moreVisible;
    public boolean autoShow;
    /**
     * Set by setSongList. showControls and hide message 1 animate the song list in and out only
     * when it is set.
     */
    public boolean songListShown;
    /** Whether the song list is in use; cleared when the list is emptied and hidden. */
    public boolean songListActive;
    private MusicRatesDialogFragment ratesDialog;
    private int currentVolume;
    private int maxVolume;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation alphaInAnimation;
    private Animation alphaOutAnimation;
    public MusicListAdapter listAdapter;
    /** What the player screen reports about the media; dropped when the screen finishes. */
    public MediaInfo mediaInfo;
    /**
     * A progress refresh and its timer, which the player screen stops when it finishes. This version refreshes the
     * progress from the player's own callbacks, so nothing starts either.
     */
    public Runnable progressTask;
    public Timer updateTimer;
    /**
     * Last buffer value from onSeek. updateProgress multiplies it by 10 for the secondary progress
     * on the 0 to 1000 bar, so 45 shows as 450.
     */
    private int bufferProgress;
    private View contentView;
    /**
     * Parent given to setAnchorView; showControls leaves the panel alone while it is null.
     */
    private ViewGroup anchorView;
    /**
     * Read by bindViews and the key handlers. Set it through setOutJump before setAnchorView,
     * otherwise bindViews skips the extra button and icon.
     */
    private boolean outJump;
    /**
     * Current rotation list; message 22 picks entry bgSwitchCount modulo its size.
     */
    private List<String> backgroundUrls;
    /**
     * Counts background loads. Its parity picks the image view that message 22 loads into and the
     * one that onFailure resets.
     */
    private int bgSwitchCount;
    /**
     * A single-image request that arrived while a load was still running. imageListener loads it
     * as soon as that load completes.
     */
    private boolean backgroundPending;
    private String pendingBgUrl;
    /**
     * False while a background load is in flight, so message 22 and setBackground do not start a
     * second, overlapping load.
     */
    private boolean bgReady = true;
    public OutJumpManager jumpController;
    private boolean ready;

    /**
     * Stores the mode. The first enable fetches the OutJumpManager singleton and calls
     * requestSplash(5); later calls reuse the stored manager.
     */
    public final void setOutJump(boolean outJump) {
        this.outJump = outJump;
        if (outJump && jumpController == null) {
            jumpController = OutJumpManager.getInstance();
            jumpController.requestSplash(5);
        }
    }

    /**
     * Both constructors end here. The handler takes the current thread's Looper, so the controller
     * must be built on a thread that has one, such as the UI thread.
     */
    private MusicController(Context context, byte unused) {
        super(context);
        autoShow = true;
        handler = new MusicHandler(this);
        this.context = context;
        ready = true;
        Log.i("MusicViewController", "MusicViewController");
    }

    public MusicController(Context context) {
        this(context, (byte) 0);
        Log.i("MusicViewController", "MusicViewController");
    }

    /**
     * Starts showing a new background list. It ignores null, empty or identical list objects, and
     * also a list whose URLs all equal the current ones in the same order.
     */
    public final void setBackground(List<String> bgUrls) {
        if (bgUrls != null && bgUrls != backgroundUrls && bgUrls.size() != 0) {
            // Example: current [a, b] and new [a, c] have equal sizes, so the loop compares
            // entries and stops at index 1, marking the list as new.
            boolean isSameList = backgroundUrls != null && backgroundUrls.size() != 0 && backgroundUrls.size() == bgUrls.size();
            if (isSameList) {
                int i = 0;
                while (true) {
                    if (i >= bgUrls.size()) {
                        break;
                    } else if (!TextUtils.equals(bgUrls.get(i), backgroundUrls.get(i))) {
                        isSameList = false;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (!isSameList) {
                // A single image does not rotate: pending switches are dropped, and running fades
                // are ended at their final values before the image loads.
                if (bgUrls.size() == 1) {
                    handler.removeMessages(22);
                    // the animators are only created once the first image has been set
                    if (bg1FadeIn != null) {
                        if (bg1FadeIn.isRunning()) {
                            bg1FadeIn.end();
                        }
                        if (bg2FadeIn.isRunning()) {
                            bg2FadeIn.end();
                        }
                        if (bg1FadeOut.isRunning()) {
                            bg1FadeOut.end();
                        }
                        if (bg2FadeOut.isRunning()) {
                            bg2FadeOut.end();
                        }
                    }
                    backgroundUrls = bgUrls;
                    // If a load is still running, the URL waits until imageListener sees that load
                    // finish.
                    if (!bgReady) {
                        backgroundPending = true;
                        pendingBgUrl = bgUrls.get(0);
                    } else {
                        bgReady = false;
                        // Loads into the view that is not fully opaque; imageListener then fades
                        // between the two views.
                        if (bgImage1.getAlpha() != 1.0f) {
                            loadBackground(bgImage1, bgUrls.get(0));
                        } else {
                            loadBackground(bgImage2, bgUrls.get(0));
                        }
                        bgSwitchCount++;
                    }
                } else {
                    // Several images rotate: message 22 restarts at once and loads from
                    // bgSwitchCount's slot.
                    backgroundUrls = bgUrls;
                    handler.removeMessages(22);
                    handler.sendEmptyMessage(22);
                }
            }
        }
    }

    /**
     * Keeps the text so that bindViews can load it into a LrcView created later; when the view
     * already exists, the text is loaded at once.
     */
    public final void setLrc(String lrc) {
        lrcText = lrc;
        if (lrcView != null) {
            lrcView.loadLrc(lrc);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (contentView != null) {
            bindViews(contentView);
        }
    }

    /**
     * Registers for EventBus events, inflates the controller layout, binds its views and attaches
     * this frame full size to the given view, which must be a ViewGroup. Earlier content is
     * removed first.
     */
    public final void setAnchorView(View view) {
        EventBus.getDefault().register(this);
        anchorView = (ViewGroup) view;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.music_controller, null);
        bindViews(contentView);
        addView(contentView, layoutParams);
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        alphaInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_in);
        alphaOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_out);
        android.widget.FrameLayout.LayoutParams frameParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // A view can have only one parent, so the frame is detached from any earlier one before it
        // is added to the anchor.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchorView.addView(this, frameParams);
    }

    /**
     * action is a KeyEvent action. While the VIP bar is visible, center
     * or enter either resumes playback (pause overlay showing) or opens the purchase flow and sets
     * needRefresh on the activity. Menu toggles the controls. Back hides them, or asks for exit
     * confirmation if they are already hidden.
     */
    private boolean handleKeyCode(int keyCode, int action) {
        boolean flag;
        if (vipLayout != null && vipLayout.getVisibility() == View.VISIBLE && action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (pauseBgView.getVisibility() == View.VISIBLE) {
                pauseButton.performClick();
            } else {
                MvPlayConfig.MvPlayConfigHolder.getInstance().openPurchase();
                if (context instanceof Mp3PlayActivity) {
                    ((Mp3PlayActivity) context).needRefresh = true;
                }
            }
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            return true;
        }
        // Menu and back are acted on at press only. Their key-up events return false, so
        // dispatchKeyEvent passes them to the superclass.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (controllerVisible) {
                    dismissControls();
                } else {
                    showControlsDefault();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!dismissControls()) {
                    confirmExit();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles keys forwarded by the activity. Each one is treated as a press, since handleKeyCode
     * is called with ACTION_DOWN.
     */
    public final boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = true;
        // In out-jump mode, a menu press leaves for the main screen and the key counts as handled.
        if (outJump && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            OutJumpManager.openMainActivity(getContext());
        } else {
            autoHideSuppressed = false;
            // Keys that the plugin version check rejects are left unhandled, and the method
            // returns false.
            if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
                handled = false;
            } else if (!handleKeyCode(keyCode, KeyEvent.ACTION_DOWN)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!dismissControls()) {
                        confirmExit();
                    }
                } else {
                    // Each remaining key restarts the 10-second auto-hide timer.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 10000);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (!dismissControls()) {
                                confirmExit();
                            }
                            return handled;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case 134:
                            break;
                        // With the pause overlay showing, the press only resumes playback.
                        // Otherwise it toggles playback and also shows the controls.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if (pauseBgView.getVisibility() == View.VISIBLE) {
                                pauseButton.performClick();
                                return handled;
                            }
                            pauseButton.performClick();
                            return showControlsDefault();
                        case KeyEvent.KEYCODE_MENU:
                            if (!dismissControls()) {
                                break;
                            }
                            return handled;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        case 137:
                            updatePlayPauseView();
                            return handled;
                        default:
                            // Unlisted keys return false without showing the controls, though the
                            // hide timer has already been restarted.
                            return false;
                    }
                    // Arrow keys reach here and open the controls; the result tells whether they
                    // were newly shown.
                    handled = showControlsDefault();
                }
            }
        }
        return handled;
    }

    /**
     * Finishes the player activity only when DoubleBackGuard confirms the press; getExitTip
     * supplies the toast runnable. The context must be a Mp3PlayActivity.
     */
    protected final void confirmExit() {
        if (DoubleBackGuard.getInstance().isConfirmed(getExitTip())) {
            ((Mp3PlayActivity) getContext()).finish();
        }
    }

    private Runnable getExitTip() {
        return new Runnable() {
            @Override
            public final void run() {
                ToastUtils.logAndShow("再按一次退出播放");
            }
        };
    }

    /**
     * Returns false when the controls are not showing, which callers use to fall back to exit
     * confirmation. Otherwise it queues hide message 1 with no delay, replacing any pending one,
     * so the hide runs after the current event.
     */
    private boolean dismissControls() {
        if (controllerView == null || controllerView.getVisibility() != View.VISIBLE) {
            return false;
        }
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 0);
        return true;
    }

    public final void setSongInfo(String name, String singer) {
        singerText.setText(singer);
        nameText.setText(name);
    }

    /**
     * Looks up and wires the controls in the inflated layout, and sets their first state from
     * MusicPlayer: song list, title, singer, ring button, lyrics, seek bar scale and play state.
     */
    private void bindViews(View root) {
        // The out-jump button and icon are wired only when setOutJump(true) came first. The icon
        // slides right by its own width after 10 seconds.
        if (outJump) {
            outJumpMoreButton = (DrawableTextView) root.findViewById(R.id.dtv_more);
            outJumpMoreButton.setVisibility(View.VISIBLE);
            outJumpMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OutJumpManager.openMainActivity(MusicController.this.getContext());
                }
            });
            outJumpIcon = (ImageView) root.findViewById(R.id.out_jump_mv_top_icon);
            outJumpIcon.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    outJumpIcon.animate().translationX((float) outJumpIcon.getWidth());
                }
            }, 10000);
        }
        songListView = (AudioListRecyclerView) root.findViewById(R.id.rv_select);
        songListTitle = root.findViewById(R.id.tv_song_list_title);
        List<MusicBean> musicList = MusicPlayer.getInstance().musicList;
        // With one song or none there is nothing to pick, so the list is hidden but keeps its
        // space.
        if (musicList == null || musicList.size() <= 1) {
            songListView.setVisibility(View.INVISIBLE);
        } else {
            setSongList(musicList);
        }
        nameText = (TextView) root.findViewById(R.id.tv_name);
        singerText = (TextView) root.findViewById(R.id.tv_singer);
        MusicBean curBean = MusicPlayer.getInstance().getCurrentBean();
        if (curBean != null) {
            setSongInfo(curBean.songName, curBean.singerName);
            setRingVisible(curBean.hasRing);
            // For a VIP song, the activity's launch view is shown when refreshVipService reports
            // false.
            if (curBean.isVip() && !LoginManager.getInstance().refreshVipService()) {
                ((Mp3PlayActivity) getContext()).showLaunchView();
            }
        }
        bgImage1 = (SimpleDraweeView) root.findViewById(R.id.sdv_bg1);
        // The first view starts with the play_bg resource until a background list loads.
        FrescoHelper.loadResource(bgImage1, R.drawable.play_bg);
        bgImage2 = (SimpleDraweeView) root.findViewById(R.id.sdv_bg2);
        moreArrow = (ImageView) root.findViewById(R.id.more_arrow);
        lrcView = (LrcView) root.findViewById(R.id.lv_music);
        lastSongButton = (DrawableTextView) root.findViewById(R.id.lastSong);
        lastSongButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                MusicPlayer.getInstance().playPrevious();
                setPlayPauseView(false);
                showLoading();
            }
        });
        // Restores lyrics that setLrc stored before the LrcView existed.
        if (!TextUtils.isEmpty(lrcText)) {
            lrcView.loadLrc(lrcText);
        }
        nextSongButton = (DrawableTextView) root.findViewById(R.id.nextSong);
        nextSongButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                MusicPlayer.getInstance().playNext();
                setPlayPauseView(false);
                showLoading();
            }
        });
        controllerView = root.findViewById(R.id.rl_controller);
        timeText = (TextView) root.findViewById(R.id.media_controller_time);
        qualityButton = (DrawableTextView) root.findViewById(R.id.video_quality);
        final View dividerView = root.findViewById(R.id.tv_divider);
        pauseButton = (DrawableTextView) root.findViewById(R.id.media_controller_pause);
        // Focus goes to the pause button unless the song list already holds it.
        if (pauseButton != null) {
            if (!songListView.hasFocus()) {
                pauseButton.requestFocus();
            }
            pauseButton.setOnClickListener(playPauseClickListener);
        }
        pauseButton.setVisibility(View.VISIBLE);
        cycleButton = (DrawableTextView) root.findViewById(R.id.video_cycle);
        cycleButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                changeRepeatMode(true);
            }
        });
        ringButton = (DrawableTextView) root.findViewById(R.id.dtv_ring);
        ringButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                final BaseActivity act = (BaseActivity) context;
                MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
                if (bean != null && bean.hasRing) {
                    RingDetailDialogFragment.newInstance(bean.zySongId).show(act.getSupportFragmentManager(), "ring");
                }
            }
        });
        if (curBean == null || !curBean.hasRing) {
            ringButton.setVisibility(View.GONE);
        } else {
            ringButton.setVisibility(View.VISIBLE);
        }
        progressBar = (SeekBar) root.findViewById(R.id.media_controller_progress);
        progressBar.setVisibility(View.VISIBLE);
        if (this.progressBar != null) {
            if (this.progressBar instanceof SeekBar) {
                ((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekListener);
            }
            // The bar has 1000 steps; updateProgress and seekListener convert positions with the
            // same factor.
            this.progressBar.setMax(1000);
        }
        pauseBgView = (ImageView) root.findViewById(R.id.pause_bg);
        seekTimeText = (TextView) root.findViewById(R.id.txt_seek_time);
        seekTimeText.setVisibility(View.INVISIBLE);
        currentTimeText = (TextView) root.findViewById(R.id.media_controller_time_current);
        currentTimeText.setVisibility(View.VISIBLE);
        // The formatter must exist before the showLoading or showControlsDefault call below,
        // because showControls formats times through refreshProgress.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        dividerView.setVisibility(View.VISIBLE);
        // A service that is not playing shows the loading dialog; a playing one shows the controls
        // with the usual auto-hide.
        if (!MusicPlayer.getInstance().isServicePlaying()) {
            showLoading();
        } else {
            showControlsDefault();
        }
        inflated = true;
        // vipLayout is looked up only after the first showControls, so that call's
        // updateVipVisibility finds it null and does nothing.
        vipLayout = (LinearLayout) root.findViewById(R.id.ll_vip);
        if (vipLayout != null) {
            vipLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MvPlayConfig.MvPlayConfigHolder.getInstance().openPurchase();
                    if (context instanceof Mp3PlayActivity) {
                        ((Mp3PlayActivity) context).needRefresh = true;
                    }
                }
            });
        }
        this.buyText = (TextView) root.findViewById(R.id.tv_buy);
        // A configured purchase text replaces the layout's default text; an empty one keeps it.
        String buy = SettingsManager.getInstance().getBuyVip();
        if (!TextUtils.isEmpty(buy)) {
            this.buyText.setText(buy);
        }
    }

    /**
     * Shows the list and, on the first call, builds its adapter from songList. Later calls only
     * refresh the existing adapter, so the argument is then not used.
     */
    public final void setSongList(List<MusicBean> songList) {
        songListShown = true;
        songListView.setVisibility(View.VISIBLE);
        if (this.songListView.getAdapter() != null) {
            this.songListView.getAdapter().notifyDataSetChanged();
            return;
        }
        // Pressing down from the list moves focus to the previous-song button.
        songListView.setDownListener(new AudioListRecyclerView.OnDownListener() {
            @Override
            public final boolean onDown() {
                lastSongButton.requestFocus();
                return true;
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        songListView.setLayoutManager(layoutManager);
        listAdapter = new MusicListAdapter(this.context, songList);
        songListView.addItemDecoration(new DrawableDividerDecoration());
        listAdapter.setClickListener(new SelectableListAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // Clicking the playing song only resumes it, and only when resuming is possible.
                // Any other row shows loading and starts playback at that position.
                if (position == MusicPlayer.getInstance().currentIndex) {
                    if (MusicPlayer.getInstance().canResumePlayback()) {
                        setPlayPauseView(false);
                        MusicPlayer.getInstance().playService.start();
                    }
                    return;
                }
                showLoading();
                updatePlayPauseView();
                MusicPlayer.getInstance().playAt(position, false);
            }
        });
        songListView.setAdapter(listAdapter);
        // When a later song is current, focus waits 80 ms for the list to lay out and then moves
        // to that row. Otherwise the list simply takes focus after layout.
        if (MusicPlayer.getInstance().currentIndex > 0) {
            songListView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    int index = MusicPlayer.getInstance().currentIndex;
                    songListView.focusItem(index);
                    int totalCount;
                    listAdapter.selectedPosition = index;
                    totalCount = listAdapter.getItemCount();
                    // the arrow is only needed when not all items fit on screen
                    if (totalCount <= layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1) {
                        moreVisible = false;
                        moreArrow.setVisibility(View.GONE);
                        return;
                    }
                    // Example: 12 items with rows 0 to 5 visible give 6 visible rows, fewer than
                    // 12, so the arrow shows and a ListScrollListener takes over updating it.
                    moreVisible = true;
                    if (songListView.getVisibility() == View.VISIBLE) {
                        moreArrow.setVisibility(View.VISIBLE);
                    }
                    // The listener is attached only in this case; with every row visible, the
                    // arrow never needs updating.
                    listAdapter.setFocusListener(new ListScrollListener(MusicController.this, layoutManager, totalCount));
                }
            }, 80);
        } else {
            songListView.post(new Runnable() {
                @Override
                public final void run() {
                    songListView.requestFocus();
                    int totalCount;
                    totalCount = listAdapter.getItemCount();
                    // Same check as the delayed branch: the arrow and focus listener are set up
                    // only when some rows are off screen.
                    if (totalCount <= layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1) {
                        moreVisible = false;
                        moreArrow.setVisibility(View.GONE);
                        return;
                    }
                    moreVisible = true;
                    if (songListView.getVisibility() == View.VISIBLE) {
                        moreArrow.setVisibility(View.VISIBLE);
                    }
                    listAdapter.setFocusListener(new ListScrollListener(MusicController.this, layoutManager, totalCount));
                }
            });
        }
    }

    /**
     * With notice true, advances the player's mode from RepeatAll to RepeatCurrent to Random and
     * back to RepeatAll (any other mode goes to RepeatAll), then toasts the new mode. With notice
     * false, it only sets the icon for the current mode.
     */
    public final void changeRepeatMode(boolean notice) {
        CycleMode mode;
        if (notice) {
            MusicPlayer player = MusicPlayer.getInstance();
            switch (player.cycleMode) {
                case RepeatAll:
                    mode = player.setCycleMode(CycleMode.RepeatCurrent);
                    break;
                case RepeatCurrent:
                    mode = player.setCycleMode(CycleMode.Random);
                    break;
                case Random:
                    mode = player.setCycleMode(CycleMode.RepeatAll);
                    break;
                default:
                    mode = player.setCycleMode(CycleMode.RepeatAll);
                    break;
            }
        } else {
            mode = MusicPlayer.getInstance().cycleMode;
        }
        String currentModeText = "";
        // A mode not listed here leaves the icon unchanged and the toast text empty.
        switch (mode) {
            case RepeatAll:
                cycleButton.setTopDrawable(R.drawable.ico_cycle_list);
                currentModeText = "当前：列表循环";
                break;
            case RepeatCurrent:
                cycleButton.setTopDrawable(R.drawable.ico_cycle_single);
                currentModeText = "当前：单曲循环";
                break;
            case Random:
                cycleButton.setTopDrawable(R.drawable.ico_random);
                currentModeText = "当前：随机播放";
                break;
        }
        if (notice) {
            ToastUtils.logAndShow(currentModeText);
        }
    }

    /**
     * Current wall-clock time as 24-hour HH:mm in the default locale; the formatter is created on
     * first use and reused.
     */
    private String getCurrentTime() {
        if (this.timeFormat == null) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        }
        return this.timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Shows the shared loading dialog, created on first use and then reused, unless the activity
     * is finishing. The context is cast to Activity, so it must be one.
     */
    public final void showLoading() {
        if (getContext() == null || !((Activity) getContext()).isFinishing()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = (DownloadProgressDialog) DialogHelper.createProgressDialog(this.context, "努力为你加载中", new DialogInterface.OnKeyListener() {
                    @Override
                    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Inside the dialog every key press is consumed, and back also asks for
                        // exit confirmation; key releases pass through.
                        boolean result = false;
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                confirmExit();
                            }
                            result = true;
                        }
                        return result;
                    }
                });
            }
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the controls unless hideTemporarily has suppressed auto-show, in which case it returns
     * false.
     */
    private boolean showControlsDefault() {
        return autoHideSuppressed ? false : showControls(3000);
    }

    /**
     * Returns false when the controls are already up; nothing is then redrawn and the hide timer
     * is not restarted. The timeout only acts as a switch: any nonzero value schedules hide
     * message 1 for 10 seconds later, and zero leaves earlier hide messages as they are.
     */
    public final boolean showControls(int timeout) {
        boolean shown = true;
        if (controllerVisible) {
            shown = false;
        } else {
            // The panel is not touched until setAnchorView has attached the controller; the
            // play/pause state and timer below still update.
            if (!controllerVisible && anchorView != null) {
                refreshProgress();
                if (pauseButton != null && !songListView.hasFocus()) {
                    pauseButton.requestFocus();
                }
                // Animates only when the panel is hidden; songListShown and moreVisible decide
                // whether the list and arrow come back with it.
                if (controllerView.getVisibility() != View.VISIBLE) {
                    controllerView.setVisibility(View.VISIBLE);
                    controllerView.startAnimation(slideInAnimation);
                    if (songListShown) {
                        songListView.setVisibility(View.VISIBLE);
                        songListView.startAnimation(alphaInAnimation);
                    }
                    if (moreVisible) {
                        moreArrow.setVisibility(View.VISIBLE);
                    }
                }
                // The VIP bar is hidden while the controls are up; hide message 1 shows it again.
                updateVipVisibility(false);
                // The bubble returns only for a non-VIP user on a song with a charged rate. Its
                // background and position are refreshed 20 ms later.
                if (this.popView != null && !LoginManager.getInstance().refreshVipService() && hasChargeRate && popView.getVisibility() != View.VISIBLE) {
                    popView.startAnimation(slideInAnimation);
                    popView.setVisibility(View.VISIBLE);
                    HandlerUtils.postDelayed(20L, new Runnable() {
                        @Override
                        public final void run() {
                            if (popView != null) {
                                MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
                                popView.setBackgroundResource((bean == null || bean.isZqFree()) ? R.drawable.ico_music_vip_pop : R.drawable.ico_music_np_pop);
                                popView.setLayoutParams(getPopParam());
                            }
                        }
                    });
                }
                controllerVisible = true;
            }
            updatePlayPauseView();
            Message msg = handler.obtainMessage(1);
            if (timeout != 0) {
                handler.removeMessages(1);
                handler.sendMessageDelayed(msg, 10000);
            }
        }
        return shown;
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss past an hour. Example: 185000 gives 03:05 and
     * 3725000 gives 1:02:05. It reuses one builder and needs bindViews to have created the
     * formatter.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends, so the shared builder is cleared before each use.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /**
     * Redraws the bar, labels and lyrics from the player's current position.
     */
    public final int refreshProgress() {
        return updateProgress(MusicPlayer.getInstance().getPosition());
    }

    /**
     * Clamps the position into 0 to duration, moves the lyrics to it, sets the bar, buffer mark
     * and labels, and returns the clamped value. The lyric view must already exist.
     */
    public final int updateProgress(int progress) {
        int duration = MusicPlayer.getInstance().getServiceDuration();
        // Example: with duration 200000, a position of -500 becomes 0 and 250000 becomes 200000.
        int clampedProgress = Math.max(0, Math.min(progress, duration));
        long timePosition = (long) clampedProgress;
        LrcView lrcView2 = lrcView;
        // Seeks the lyrics only when rows are loaded.
        if (lrcView2.lrcRows.size() != 0) {
            lrcView2.postTask(new LrcView.SeekTask(lrcView2, timePosition));
        }
        if (this.progressBar != null) {
            // A zero duration leaves the bar and seek label where they were.
            if (duration > 0) {
                // Example: 50000 of 200000 ms gives 250 of 1000, a rate of 0.25. With the bar at
                // left 100, 800 wide and a 60 px label, the label goes to 100 + 200 - 30 = 270,
                // inside the 0 to 740 bound.
                long pos = (1000 * ((long) clampedProgress)) / ((long) duration);
                this.progressBar.setProgress((int) pos);
                int max = this.progressBar.getMax();
                float progressRate = max == 0 ? 0.0f : (((float) this.progressBar.getProgress()) * 1.0f) / ((float) max);
                int rateTextWidth = this.seekTimeText.getMeasuredWidth();
                int progressBarWidth = this.progressBar.getMeasuredWidth();
                // keeps the seek time label above the thumb without leaving the bar
                this.seekTimeText.setTranslationX((float) Math.max(0, Math.min((this.progressBar.getLeft() + ((int) (((float) progressBarWidth) * progressRate))) - (rateTextWidth / 2), progressBarWidth - rateTextWidth)));
            }
            this.progressBar.setSecondaryProgress(this.bufferProgress * 10);
        }
        if (this.timeText != null) {
            this.timeText.setText(formatTime(duration));
        }
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(formatTime(clampedProgress));
            this.seekTimeText.setText(this.currentTimeText.getText());
        }
        return clampedProgress;
    }

    /**
     * Any touch that reaches this frame shows the controls and is consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        showControls(3000);
        return true;
    }

    /**
     * Trackball motion shows the controls but is reported as unhandled.
     */
    @Override
    public final boolean onTrackballEvent(MotionEvent ev) {
        showControls(3000);
        return false;
    }

    /**
     * Handles keys dispatched through the view tree, passing the real action to handleKeyCode.
     * Back and menu releases go to the superclass, and media keys act on the first press only.
     * Volume keys pass on without showing the controls; any other key shows the controls before
     * normal dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (outJump && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            OutJumpManager.openMainActivity(getContext());
        } else {
            autoHideSuppressed = false;
            int keyCode = event.getKeyCode();
            // True only for the first press event, so a held media key does not toggle playback
            // repeatedly.
            boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
            if (!handleKeyCode(keyCode, event.getAction())) {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
                    handled = super.dispatchKeyEvent(event);
                } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
                    if (down) {
                        if (MusicPlayer.getInstance().isServicePlaying()) {
                            MusicPlayer.getInstance().pause();
                        } else {
                            MusicPlayer.getInstance().playService.start();
                        }
                        updatePlayPauseView();
                        showControls(3000);
                        if (this.pauseButton != null && !this.songListView.hasFocus()) {
                            this.pauseButton.requestFocus();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    // Play only starts a service that is not playing; otherwise nothing changes.
                    if (down && !MusicPlayer.getInstance().isServicePlaying()) {
                        MusicPlayer.getInstance().playService.start();
                        updatePlayPauseView();
                        showControls(3000);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    // Media stop calls stop and media pause calls pause, and only on a playing track.
                    if (down && MusicPlayer.getInstance().isServicePlaying()) {
                        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            MusicPlayer.getInstance().pause();
                        } else {
                            MusicPlayer.getInstance().stop();
                        }
                        updatePlayPauseView();
                        showControls(3000);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    handled = super.dispatchKeyEvent(event);
                } else {
                    showControls(3000);
                    handled = super.dispatchKeyEvent(event);
                }
            }
        }
        return handled;
    }

    /**
     * Sets the icon from canResumePlayback: a resumable player gets the play icon and overlay.
     * Does nothing before bindViews has set up the content.
     */
    public final void updatePlayPauseView() {
        if (!(this.contentView == null || this.pauseButton == null)) {
            setPlayPauseView(MusicPlayer.getInstance().canResumePlayback());
        }
    }

    /**
     * play true means playback is stopped: the play icon and text appear and the pause background
     * shows. False shows the pause icon and hides the background. Needs bindViews to have run.
     */
    protected final void setPlayPauseView(boolean play) {
        this.pauseButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(play ? R.drawable.ico_bofang : R.drawable.ico_zanting), null, null);
        this.pauseButton.setText(play ? "播放" : "暂停");
        this.pauseBgView.setVisibility(play ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables the play/pause button and seek bar together with the frame itself.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        if (this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public final int getCurrentVolume() {
        return this.currentVolume;
    }

    public final void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public final int getMaxVolume() {
        return this.maxVolume;
    }

    public final void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    /**
     * Sets up the quality button for the current song. With no song or only one URL, the button
     * and bubble are hidden. Otherwise it shows the current quality name, opens the rates dialog
     * on click and decides whether the bubble is needed.
     */
    public final void setupRatesButton(final MusicRatesDialogFragment.OnRateClickListener rateListener) {
        MusicBean curBean = MusicPlayer.getInstance().getCurrentBean();
        if (curBean == null || curBean.isJustOneUrl()) {
            this.qualityButton.setVisibility(View.GONE);
            this.hasChargeRate = false;
            if (this.popView != null) {
                this.popView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.hasChargeRate = curBean.hasChargeRate();
        this.qualityButton.setVisibility(View.VISIBLE);
        this.qualityButton.setText(MusicRatesDialogFragment.getQualityName());
        this.qualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) context;
                // An existing dialog found by its tag is reused, so only a newly made one receives
                // rateListener.
                ratesDialog = (MusicRatesDialogFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("rates");
                if (ratesDialog == null) {
                    ratesDialog = new MusicRatesDialogFragment();
                    ratesDialog.rateListener = rateListener;
                }
                // The following executePendingTransactions runs the show at once, so a later
                // lookup by the rates tag already finds this dialog.
                ratesDialog.show(baseActivity.getSupportFragmentManager(), "rates");
                ((BaseActivity) context).getSupportFragmentManager().executePendingTransactions();
            }
        });
        // VIP users and songs without a charged rate get no bubble. Otherwise the bubble is
        // created the first time, or shown when the controls are up.
        if (!this.hasChargeRate || LoginManager.getInstance().refreshVipService()) {
            if (this.popView != null) {
                this.popView.setVisibility(View.GONE);
            }
        } else if (this.popView == null) {
            positionPopView();
        } else if (this.controllerView.getVisibility() == View.VISIBLE) {
            this.popView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the bubble once the quality button has a screen position, retrying through
     * popupRunnable until it does. Earlier retries are removed first so they do not pile up.
     */
    private void positionPopView() {
        removeCallbacks(this.popupRunnable);
        int[] pos = new int[2];
        this.qualityButton.getLocationOnScreen(pos);
        // not laid out yet: try again later
        if (pos[0] == 0 && pos[1] == 0) {
            postDelayed(this.popupRunnable, 200);
            return;
        }
        int[] vipPos = new int[2];
        this.lastSongButton.getLocationOnScreen(vipPos);
        // The button must also sit at least fhd_50 to the right of the previous-song button;
        // otherwise it retries in 50 ms.
        if (pos[0] - vipPos[0] < DeviceUtils.getDimensionPx(R.dimen.fhd_50)) {
            postDelayed(this.popupRunnable, 50);
            return;
        }
        RelativeLayout rl = (RelativeLayout) this.contentView.findViewById(R.id.rl_all);
        this.popView = new TextView(getContext());
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        this.popView.setBackgroundResource((bean == null || bean.isZqFree()) ? R.drawable.ico_music_vip_pop : R.drawable.ico_music_np_pop);
        rl.addView(this.popView, getPopParam());
        // A bubble made while the controls are hidden starts invisible; showControls reveals it.
        if (this.controllerView.getVisibility() != View.VISIBLE) {
            this.popView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Size fhd_137 by fhd_98, centred over the quality button and fhd_78 above its top edge, using
     * the button's screen position. Example: if the button is at x 1200, 100 wide, and fhd_137 is
     * 137 px, the left margin is 1200 + 50 - 68 = 1182.
     */
    final RelativeLayout.LayoutParams getPopParam() {
        int[] pos = new int[2];
        this.qualityButton.getLocationOnScreen(pos);
        RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_137), DeviceUtils.getDimensionPx(R.dimen.fhd_98));
        pl.leftMargin = (pos[0] + (this.qualityButton.getWidth() / 2)) - (DeviceUtils.getDimensionPx(R.dimen.fhd_137) / 2);
        pl.topMargin = pos[1] - DeviceUtils.getDimensionPx(R.dimen.fhd_78);
        return pl;
    }

    /**
     * Stops the pending hides, the background rotation and the fast seek, when the screen finishes.
     */
    public final void stopUpdates() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public final void dismissRatesDialog() {
        if (this.ratesDialog != null && this.ratesDialog.isVisible()) {
            this.ratesDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * EventBus delivers this on the UI thread once setAnchorView has registered. The two rows
     * named by the event are redrawn, and if the list held focus with e.index selected, focus is
     * put back on that row.
     */
    public final void onEventMainThread(MusicIndexChangeEvent e) {
        if (this.listAdapter != null) {
            int restoreIndex;
            boolean isControllListFocus;
            if (this.songListView.hasFocus() || this.songListView.getFocusedChild() != null) {
                isControllListFocus = true;
            } else {
                isControllListFocus = false;
            }
            if (!isControllListFocus || this.listAdapter.selectedPosition != e.index) {
                restoreIndex = -1;
            } else {
                restoreIndex = e.index;
            }
            this.listAdapter.notifyItemChanged(e.index);
            this.listAdapter.notifyItemChanged(e.position);
            if (restoreIndex != -1) {
                this.songListView.focusItem(restoreIndex);
            }
        }
    }

    /**
     * Player callback: loading shows until onModeChanged reports play or pause.
     */
    @Override
    public final void onStart() {
        showLoading();
    }

    /**
     * Player stopped: the loading dialog closes and the controls open, unless auto-show is
     * suppressed.
     */
    @Override
    public final void onStop() {
        hideLoading();
        showControlsDefault();
    }

    /**
     * Stores the buffer value for the secondary progress. A positive value is also posted as
     * message 8 with the value in arg1, which startFastSeek removes.
     */
    @Override
    public final void onSeek(int buffer) {
        this.bufferProgress = buffer;
        if (buffer > 0) {
            Message msg = Message.obtain();
            msg.arg1 = buffer;
            msg.what = 8;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Buffering shows loading, or leaves it up, and skips the rest. Play shows the pause icon and
     * pause shows the play icon, and either one closes loading. Progress is then redrawn unless a
     * fast seek is moving it through seekStep.
     */
    @Override
    public final void onModeChanged(boolean isBuffering, boolean isPause, boolean isPlay) {
        boolean seekIdle = false;
        if (isBuffering) {
            if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                showLoading();
                return;
            }
            return;
        }
        if (isPlay) {
            setPlayPauseView(false);
            hideLoading();
        } else if (isPause) {
            hideLoading();
            setPlayPauseView(true);
        }
        if (this.seekStep == 0) {
            seekIdle = true;
        }
        if (seekIdle) {
            refreshProgress();
        }
    }

    /**
     * Loads the URL into the view through Fresco, with imageListener reacting when the image
     * arrives or fails.
     */
    private void loadBackground(SimpleDraweeView draweeView, String url) {
        draweeView.setController(Fresco.newDraweeControllerBuilder().setControllerListener(this.imageListener).setUri(Uri.parse(url)).build());
    }

    // cross-fades the two background views whenever a new image has been loaded
    private ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public final void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // The load is done, so the next switch may start.
            bgReady = true;
            if (bg1FadeIn == null) {
                bg1FadeIn = ObjectAnimator.ofFloat(bgImage1, "alpha", 0.1f, 1.0f);
                bg2FadeIn = ObjectAnimator.ofFloat(bgImage2, "alpha", 0.1f, 1.0f);
                bg1FadeOut = ObjectAnimator.ofFloat(bgImage1, "alpha", 1.0f, 0.0f);
                bg2FadeOut = ObjectAnimator.ofFloat(bgImage2, "alpha", 1.0f, 0.0f);
                bg1FadeIn.setDuration(2000);
                bg2FadeIn.setDuration(2000);
                bg1FadeOut.setDuration(2000);
                bg2FadeOut.setDuration(2000);
            }
            // Ending any running fade first snaps both views to final alphas, so the checks below
            // see 1.0 or 0.0 rather than a value mid-fade.
            if (bg1FadeIn.isRunning()) {
                bg1FadeIn.end();
            }
            if (bg2FadeIn.isRunning()) {
                bg2FadeIn.end();
            }
            if (bg1FadeOut.isRunning()) {
                bg1FadeOut.end();
            }
            if (bg2FadeOut.isRunning()) {
                bg2FadeOut.end();
            }
            // If bgImage1 is opaque, bgImage2 fades in (or appears at once the very first time)
            // and bgImage1 fades out. If bgImage2 is opaque, the directions swap.
            if (bgImage1.getAlpha() == 1.0f) {
                if (firstBgLoad) {
                    firstBgLoad = false;
                    bgImage2.setAlpha(1.0f);
                } else {
                    bg2FadeIn.cancel();
                    bg2FadeIn.setFloatValues(new float[]{0.1f, 1.0f});
                    bg2FadeIn.start();
                }
                bg1FadeOut.cancel();
                bg1FadeOut.setFloatValues(new float[]{1.0f, 0.0f});
                bg1FadeOut.start();
            } else if (bgImage2.getAlpha() == 1.0f) {
                bg1FadeIn.cancel();
                bg1FadeIn.setFloatValues(new float[]{0.1f, 1.0f});
                bg1FadeIn.start();
                bg2FadeOut.cancel();
                bg2FadeOut.setFloatValues(new float[]{1.0f, 0.0f});
                bg2FadeOut.start();
            } else {
                bgImage1.setAlpha(1.0f);
                if (firstBgLoad) {
                    firstBgLoad = false;
                } else {
                    bg2FadeIn.cancel();
                    bg2FadeIn.setFloatValues(new float[]{0.1f, 1.0f});
                    bg2FadeIn.start();
                }
                bg1FadeOut.cancel();
                bg1FadeOut.setFloatValues(new float[]{1.0f, 0.0f});
                bg1FadeOut.start();
            }
            // The next step is then queued: a waiting single image loads at once, the first
            // rotation step follows immediately, and later steps come every 8 seconds.
            handler.removeMessages(22);
            if (backgroundPending) {
                backgroundPending = false;
                bgReady = false;
                if (bgImage1.getAlpha() != 1.0f) {
                    loadBackground(bgImage1, pendingBgUrl);
                } else {
                    loadBackground(bgImage2, pendingBgUrl);
                }
                bgSwitchCount++;
            } else if (firstSwitch) {
                firstSwitch = false;
                handler.sendEmptyMessageDelayed(22, 0);
            } else {
                handler.sendEmptyMessageDelayed(22, 8000);
            }
        }

        // A failed load ends the fades and puts a bundled resource into the view picked by
        // bgSwitchCount's parity, then frees the slot for the next load.
        @Override
        public final void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (bg1FadeIn != null) {
                if (bg1FadeIn.isRunning()) {
                    bg1FadeIn.end();
                }
                if (bg2FadeIn.isRunning()) {
                    bg2FadeIn.end();
                }
                if (bg1FadeOut.isRunning()) {
                    bg1FadeOut.end();
                }
                if (bg2FadeOut.isRunning()) {
                    bg2FadeOut.end();
                }
            }
            // The replacement also uses imageListener, so its arrival runs the normal cross-fade
            // and schedules the next switch.
            if (bgSwitchCount % 2 == 0) {
                bgImage1.setController(Fresco.newDraweeControllerBuilder().setControllerListener(imageListener).setUri(Uri.parse("res:///2130838258")).build());
            } else {
                bgImage2.setController(Fresco.newDraweeControllerBuilder().setControllerListener(imageListener).setUri(Uri.parse("res:///2130838258")).build());
            }
            bgReady = true;
        }
    };
    /**
     * Makes the step after the first loaded image, or after a switch that found a load running,
     * come with no delay instead of 8 seconds.
     */
    private boolean firstSwitch = true;
    /**
     * The very first loaded background appears without a fade-in.
     */
    private boolean firstBgLoad = true;
    /**
     * Posted by positionPopView to retry itself.
     */
    public Runnable popupRunnable = new Runnable() {
        @Override
        public final void run() {
            positionPopView();
        }
    };
    private boolean pendingFlag = true;
    /**
     * Retries hideTemporarily while the views are not yet bound.
     */
    private Runnable showWhenReadyRunnable = new Runnable() {
        @Override
        public final void run() {
            hideTemporarily();
        }
    };
    private boolean seekEnabled = true;
    /**
     * Fast-seek direction and size; zero means no fast seek, and onModeChanged skips progress
     * redraws while it is nonzero.
     */
    public int seekStep = 0;
    /**
     * Position in ms shown during a fast seek; startFastSeek only begins while it is zero or less.
     */
    public int seekPosition = -1;
    public int savedPosition = -1;
    /**
     * Every 10 ms, moves seekPosition by seekStep hundredths of the duration, clamps it and
     * redraws the progress, then reposts itself while seekStep stays nonzero. Example: duration
     * 200000 and step 1 add 2000 ms per tick, reaching the end from 0 in 100 ticks. Only the
     * display moves; nothing here seeks the player.
     */
    public final Runnable seekRunnable = new Runnable() {
        @Override
        public final void run() {
            if (isControllable() && seekStep != 0) {
                int duration = MusicPlayer.getInstance().getServiceDuration();
                seekPosition += seekStep * (duration / 100);
                seekPosition = Math.max(0, Math.min(seekPosition, duration));
                updateProgress(seekPosition);
                handler.postDelayed(this, 10);
            }
        }
    };

    /**
     * Hides the controls, arrow and bubble, and stops the controls reopening on their own until
     * the next key; then updates the VIP bar. Before bindViews has run, it retries every 100 ms.
     */
    public final void hideTemporarily() {
        if (this.moreArrow == null) {
            HandlerUtils.postDelayed(100L, this.showWhenReadyRunnable);
            return;
        }
        this.autoHideSuppressed = true;
        dismissControls();
        this.moreArrow.setVisibility(View.INVISIBLE);
        if (this.popView != null && this.popView.getVisibility() == View.VISIBLE) {
            this.popView.setVisibility(View.INVISIBLE);
        }
        HandlerUtils.postDelayed(1L, new Runnable() {
            @Override
            public final void run() {
                updateVipVisibility(true);
            }
        });
    }

    /**
     * VIP users never see the VIP bar. With playing false the bar is hidden; with true it shows
     * when the current song, or the rate the player picked for it, is VIP.
     */
    private void updateVipVisibility(boolean playing) {
        if (this.vipLayout != null) {
            if (LoginManager.getInstance().refreshVipService()) {
                this.vipLayout.setVisibility(View.GONE);
            } else if (playing) {
                // A bubble left up while the controls are hidden is made invisible here.
                if (this.controllerView.getVisibility() != View.VISIBLE && this.popView != null) {
                    this.popView.setVisibility(View.INVISIBLE);
                }
                MusicPlayer player = MusicPlayer.getInstance();
                MusicBean bean = player.getCurrentBean();
                boolean zqVip;
                if (bean != null && (bean.isVip() || player.getRateOf(bean).isVip())) {
                    zqVip = true;
                } else {
                    zqVip = false;
                }
                if (zqVip) {
                    this.vipLayout.setVisibility(View.VISIBLE);
                } else {
                    this.vipLayout.setVisibility(View.GONE);
                }
            } else {
                this.vipLayout.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isControllable() {
        return this.seekEnabled && this.ready;
    }

    /**
     * Starts a fast seek only when none is running and seekPosition is zero or less. It shows the
     * controls and seek label, starts from the player's position, drops pending message 8 and
     * restarts seekRunnable so only one tick chain runs.
     */
    public final void startFastSeek(int step) {
        if (isControllable() && this.seekPosition <= 0 && this.seekStep == 0) {
            showControls(3000);
            this.savedPosition = MVPlayController.getInstance().currentIndex;
            this.seekPosition = MusicPlayer.getInstance().getPosition();
            this.seekStep = step;
            this.seekTimeText.setVisibility(View.VISIBLE);
            this.handler.removeMessages(8);
            this.handler.removeCallbacks(this.seekRunnable);
            this.handler.post(this.seekRunnable);
        }
    }

    /**
     * Shows the ring button only for a song with a ring. When the bubble is up, it re-reads the
     * quality button's position 30 ms later and re-applies the bubble's background.
     */
    public final void setRingVisible(boolean curHasRing) {
        if (this.ringButton != null) {
            if (!curHasRing) {
                this.ringButton.setVisibility(View.GONE);
            } else {
                this.ringButton.setVisibility(View.VISIBLE);
            }
            if (this.popView != null && this.popView.getVisibility() == View.VISIBLE) {
                this.popView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (MusicController.this.popView != null) {
                            MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
                            MusicController.this.popView.setBackgroundResource((bean == null || bean.isZqFree()) ? R.drawable.ico_music_vip_pop : R.drawable.ico_music_np_pop);
                            MusicController.this.popView.setLayoutParams(MusicController.this.getPopParam());
                        }
                    }
                }, 30);
            }
        }
    }

    /**
     * Runs the controller's delayed UI work by message code; codes without a case fall to the
     * default and do nothing.
     */
    private final class MusicHandler extends Handler {
        private final WeakReference<MusicController> controllerRef;

        MusicHandler(MusicController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Messages are dropped once the referenced controller is gone.
            if (controllerRef.get() != null) {
                switch (msg.what) {
                    // Full hide: slides the panel out, hides the list, arrow and bubble, clears
                    // controllerVisible so showControls works again, and shows the VIP bar.
                    case 1:
                        if (controllerView.getVisibility() == View.VISIBLE) {
                            controllerView.startAnimation(slideOutAnimation);
                            if (songListShown) {
                                songListView.startAnimation(alphaOutAnimation);
                                songListView.setVisibility(View.GONE);
                            }
                            if (moreVisible) {
                                moreArrow.setVisibility(View.GONE);
                            }
                            controllerView.setVisibility(View.GONE);
                        }
                        if (popView != null && !LoginManager.getInstance().refreshVipService() && hasChargeRate && popView.getVisibility() == View.VISIBLE) {
                            popView.startAnimation(slideOutAnimation);
                            popView.setVisibility(View.GONE);
                        }
                        controllerVisible = false;
                        updateVipVisibility(true);
                        return;
                    // Like code 1, but controllerVisible and the VIP bar are left unchanged.
                    case 21:
                        if (controllerView.getVisibility() == View.VISIBLE) {
                            controllerView.setVisibility(View.GONE);
                            controllerView.startAnimation(slideOutAnimation);
                            if (songListShown) {
                                songListView.startAnimation(alphaOutAnimation);
                                songListView.setVisibility(View.GONE);
                            }
                            if (moreVisible) {
                                moreArrow.setVisibility(View.GONE);
                            }
                        }
                        if (popView != null && !LoginManager.getInstance().refreshVipService() && hasChargeRate && popView.getVisibility() == View.VISIBLE) {
                            popView.startAnimation(slideOutAnimation);
                            popView.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    // Loads the next rotating background: entry bgSwitchCount modulo the list
                    // size, into bgImage1 on odd counts and bgImage2 on even ones. Example with
                    // three URLs: counts 0, 1, 2, 3 load URLs 0, 1, 2, 0 into views 2, 1, 2, 1.
                    case 22:
                        if (backgroundUrls == null || backgroundUrls.size() == 0) {
                            return;
                        }
                        if (bgReady) {
                            String url = backgroundUrls.get(bgSwitchCount % backgroundUrls.size());
                            bgReady = false;
                            if (bgSwitchCount % 2 == 1) {
                                loadBackground(bgImage1, url);
                            } else {
                                loadBackground(bgImage2, url);
                            }
                            bgSwitchCount++;
                            return;
                        }
                        // an image is still loading; switch right after it arrives
                        firstSwitch = true;
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
