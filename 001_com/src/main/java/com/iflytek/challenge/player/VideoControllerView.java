/*
 * Runs an on-screen playback controller for concert video: it inflates a layout over an anchor
 * view and drives a VideoPlayer from remote keys, touches and buttons. setPlayer and setAnchorView
 * must come first, because setAnchorView inflates and binds the views that most other methods use,
 * and bindViews only binds them when a banner is set. A Handler that holds the view weakly
 * sequences the work: auto-hide, progress ticks once a second while playing, and a delayed ad
 * lookup against the banner's content IDs. ConcertFragment.getConcertType(banner) splits the
 * behaviour: type 0 is live, with a clock and no seeking, and any other type is on-demand, with a
 * progress bar, seek buttons and scrubbing.
 */
package com.iflytek.challenge.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VisualAdapter;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.ConcertPlayActivity;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.http.entity.response.AdRotationResult;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.widget.AdRotationImage;
import com.iflytek.aichang.tv.widget.AudioListRecyclerView;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.DrawableTextView;
import com.iflytek.aichang.tv.widget.DownloadProgressDialog;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view containing controls for a MediaPlayer. Typically contains the buttons
 * like "Play/Pause", "Rewind", "Fast Forward" and a progress slider. It takes
 * care of synchronizing the controls with the state of the MediaPlayer.
 * <p/>
 * Call setPlayer() and setAnchorView() on the view you want the
 * VideoControllerView to pin itself to.
 */
public final class VideoControllerView extends FrameLayout implements
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

  /**
   * Message codes handled by ControllerHandler: hide the controller, tick the progress display,
   * and look up the ads for a play ID.
   */
  private static final    int    MSG_VIDEO_CONTROLLERVIEW_HIDE = 1;
  private static final    int    MSG_TIME_UPDATE = 2;
  private static final    int    MSG_GET_VIDEO_AD = 3;

  /**
   * Set true by the constructor; while seekButtonsLocked is false it decides in bindViews whether
   * the fast-forward and rewind buttons appear, and isSeekEnabled also requires it.
   */
  private boolean showSeekButtons;
  /**
   * When true, bindViews leaves the seek buttons with the visibility the layout gives them.
   */
  private boolean seekButtonsLocked;

  private VideoPlayer player;
  private ViewGroup anchorView;
  private View rootView;
  protected View controllerView;
  protected ImageView pauseBg;
  private AudioListRecyclerView audioList;
  public boolean active = true;
  /**
   * True from the moment showController reveals the controller until a hide message runs; it gates
   * the progress ticks and decides whether MENU hides or shows.
   */
  public boolean controllerShown;
  /**
   * Set by suppressHide and cleared at the start of every key event; while it is true, show()
   * returns false without revealing anything.
   */
  private boolean suppressAutoHide;
  /**
   * True while the user drags the SeekBar; during that time updateProgress leaves the labels alone
   * and the tick chain stops rescheduling.
   */
  private boolean seekDragging;
  /**
   * When true, MENU opens the main activity and bindViews shows the jump icon and the more button;
   * set it before setAnchorView so that bindViews sees it.
   */
  private boolean outJump = false;
  private OutJumpManager outJumpController;
  private SimpleDateFormat timeFormat;
  /**
   * Read as a 0–100 percentage and multiplied by 10 to fit the 0–1000 scale of the progress bar.
   */
  private int bufferPercent;
  private ProgressBar progressBar;
  private DrawableTextView pauseButton;
  @Deprecated
  private DrawableTextView fastForwardButton;
  @Deprecated
  private DrawableTextView rewindButton;
  private LinearLayout vipLayout;
  private DownloadProgressDialog loadingDialog;
  private TextView currentTimeText;
  private TextView totalTimeText;
  private TextView titleText;
  private AdRotationImage adImage;
  private TextView seekTimeText;
  private TextView buyText;
  private TextView typeText;
  private DrawableTextView screenButton;
  private DrawableTextView vrStateView;
  private Animation slideInAnim;
  private Animation slideOutAnim;

  private Animation alphaInAnim;
  private Animation alphaOutAnim;
  /**
   * Holds this view only through a WeakReference, so delayed messages still queued do not by
   * themselves keep the controller reachable.
   */
  private Handler handler = new ControllerHandler(this);
  private ImageView outJumpIcon;
  private DrawableTextView qualityButton;
  /**
   * 试看状态，决定是否显示vip购买入口
   */
  private Readiness trailer;

  public interface OnExitListener {
    void onExit();
  }

  /**
   * Cast to Activity in exit and to BaseActivity by the quality button, so the controller must be
   * created with an activity context; release sets it to null.
   */
  private Context context;
  private ConcertBanner banner;
  private DrawableTextView moreButton;

  /**
   * OutJumpManager is fetched and asked for its splash only the first time out-jump is turned on;
   * later calls just flip the flag.
   */
  public void setOutJump(boolean outJump) {
    this.outJump = outJump;
    if (outJump && null == outJumpController) {
      outJumpController = OutJumpManager.getInstance();
      outJumpController.requestSplash(7);
    }
  }

  public void setBanner(ConcertBanner banner) {
    this.banner = banner;
  }

  public OnExitListener exitListener;

  /**
   * Starts with the seek buttons shown; the public constructor also stores the banner, without
   * which bindViews binds nothing.
   */
  private VideoControllerView(Context context) {
    super(context);
    this.context = context;
    showSeekButtons = true;
    Log.i("VideoControllerView", "VideoControllerView");
  }

  public VideoControllerView(Context context, ConcertBanner banner) {
    this(context);
    this.banner = banner;
    Log.i("VideoControllerView", "VideoControllerView");
  }

  /**
   * The player is read without a null check by showController, refreshProgress, the playlist and
   * the rate dialog, so set it before any of these run.
   */
  public void setPlayer(VideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onFinishInflate() {
    // Rebinds only when setAnchorView has already inflated rootView; otherwise there is nothing to
    // bind yet.
    super.onFinishInflate();
    if (rootView != null) {
      bindViews(rootView);
    }
  }

  /**
   * Each call discards the previous layout, inflates and binds a fresh one (which also shows the
   * loading dialog), loads the four animations, and moves this view under the new anchor, which
   * must be a ViewGroup or the cast fails.
   */
  public void setAnchorView(View view) {
    this.anchorView = (ViewGroup) view;
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    // Clears any layout from an earlier call, so repeated anchoring does not stack controllers.
    removeAllViews();

    LayoutInflater inflate = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflate.inflate(R.layout.media_controller, null);
    bindViews(rootView);
    addView(rootView, frameParams);
    slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    alphaInAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_in);
    alphaOutAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_out);

    FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.BOTTOM);


    // A view that already has a parent cannot be added to another ViewGroup, so it is detached
    // from the old one first.
    if (this.getParent() != null)
    ((ViewGroup) this.getParent()).removeView(this);
    anchorView.addView(this, lps);
  }

  /**
   * Key entry point for the hosting screen. The order is: out-jump MENU, then the version check,
   * then the open playlist, which captures keys, then handleKeyAction, then restart the 10 s hide
   * timer, then the switch. When audioList is null the whole block is skipped and the key is still
   * reported as consumed.
   */
  public boolean handleKeyEvent(int keyCode, KeyEvent event) {
    if (outJump) {
      if (event.getAction() == KeyEvent.ACTION_DOWN &&
          event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
          OutJumpManager.openMainActivity(getContext());
        return true;
      }
    }
    suppressAutoHide = false;
    // Returning false hands any key that PluginVersionCheck rejects back to the caller untouched.
    if(!PluginVersionCheck.isVersionCompatible(keyCode)) {
      return false;
    }
    if (audioList != null) {
      // While the playlist is open, BACK or MENU fades it out and is consumed; every other key is
      // forwarded to the list for navigation.
      if (event.getAction() == KeyEvent.ACTION_DOWN && audioList.getVisibility() == VISIBLE) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
          audioList.startAnimation(alphaOutAnim);
          audioList.setVisibility(GONE);
        } else {
          return audioList.onKeyDown(keyCode, event);
        }
      } else {
        if (handleKeyAction(keyCode, event.getAction())) {
          return true;
        }
        // Every key that gets this far pushes the auto-hide back to a full 10 seconds from now.
        handler.removeMessages(MSG_VIDEO_CONTROLLERVIEW_HIDE);
        handler.sendEmptyMessageDelayed(MSG_VIDEO_CONTROLLERVIEW_HIDE, 10 * 1000);
        switch (keyCode) {
          case KeyEvent.KEYCODE_MENU:
            if (hideControllerIfShown()) {
              return true;
            }
            // fall through: a menu press with the controller hidden acts like a confirm key
          case KeyEvent.KEYCODE_DPAD_CENTER:
          case KeyEvent.KEYCODE_ENTER:
            // pauseBg is bound only in on-demand mode, where the seek buttons it checks are bound
            // as well; when paused and no control has focus, a confirm key resumes playback
            // through the pause button.
            if (null != pauseBg && pauseBg.getVisibility() == VISIBLE &&
                !pauseButton.hasFocus() && !rewindButton.hasFocus() && !fastForwardButton.hasFocus()
                && !this.qualityButton.hasFocus()) {
              pauseButton.performClick();
              return true;
            } else {
              if (this.getFocusedChild() != null) {
                this.getFocusedChild().performClick();
              }
            }
            break;
          // Navigation keys fall through to show(), so moving focus also reveals the controller.
          case KeyEvent.KEYCODE_DPAD_LEFT:
          case KeyEvent.KEYCODE_DPAD_RIGHT:
          case KeyEvent.KEYCODE_DPAD_DOWN:
          case KeyEvent.KEYCODE_DPAD_UP:
          case KeyEvent.KEYCODE_F4:
            break;
          case KeyEvent.KEYCODE_BACK:
            if (!hideControllerIfShown()) {
              exit();
            }
            return true;
          // Only refreshes the play/pause icon from the player's state; the player itself is not
          // paused here.
          case KeyEvent.KEYCODE_MEDIA_PAUSE:
          case KeyEvent.KEYCODE_F7:
            updatePlayPause();
            return true;
          default:
            return false;
        }
        // show() returns false when suppressed or already visible, and the caller can then handle
        // the key itself.
        return show();
      }
    }
    return true;
  }

  /**
   * Leaves only when DoubleBackGuard.shouldExit returns true for this press; it is given a
   * Runnable that shows a toast. A registered exitListener takes priority over finishing the host
   * activity.
   */
  protected void exit() {
    if (DoubleBackGuard.getInstance().shouldExit(getExitTip())) {
      if (exitListener != null) {
        exitListener.onExit();
      } else {
        ((Activity)context).finish();
      }
    }
  }

  private Runnable getExitTip() {
    return new Runnable() {
      @Override
      public void run() {
        ToastUtils.logAndShow("再按一次退出播放");
      }
    };
  }

  /**
   * Hides through a zero-delay handler message rather than inline, so the same path also clears
   * controllerShown and updates the VIP strip; any pending hide is replaced. Returns whether the
   * controller was visible.
   */
  protected boolean hideControllerIfShown() {
    if (controllerView.getVisibility() == View.VISIBLE) {
      handler.removeMessages(MSG_VIDEO_CONTROLLERVIEW_HIDE);
      handler.sendEmptyMessageDelayed(MSG_VIDEO_CONTROLLERVIEW_HIDE, 0);
      return true;
    }
    return false;
  }

  @SuppressWarnings("deprecation")
  private void bindViews(View contentView) {
    showLoading();
    if (null != banner) {
      outJumpIcon = (ImageView) contentView.findViewById(R.id.out_jump_mv_top_icon);
      moreButton = (DrawableTextView) contentView.findViewById(R.id.video_more);
      if (outJump) {
        outJumpIcon.setVisibility(View.VISIBLE);
        moreButton.setVisibility(VISIBLE);
        moreButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            OutJumpManager.openMainActivity(getContext());
          }
        });
        // Ten seconds after binding, the jump icon slides right by its own width.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            outJumpIcon.animate().translationX(outJumpIcon.getWidth());
          }
        }, 10 * 1000);
      }
      audioList = (AudioListRecyclerView) contentView.findViewById(R.id.rv_visual);
      vrStateView = (DrawableTextView) contentView.findViewById(R.id.vr_state);
      controllerView = contentView.findViewById(R.id.rl_controller);
      titleText = (TextView) contentView.findViewById(R.id.tv_title);
      titleText.setText(banner.activityName);
      typeText = (TextView) contentView.findViewById(R.id.tv_type);
      screenButton = (DrawableTextView) contentView.findViewById(R.id.video_screen);
      totalTimeText = (TextView) contentView.findViewById(R.id.media_controller_time);
      // startProgressUpdate, updateProgress and the SeekBar listener all read contentType, so it
      // must be set here before any of them run.
      contentType = ConcertFragment.getConcertType(banner);
      qualityButton = (DrawableTextView)contentView.findViewById(R.id.video_quality);
      seekTimeText = (TextView) contentView.findViewById(R.id.txt_seek_time);
      seekTimeText.setVisibility(INVISIBLE);
      View divider = contentView.findViewById(R.id.tv_divider);

      if (contentType != 0) { //点播
        isConcertMode = true;
        pauseButton = (DrawableTextView) contentView.findViewById(R.id.media_controller_pause);
        if (pauseButton != null) {
          pauseButton.requestFocus();
          pauseButton.setOnClickListener(playClickListener);
          pauseButton.setVisibility(View.VISIBLE);
        }

        fastForwardButton = (DrawableTextView) contentView.findViewById(R.id.media_controller_ffwd);
        if (fastForwardButton != null) {
          fastForwardButton.setOnClickListener(forwardClickListener);
          if (!seekButtonsLocked) {
            fastForwardButton.setVisibility(showSeekButtons ? View.VISIBLE : View.GONE);
          }
        }

        rewindButton = (DrawableTextView) contentView.findViewById(R.id.media_controller_rew);
        if (rewindButton != null) {
          rewindButton.setOnClickListener(rewindClickListener);
          if (!seekButtonsLocked) {
            rewindButton.setVisibility(showSeekButtons ? View.VISIBLE : View.GONE);
          }
        }

        // A max of 1000 makes progress per mille: position 30000 of 120000 ms maps to 250.
        progressBar = (SeekBar) contentView.findViewById(R.id.media_controller_progress);
        progressBar.setVisibility(View.VISIBLE);
        if (progressBar != null) {
          if (progressBar instanceof SeekBar) {
            SeekBar seeker = (SeekBar) progressBar;
            seeker.setOnSeekBarChangeListener(seekBarListener);
          }
          progressBar.setMax(1000);
        }
        pauseBg = (ImageView) contentView.findViewById(R.id.pause_bg);
        currentTimeText = (TextView) contentView.findViewById(R.id.media_controller_time_current);
        currentTimeText.setVisibility(View.VISIBLE);
        // The builder and formatter exist only after an on-demand bind, and formatTime writes into
        // them.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        typeText.setText("演唱会：");
        divider.setVisibility(VISIBLE);
      } else {
        typeText.setText("正在直播：");
        // In live mode the total-time label shows the wall-clock HH:mm once, at bind time; it is
        // not refreshed afterwards.
        totalTimeText.setText(getCurrentTime());
      }

      vipLayout = (LinearLayout) contentView.findViewById(R.id.ll_vip);
      if (vipLayout != null) {
        vipLayout.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            MvPlayConfig.MvPlayConfigHolder.getInstance().openVipPurchase();
          }
        });
      }
      buyText = (TextView) contentView.findViewById(R.id.tv_buy);
      // Replaces the layout's purchase label with the one from settings, but only when that one is
      // non-empty.
      String buyMessage = SettingsManager.getInstance().getBuyVip();
      if (!TextUtils.isEmpty(buyMessage)) {
        buyText.setText(buyMessage);
      }
      adImage = (AdRotationImage) contentView.findViewById(R.id.ad_image);
    }
  }

  /**
   * The lookup runs after 500 ms in ControllerHandler's MSG_GET_VIDEO_AD case; earlier pending
   * requests are not cancelled, so each call queues its own lookup.
   */
  public void requestAdForPlayId(String playId) {
    Message msg = handler.obtainMessage();
    msg.what = MSG_GET_VIDEO_AD;
    msg.obj = playId;
    handler.sendMessageDelayed(msg, 500);
  }

  /**
   * 刷新VIP高气显示状态
   * @param vipVisible vip布局的预置状态
   * @return 是否显示vip广告
   */
  private boolean updateVipView(boolean vipVisible) {
    if (vipLayout == null) return false;
    if (LoginManager.getInstance().refreshVipService()) {
      vipLayout.setVisibility(GONE);
    } else {
      if (!vipVisible) {
        vipLayout.setVisibility(GONE);
      } else {
        if (trailer != null && trailer.showLaunchView()) {
          vipLayout.setVisibility(VISIBLE);
          return true;
        } else {
          vipLayout.setVisibility(GONE);
        }
      }
    }
    return false;
  }

  /**
   * Polls every 100 ms until bindViews has assigned the fast-forward button, so a call made before
   * binding is deferred rather than dropped.
   */
  public void hideFastButtons() {
    if (fastForwardButton == null) {
      postDelayed(new Runnable() {
        @Override
        public void run() {
          hideFastButtons();
        }
      }, 100);
    } else {
      fastForwardButton.setVisibility(GONE);
      rewindButton.setVisibility(GONE);
    }
  }

  /**
   * The formatter is created once and reused; HH gives 24-hour time in the default locale.
   */
  private String getCurrentTime() {
    if (null == timeFormat) {
      timeFormat = new SimpleDateFormat("HH:mm");
    }
    return timeFormat.format(new Date(System.currentTimeMillis()));
  }

  /**
   * The dialog is created once and then reused. Its key listener consumes every key-down, so keys
   * do not reach the player while loading, but BACK still calls exit so the user can leave.
   */
  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = (DownloadProgressDialog) DialogHelper
          .createProgressDialog(context, "努力为你加载中", new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                  exit();
                }
                return true;
              }
              return false;
            }
          });
    }
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  public void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Show the controller on screen. It will go away automatically after
   * 10 seconds of inactivity.
   */

  public boolean show() {
    if (suppressAutoHide) {
      return false;
    } else {
      return showController(3000);
    }
  }

  /**
   * Acts only when the pause button was bound by an on-demand bind but the banner's type now reads
   * 0, for example after setBanner. It hides the seek controls and clears isConcertMode, which
   * also disables scrubbing.
   */
  private void hideRewindControls() {
    if (pauseButton != null && ConcertFragment.getConcertType(banner) == 0) {
      pauseButton.setVisibility(GONE);
      rewindButton.setVisibility(GONE);
      fastForwardButton.setVisibility(GONE);
      progressBar.setVisibility(GONE);
      isConcertMode = false;
    }
  }

  /**
   * When hidden, it refreshes the progress, focuses the first visible of pause, quality or screen,
   * slides the panel in and marks it shown. It then hides the VIP strip, syncs the icon and
   * restarts the ticks. A timeout of 0 leaves any pending hide in place; when already shown it
   * does nothing and returns false.
   */
  public boolean showController(final int timeout) {
    if (!controllerShown) {
      if (!controllerShown && anchorView != null) {
        refreshProgress();
        if (pauseButton != null && pauseButton.getVisibility() == View.VISIBLE) {
          pauseButton.requestFocus();
        } else if (qualityButton != null && qualityButton.getVisibility() == VISIBLE) {
          qualityButton.requestFocus();
        } else if (screenButton.getVisibility() == View.VISIBLE) {
          screenButton.requestFocus();
        }
        hideRewindControls();
        if (controllerView.getVisibility() != View.VISIBLE) {
          controllerView.setVisibility(View.VISIBLE);
          controllerView.startAnimation(slideInAnim);
        }
        controllerShown = true;
      }
      updateVipView(false);
      updatePlayPause();
      startProgressUpdate();
      Message msg = handler.obtainMessage(MSG_VIDEO_CONTROLLERVIEW_HIDE);
      if (timeout != 0) {
        handler.removeMessages(MSG_VIDEO_CONTROLLERVIEW_HIDE);
        handler.sendMessageDelayed(msg, 10 * 1000);
      }
      return true;
    }
    return false;
  }

  /**
   * The mode of the concert.  Currently seek is disabled in live mode.
   */
  private boolean isConcertMode = false;

  /**
   * A click toggles playback and keeps the controller on screen so the new state can be seen.
   */
  private View.OnClickListener playClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      togglePlayPause();
      showController(3000);
    }
  };

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
      // A large timeout only keeps the hide scheduled; because the controller is usually already
      // shown this returns early, and the ticks are then stopped so they do not move the thumb
      // against the drag.
      showController(3600000);
      seekDragging = true;
      // remove progress updates
      handler.removeMessages(MSG_TIME_UPDATE);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      // Live content and programmatic setProgress calls are ignored; only user drags seek.
      if (player == null || contentType == 0 || !fromuser) {
        // We're not interested in programmatically generated changes to
        // the progress bar's position.
        return;
      }

      long duration = player.getDuration();
      // Per mille back to milliseconds, e.g. 250 of a 200000 ms clip gives 50000. The long keeps
      // duration × 1000 from overflowing int, which happens beyond about 35 minutes of media.
      long newposition = (duration * progress) / 1000L;
      player.seekTo((int) newposition);

      if (currentTimeText != null) {
        currentTimeText.setText(formatTime((int) newposition));
        seekTimeText.setText(currentTimeText.getText());
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
      // Clears the drag flag before refreshProgress; otherwise updateProgress would skip the label
      // update.
      seekDragging = false;
      refreshProgress();
      updatePlayPause();
      showController(3000);
      // Ensure that progress is properly updated in the future,
      // the call to show() does not guarantee this because it is a
      // no-op
      // if we are already showing.
      startProgressUpdate();
    }
  };

  /**
   * Steps back 5% of the duration: with 600000 ms the step is 30000, and a position of 10000 gives
   * -20000, which is clamped to 0.
   */
  private View.OnClickListener rewindClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (player != null) {
        int duration = player.getDuration();
        int deltaSeek = duration * 50 / 1000;
        int newPosition = player.getCurrentPosition() - deltaSeek;

        if (newPosition < 0) {
          newPosition = 0;
        }

        player.seekTo(newPosition);
        refreshProgress();
        showController(3000);
      }
    }
  };

  /**
   * Steps forward 5% of the duration; if that passes the end it lands one second before it. With
   * 600000 ms and a position of 590000, the target 620000 becomes 599000.
   */
  private View.OnClickListener forwardClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (player != null) {
        int duration = player.getDuration();
        int deltaSeek = duration * 50 / 1000;
        int newPosition = player.getCurrentPosition() + deltaSeek;


        if (newPosition > duration) {
          newPosition = duration - 1000;
        }

        player.seekTo(newPosition);
        refreshProgress();
        showController(3000);
      }
    }
  };

  StringBuilder formatBuilder;

  Formatter formatter;

  /**
   * Formatter appends to formatBuilder, so the builder is cleared before each call. For example,
   * 3723000 ms gives "1:02:03" and 65000 ms gives "01:05".
   */
  private String formatTime(int timeMs) {
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    formatBuilder.setLength(0);
    return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
        seconds).toString() : formatter.format("%02d:%02d",
        minutes, seconds).toString();
  }

  ////////////////////////////////////////////////////
  //////////// PROGRESS BAR AND PROGRESS UPDATE CLASSES ////////////
  //////////////////////////////////////////////////
  private int contentType;

  /**
   * Removes any queued tick before sending, so only one self-rescheduling tick chain ever runs;
   * live content gets no ticks.
   */
  public void startProgressUpdate() {
    if (contentType != 0) {
      // create a message that will run and then cause itself to be redisplayed
      handler.removeMessages(MSG_TIME_UPDATE);
      handler.sendEmptyMessage(MSG_TIME_UPDATE);
    }
  }

  /**
   * Reports the player's position through updateProgress, so its result is 0 for live content or
   * while dragging.
   */
  public int refreshProgress() {
    return updateProgress(player.getCurrentPosition());
  }

  /**
   * Clamps the position to [0, duration] and maps it to per mille. It then places the seek-time
   * label centred over the thumb, keeps the label inside the bar, and sets buffered progress. It
   * returns the position it displayed, which the tick uses to line up with the next whole second.
   */
  public int updateProgress(int position) {
    position = Math.max(0, Math.min(position, player.getDuration()));

    if (player == null || seekDragging || contentType == 0) {
      position = 0;
    }


    if (player != null && !seekDragging && contentType != 0) {

      // use long to avoid overflow
      int duration = player.getDuration();
      if (progressBar != null) {
        if (duration > 0) {
          long pos = (1000L * position) / duration;
          progressBar.setProgress((int) pos);

          final int max = progressBar.getMax();
          // With max 1000, progress 250 and an 800 px bar, scale is 0.25 and the offset is 200 px;
          // a 100 px label is shifted 50 px left to centre it, then kept within [0, 700].
          float scale = max == 0 ? 0.0f : progressBar.getProgress() * 1.0f / max;

          final int thumbOffset = seekTimeText.getMeasuredWidth();
          int seekBarWidth = progressBar.getMeasuredWidth();
          int pixelOffset = (int) (scale * seekBarWidth);

          int x = progressBar.getLeft() + pixelOffset - thumbOffset / 2;
          x = Math.max(0, Math.min(x, seekBarWidth - thumbOffset));
          seekTimeText.setTranslationX(x);
        }
        int percent = bufferPercent;
        progressBar.setSecondaryProgress(percent * 10);
      }
      if (totalTimeText != null) {
        totalTimeText.setText(formatTime(duration));
      }
      if (currentTimeText != null) {
        currentTimeText.setText(formatTime(position));
        seekTimeText.setText(currentTimeText.getText());
      }
    }
    return position;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch reveals the controller, and returning true consumes every touch that reaches it.
    showController(3000);
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    showController(3000);
    return false;
  }

  /**
   * Second key path, used through normal view dispatch. A null player swallows every key. Play,
   * pause and toggle keys act only on the first key-down, so holding one does not flip playback
   * repeatedly; all other keys go to super so that focus navigation and volume still work.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (outJump) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
          OutJumpManager.openMainActivity(getContext());
        return true;
      }
    }
    suppressAutoHide = false;
    if (player == null) return true;

    int keyCode = event.getKeyCode();
    final boolean uniqueDown = event.getRepeatCount() == 0
        && event.getAction() == KeyEvent.ACTION_DOWN;
    // This branch dereferences audioList, which bindViews assigns; closing the playlist here also
    // lets the VIP strip reappear.
    if (getContext() instanceof ConcertPlayActivity
        && event.getAction() == KeyEvent.ACTION_DOWN
        && audioList.getVisibility() == VISIBLE) {
      if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
        audioList.startAnimation(alphaOutAnim);
        audioList.setVisibility(GONE);
        updateVipView(true);
      } else {
        return super.dispatchKeyEvent(event);
      }
    } else {
      if (handleKeyAction(keyCode, event.getAction())) {
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
          || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
          || keyCode == KeyEvent.KEYCODE_SPACE) {
        if (uniqueDown) {
          togglePlayPause();
          showController(3000);
          if (pauseButton != null) {
            pauseButton.requestFocus();
          }
        }
      } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
        if (uniqueDown && !player.isPlaying()) {
          player.start();
          updatePlayPause();
          showController(3000);
        }
      } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
        if (uniqueDown && player.isPlaying()) {
          player.pause();
          updatePlayPause();
          showController(3000);
        }
      } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
          || keyCode == KeyEvent.KEYCODE_VOLUME_UP
          || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
        return super.dispatchKeyEvent(event);
      } else {
        return super.dispatchKeyEvent(event);
      }
    }
    return true;
  }

  /**
   * 处理确认、菜单和返回键
   * @param keyCode 自定义回调按键
   * @param action 自定义回调按键操作
   * @return true表示当前操作已执行，false表示移交给默认的操作处理
   */
  private boolean handleKeyAction(int keyCode, int action) {
    if ((null == vipLayout
        || vipLayout.getVisibility() != VISIBLE
        || action != KeyEvent.ACTION_DOWN) ||
        (keyCode != KeyEvent.KEYCODE_ENTER &&
            keyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
      if (action == KeyEvent.ACTION_DOWN) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
          if (controllerShown) {
            hideControllerIfShown();
          } else {
            show();
          }
          return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (!hideControllerIfShown()) {
            exit();
          }
          return true;
        }
      }
    } else {
      if (pauseBg != null && pauseBg.getVisibility() == VISIBLE) {
        pauseButton.performClick();
      } else {
        MvPlayConfig.MvPlayConfigHolder.getInstance().openVipPurchase();
      }
      return true;
    }
    return false;
  }

  /**
   * Skips the update until the layout is bound, the pause button exists and a player is set.
   */
  public void updatePlayPause() {
    if (rootView != null && pauseButton != null && player != null) {
      setPlayPauseView(player.isPaused());
    }
  }

  /**
   * Paused shows the play icon and label plus the paused backdrop; pauseBg is bound only in
   * on-demand mode.
   */
  protected void setPlayPauseView(boolean pause) {
    int resId = pause ? R.drawable.ico_bofang : R.drawable.ico_zanting;
    String words = pause ? "播放" : "暂停";
    Drawable drawable = getResources().getDrawable(resId);
    //noinspection deprecation
    pauseButton.setCompoundDrawables(null, drawable, null, null);
    pauseButton.setText(words);
    pauseBg.setVisibility(pause ? VISIBLE : GONE);
  }

  /**
   * The tick chain stops itself once the player is not playing, so resuming has to restart it.
   */
  private void togglePlayPause() {
    if (player == null) {
      return;
    }

    if (player.isPlaying()) {
      player.pause();
    } else {
      player.start();
      startProgressUpdate();
    }
    updatePlayPause();
  }

  /**
   * Enables or disables each bound control, then reapplies hideRewindControls so that live content
   * never re-exposes the seek controls.
   */
  @Override
  public void setEnabled(boolean enabled) {
    if (pauseButton != null) {
      pauseButton.setEnabled(enabled);
    }
    if (fastForwardButton != null) {
      fastForwardButton.setEnabled(enabled);
    }
    if (rewindButton != null) {
      rewindButton.setEnabled(enabled);
    }
    if (progressBar != null) {
      progressBar.setEnabled(enabled);
    }
    hideRewindControls();
    super.setEnabled(enabled);
  }

  /**
   * Stored for callers only; nothing in this view reads the volume values.
   */
  private int currentVolume;

  public int getCurrentVolume() {
    return currentVolume;
  }

  public void setCurrentVolume(int currentVolume) {
    this.currentVolume = currentVolume;
  }

  private int maxVolume;

  public int getMaxVolume() {
    return maxVolume;
  }

  public void setMaxVolume(int maxVolume) {
    this.maxVolume = maxVolume;
  }

  @Override
  public void onBufferingUpdate(IMediaPlayer mp, int percent) {
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {
  }

  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    return false;
  }

  /**
   * Reacts only while the player is in a playback state: buffering start brings up the loading
   * dialog, and buffering end or the first rendered frame dismisses it and reveals the controller.
   * Returning false leaves the event to other handling.
   */
  @Override
  public boolean onInfo(IMediaPlayer mp, int what, int extra) {
    if (player.isInPlaybackState()) {
      if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
        showLoading();
      }
      if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
          || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        hideLoading();
        show();
      }
    }
    return false;
  }

  @Override
  public void onPrepared(IMediaPlayer mp) {
    // Registers this view for info events so that later buffering reaches onInfo.
    mp.setOnInfoListener(this);
    hideLoading();
  }

  /**
   * The controller's own prepared handling (onPrepared), for a screen whose prepared listener replaced the
   * controller's on the player.
   */
  public void onVideoPrepared() {
    player.setOnInfoListener(this);
    hideLoading();
  }

  public void setRateText(int lastRate) {
    qualityButton.setText(RatesDialogFragment.getShortLabel(lastRate));
  }

  /**
   * The quality button appears only when the banner has more than one rate URL. The dialog
   * fragment is reused by its "rates" tag, and the listener is attached only to a new fragment.
   * The current rate falls back to lastRate when the player reports -1, and
   * executePendingTransactions runs the show at once.
   */
  public void setRates(final int lastRate, final RatesDialogFragment.OnRateClickListener listener) {
    final List rateUrls = banner.rateUrls;
    if (rateUrls != null && rateUrls.size() > 1) {
      setRateText(lastRate);
      qualityButton.setVisibility(VISIBLE);
      qualityButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          final BaseActivity activity = (BaseActivity) VideoControllerView.this.context;
          Bundle bundle = new Bundle();
          bundle.putSerializable("rates", (Serializable)rateUrls);
          RatesDialogFragment fragment = (RatesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rates");
          if (fragment == null) {
            fragment = new RatesDialogFragment();
            fragment.rateClickListener = listener;
          }
          int rate = player.getCurrentRate();
          bundle.putSerializable("current", rate == -1 ? lastRate : rate);
          fragment.setArguments(bundle);
          fragment.show(activity.getSupportFragmentManager(), "rates");
          ((BaseActivity)context).getSupportFragmentManager().executePendingTransactions();
        }
      });
    }
  }

  /**
   * The screen button opens the playlist scrolled to and focused on the current item, then hides
   * the controller. Picking an item notifies the caller, plays that index and closes the list.
   */
  public void setPlaylist(List<ConcertID> data, final VisualAdapter.OnItemClickListener listener) {
    final VisualAdapter adapter = new VisualAdapter(context, data);
    final LinearLayoutManager lm = new LinearLayoutManager(context);
    screenButton.setVisibility(View.VISIBLE);
    screenButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        audioList.setVisibility(VISIBLE);
        audioList.startAnimation(alphaInAnim);
        audioList.scrollToPosition(player.getCurrentIndex());
        audioList.focusItem(player.getCurrentIndex());
        hideControllerIfShown();
      }
    });
    lm.setOrientation(LinearLayoutManager.VERTICAL);
    audioList.setLayoutManager(lm);
    audioList.setAdapter(adapter);
    adapter.clickListener = new VisualAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        listener.onItemClick(position);
        player.playAt(position);
        audioList.startAnimation(alphaOutAnim);
        audioList.setVisibility(GONE);
      }
    };
  }

  /**
   * Stops the speed monitor and drops the context and trailer; resetting and clearing the out-jump
   * controller lets a later setOutJump(true) request its splash again.
   */
  public void release() {
    NetSpeedMonitor.getInstance().stop();
    context = null;
    trailer = null;
    if (null != outJumpController) {
      outJumpController.reset();
      outJumpController = null;
    }
  }

  private static final class ControllerHandler extends Handler {
    private final WeakReference<VideoControllerView> outerRef;

    ControllerHandler(VideoControllerView _this) {
      outerRef = new WeakReference<VideoControllerView>(_this);
    }

    @Override
    public void handleMessage(Message msg) {
      VideoControllerView _this = outerRef.get();
      // Every case needs the player, so all messages are dropped until setPlayer has run or after
      // the view is collected.
      if (_this == null || _this.player == null) {
        return;
      }
      int pos;
      switch (msg.what) {
        // Besides sliding the panel out, this clears controllerShown and lets the VIP strip
        // appear, unless the playlist is covering the screen.
        case MSG_VIDEO_CONTROLLERVIEW_HIDE:
          // 播放控件是否可见
          if (_this.controllerView.getVisibility() == View.VISIBLE) {
            _this.controllerView.setVisibility(View.GONE);
            _this.controllerView.startAnimation(_this.slideOutAnim);
          }
          _this.controllerShown = false;
          // 演唱会控件是否可见
          if (_this.audioList.getVisibility() == View.VISIBLE) {
            _this.updateVipView(false);
          } else {
            _this.updateVipView(true);
          }
          break;
        case MSG_TIME_UPDATE:
          pos = _this.refreshProgress();
          if (_this.seekDragging || !_this.controllerShown || !_this.player.isPlaying()) {
            return;
          }
          msg = obtainMessage(MSG_TIME_UPDATE);
          // Aligns the next tick to the next whole second of media: at pos 12345 the delay is 655
          // ms, so the following tick lands at 13000.
          long delayMillis = 1000 - (pos % 1000);
          sendMessageDelayed(msg, delayMillis);
          break;
        // Hides the panel only; controllerShown and the VIP strip are left as they are.
        case MSG_VIDEO_CONTROLLERVIEW_HIDE + 20:
          if (_this.controllerView.getVisibility() == View.VISIBLE) {
            _this.controllerView.setVisibility(View.GONE);
            _this.controllerView.startAnimation(_this.slideOutAnim);
          }
          break;
        case MSG_GET_VIDEO_AD:
          if (!(msg.obj instanceof  String)) {
            return;
          }
          String playId = (String)msg.obj;
          if (null == playId || null == _this.banner || null == _this.banner.contentid)
              return;
          // Uses the first content ID that matches playId and has at least one ad picture, copies
          // its timing fields into an AdRotationResult and hands it to the ad image.
          for (ConcertID id : _this.banner.contentid) {
            if (playId.equals(id.playId)) {
              if (id.advPics != null && id.advPics.size() > 0) {
                AdRotationResult result = new AdRotationResult();
                result.advWheelTime = id.advWheelTime;
                result.advRevealTime = id.advRevealTime;
                result.advIntervalTime = id.advIntervalTime;
                result.advPics = id.advPics;
                _this.adImage.showAds(result);
                return;
              }
            }
          }
          break;
      }
    }
  }

  /**
   * Seeking is allowed only for on-demand content with seek buttons enabled.
   */

  private boolean isSeekEnabled() {
    return isConcertMode && showSeekButtons;
  }

  /**
   * Direction 0 means no scrub is running; a position of -1 means there is nothing to commit on
   * stop.
   */
  private int scrubDirection = 0;
  private int scrubPosition = -1;

  /**
   * Ignored when seeking is off or a scrub position above 0 is held. It reveals the controller,
   * snapshots the current position, shows the seek-time label and replaces the progress ticks with
   * the scrub loop.
   */
  public void startScrub(int direction) {
    if (!isSeekEnabled() || scrubPosition > 0) {
      return;
    }

    if (scrubDirection == 0) {
      showController(3000);
      scrubPosition = player.getCurrentPosition();
      scrubDirection = direction;
      seekTimeText.setVisibility(VISIBLE);
      handler.removeMessages(MSG_TIME_UPDATE);
      handler.removeCallbacks(scrubRunnable);
      handler.post(scrubRunnable);
    }
  }


  /**
   * Every 10 ms it moves 1% of the duration in the scrub direction and redraws, so a 600000 ms
   * clip moves 6000 ms per step. The player is not touched until stopScrub.
   */
  private final Runnable scrubRunnable = new Runnable() {
    @Override
    public void run() {
      if (!isSeekEnabled() || scrubDirection == 0) {
        return;
      }
      int duration = player.getDuration();
      int step = duration / 100;

      scrubPosition += scrubDirection * step;
      scrubPosition = Math.max(0, Math.min(scrubPosition, duration));
      updateProgress(scrubPosition);
      handler.postDelayed(this, 10);
    }
  };


  /**
   * Stops the loop and hides the label, then seeks once to the clamped scrub position if it
   * differs from the player's. It resets to -1 so that the next startScrub is accepted.
   */
  public void stopScrub() {
    handler.removeCallbacks(scrubRunnable);
    scrubDirection = 0;
    seekTimeText.setVisibility(INVISIBLE);
    if (scrubPosition < 0) {
      return;
    }
    scrubPosition = Math.max(0, Math.min(scrubPosition, player.getDuration()));

    if (isSeekEnabled() && scrubPosition != player.getCurrentPosition()) {
      player.seekTo(scrubPosition);
      refreshProgress();
      startProgressUpdate();
    }
    scrubPosition = -1;
  }

  /**
   * Hides at once and makes show() refuse until the next key event clears the flag.
   */
  public void suppressHide() {
    suppressAutoHide = true;
    hideControllerIfShown();
  }

  /**
   * With both the controller and the playlist hidden, it lets the VIP strip appear; before binding
   * it does nothing.
   */
  public void showIfHidden() {
    if (null == controllerView) {
      return ;
    }
    if (controllerView.getVisibility() != View.VISIBLE
        && audioList.getVisibility() != View.VISIBLE) {
      updateVipView(true);
    }
  }

  /**
   * A null argument is ignored, so an existing trailer state is kept.
   */
  public void setTrailer(Readiness readiness) {
    if (readiness != null) trailer = readiness;
  }

  /**
   * Shows the VR state label, which starts out hidden, with the given text.
   */
  public void setVrStateText(String text) {
    vrStateView.setText(text);
    vrStateView.setVisibility(View.VISIBLE);
  }

  public void setVRClickListener(View.OnClickListener listener) {
    vrStateView.setOnClickListener(listener);
  }
}
