/*
 * Hangs a bottom control bar over an anchor view for an ijk media player, with play/pause, 5 s
 * back and 15 s forward jumps, next/previous, cycle mode, an MV list, a seek bar and a loading
 * dialog that shows network speed. setAnchorView inflates the layout and wires it in initViews,
 * and setPlayer supplies the player; both must happen before key, touch or player events arrive.
 * Key, touch and player callbacks call showController, which shows the bar and queues a UI_SEEKBAR
 * hide message on ControllerHandler. While the bar is shown and the player runs, the handler's
 * UI_PROGRESS loop keeps the bar and time labels current. The player's buffering and info
 * callbacks show or hide the loading dialog and feed the buffered percent into the secondary
 * progress.
 */
package com.iflytek.challenge.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MvListAdapter;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.DrawableTextView;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.SpeedDownloadDialog;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerControllerView extends FrameLayout implements
		IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

	/**
	 * Sent as the "rates" argument by RatesOnClickListener, which casts it to Serializable, so the
	 * list assigned here must be serializable.
	 */
	public List<Integer> rates;
	public MarqueeTextView typeText;
	public TextView titleText;
	public DrawableTextView qualityButton;
	public boolean controllerEnabled = true;
	/**
	 * Stays null until setPlayer; dispatchKeyEvent consumes every key and the handler drops every
	 * message while it is unset.
	 */
	private StatefulIjkPlayer player;
	private View rootView;
	public Context context;
	private ViewGroup anchorView;

	/**
	 * Set by showController and cleared by the UI_SEEKBAR message. While it is true,
	 * showController does nothing, and the progress loop only keeps running while it is true.
	 */
	private boolean controllerShowing;
	private DrawableTextView pauseButton;
	private DrawableTextView forwardButton;
	private DrawableTextView rewindButton;
	private DrawableTextView nextButton;
	private DrawableTextView lastSongButton;
	private DrawableTextView cycleButton;
	private ProgressBar progressBar;
	private TextView durationText;
	private TextView currentTimeText;
	protected ImageView pauseBgView;
	private RecyclerView recyclerView;
	protected View controlBar;
	/**
	 * True from the start of a seek-bar drag until its end; it stops the progress loop so timed
	 * refreshes do not move the thumb under the user.
	 */
	private boolean userDragging;
	private boolean seekVisible;
	private boolean seekHidden;
	/**
	 * Last buffered percent (0–100) from onBufferingUpdate; updateProgress multiplies it by 10 to
	 * fit the 0–1000 bar.
	 */
	private int bufferPercent;
	private SpeedDownloadDialog loadingDialog;
	private Animation showAnimation;
	private Animation hideAnimation;
	private SimpleDateFormat timeFormat;
	/**
	 * formatter writes into formatBuilder; formatTime empties the builder before each use so the
	 * returned string holds only the newest value.
	 */
	StringBuilder formatBuilder;
	Formatter formatter;

	private int maxVolume;
	private int currentVolume;

	/**
	 * The byte argument only picks this overload; its value is never read.
	 */
	private PlayerControllerView(Context context, byte unused) {
		super(context);
		this.context = context;
		seekVisible = true;
		Log.i("VideoControllerView", "VideoControllerView");
	}

	public PlayerControllerView(Context context) {
		this(context, (byte) 0);
		Log.i("VideoControllerView", "VideoControllerView");
	}

	public void setPlayer(StatefulIjkPlayer player) {
		this.player = player;
	}

	/**
	 * Only rebinds the views if setAnchorView has already inflated rootView; otherwise there is
	 * nothing to bind yet.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		if (rootView != null) {
			initViews(rootView);
		}
	}

	/**
	 * Views are inflated and wired before being added. The controller is then detached from any
	 * earlier parent and added to the anchor at the bottom, and showController does nothing
	 * visible until this has run.
	 */
	public void setAnchorView(View anchorView) {
		this.anchorView = (ViewGroup) anchorView;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Drops a bar from an earlier call, so calling this again replaces the bar instead of
		// stacking a second one.
		removeAllViews();
		// 获取底部控制bar布局
		rootView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mv_controller, null);
		initViews(rootView);
		addView(rootView, frameParams);

		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_bottom);
		hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_bottom);

		FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.BOTTOM);
		// A view may have only one parent; adding it to the anchor while still attached elsewhere
		// would throw IllegalStateException.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(PlayerControllerView.this);
		}
		this.anchorView.addView(this, controllerParams);
	}

	/**
	 * Acts only on ACTION_DOWN for keys that PluginVersionCheck accepts, and each such key pushes
	 * the auto-hide back by UI_HIDE_DELAY. The return value is true when the key was consumed or
	 * when the bar went from hidden to shown, so keys pressed while the bar is already up return
	 * false.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean dispatched = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& PluginVersionCheck.isVersionCompatible(keyCode)) {
			uiHandler.removeMessages(ControllerHandler.UI_SEEKBAR);
			uiHandler.sendEmptyMessageDelayed(ControllerHandler.UI_SEEKBAR,
					ControllerHandler.UI_HIDE_DELAY);
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				confirmExit();
				return true;
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_F4:
				break;
				// With the bar up, MENU hides it at once through a zero-delay UI_SEEKBAR.
				// Otherwise it falls through and is treated like the centre key.
				case KeyEvent.KEYCODE_MENU:
				if (controlBar.getVisibility() == VISIBLE) {
					uiHandler.removeMessages(ControllerHandler.UI_SEEKBAR);
					uiHandler.sendEmptyMessageDelayed(ControllerHandler.UI_SEEKBAR, 0);
					return true;
				}
				// 控制栏未显示时，按确认键处理
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				// pauseBgView is visible only while paused (see setPlayPauseView), so here
				// centre/enter resumes playback; otherwise the key just shows the bar.
				if (pauseBgView.getVisibility() == VISIBLE) {
					pauseButton.performClick();
					return true;
				}
				break;
				// Only repaints the button from the player's state; the actual pause for
				// MEDIA_PAUSE is done in dispatchKeyEvent.
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
				case KeyEvent.KEYCODE_F7:
				updatePlayPauseButton();
				return true;
				default:
				return dispatched;
			}
			// Reached by the arrow keys, F4, and centre/enter/menu when they were not consumed
			// above. The 3000 only counts as non-zero; the real hide delay is UI_HIDE_DELAY.
			dispatched = showController(3000);
		}
		return dispatched;
	}

	/**
	 * 按两次退出程序
	 */
	protected void confirmExit() {
		// The Activity finishes only when the guard reports a second press; on the first press it
		// runs the toast runnable. context must be an Activity for the cast.
		if (DoubleBackGuard.getInstance().checkExit(getExitTip())) {
			((Activity) context).finish();
		}
	}

	private Runnable getExitTip() {
		return new Runnable() {
			@Override
			public void run() {
				ToastUtils.show("再按一次退出播放");
			}
		};
	}

	/**
	 * Each call builds a new layout manager and adapter, replacing any list shown before;
	 * recyclerView must already be bound by initViews.
	 */
	public void setMvList(List<MV> mList) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		MvListAdapter adapter = new MvListAdapter(context, mList);
		recyclerView.setAdapter(adapter);
	}

	private void initViews(View view) {
		// The loading dialog opens as soon as views are bound; onPrepared or the end of buffering
		// in onInfo closes it.
		showLoading();
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_select);
		// The list is only filled here when MVPlayController already holds a non-empty list;
		// otherwise it stays empty until setMvList is called.
		List<MV> mvList = MVPlayController.getInstance().mvList;
		if (mvList != null && mvList.size() > 0) {
			setMvList(mvList);
		}

		controlBar = view.findViewById(R.id.rl_controller);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		typeText = (MarqueeTextView) view.findViewById(R.id.tv_type);
		durationText = (TextView) view
				.findViewById(R.id.media_controller_time);
		qualityButton = (DrawableTextView) view.findViewById(R.id.video_quality);
		View tv_divider = view.findViewById(R.id.tv_divider);

		// 播放暂停按钮
		pauseButton = (DrawableTextView) view
				.findViewById(R.id.media_controller_pause);
		if (pauseButton != null) {
			// Gives D-pad navigation a starting focus on play/pause.
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseClickListener);
		}
		pauseButton.setVisibility(View.VISIBLE);

		// 前进按钮
		forwardButton = (DrawableTextView) view
				.findViewById(R.id.media_controller_ffwd);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(forwardClickListener);
			if (!seekHidden)
				forwardButton.setVisibility(seekVisible ? View.VISIBLE
						: View.GONE);
		}
		forwardButton.setVisibility(View.VISIBLE);

		// 后退按钮
		rewindButton = (DrawableTextView) view
				.findViewById(R.id.media_controller_rew);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(rewindClickListener);
			if (!seekHidden)
				rewindButton
						.setVisibility(seekVisible ? View.VISIBLE : View.GONE);
		}
		rewindButton.setVisibility(View.VISIBLE);

		// 下一首
		nextButton = (DrawableTextView) view.findViewById(R.id.nextSong);
		// 上一首
		lastSongButton = (DrawableTextView) view.findViewById(R.id.lastSong);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MVPlayController.getInstance().playNext(false);
			}
		});

		lastSongButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MVPlayController.getInstance().playPrevious();
			}
		});

		cycleButton = (DrawableTextView) view.findViewById(R.id.video_cycle);
		cycleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateCycleMode(true);
			}
		});
		// false shows the current mode's icon without toggling it or showing a toast.
		updateCycleMode(false);

		// 进度条
		progressBar = (ProgressBar) view
				.findViewById(R.id.media_controller_progress);
		progressBar.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekBarListener);
			}
			// Progress is kept in thousandths of the duration; updateProgress and the seek
			// listener both convert to and from this 0–1000 scale.
			progressBar.setMax(1000);
		}

		pauseBgView = (ImageView) view.findViewById(R.id.pause_bg);

		currentTimeText = (TextView) view
				.findViewById(R.id.media_controller_time_current);
		currentTimeText.setVisibility(View.VISIBLE);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		typeText.setText("演唱会：");
		tv_divider.setVisibility(View.VISIBLE);
		// Speed readings only reach the UI while the loading dialog is showing; otherwise they are
		// dropped.
		NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
			@Override
			public void onSpeed(float rate) {
				if(loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.updateSpeed(NetSpeedMonitor.formatSpeed(rate));
				}
			}
		});
	}

	/**
	 * true toggles the mode through MVPlayController and toasts the new one; false only repaints
	 * the icon. If the mode matches no case, the icon is left as it is and any toast is empty.
	 */
	private void updateCycleMode(boolean updateMode) {
		CycleMode mode = updateMode ? MVPlayController.getInstance().toggleCycleMode() : MVPlayController.getInstance().cycleMode;
		String msg = "";
		switch(mode){
			case Random:
				cycleButton.setTopDrawable(R.drawable.ico_random);
				msg = "当前：随机播放";
				break;
			case RepeatAll:
				cycleButton.setTopDrawable(R.drawable.ico_cycle_list);
				msg = "当前：列表循环";
				break;
			case RepeatCurrent:
				cycleButton.setTopDrawable(R.drawable.ico_cycle_single);
				msg = "当前：单曲循环";
				break;
		}
		if(updateMode) ToastUtils.show(msg);
	}

	/**
	 * Wall-clock hours and minutes; the format object is built on first use and reused after that.
	 */
	private String getCurrentTime() {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat("HH:mm");
		}
		return timeFormat.format(new Date(System.currentTimeMillis()));
	}

	public void showLoading() {
		// Logs the caller's stack at error level on every call.
		Log.e("player-tt", Log.getStackTraceString(new Throwable()));
		// One dialog is created lazily and reused for every later show and hide.
		if (null == loadingDialog) {
			loadingDialog = (SpeedDownloadDialog) DialogHelper
					.createDownloadDialog(
							context,
							"努力为你加载中",
							new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(DialogInterface dialog,
													 int keyCode, KeyEvent event) {
									// Consumes every ACTION_DOWN so keys do not reach the player
									// under the dialog; BACK also goes through the double-press
									// exit check. Key-up events return false.
									boolean ret = false;
									if (event.getAction() == KeyEvent.ACTION_DOWN) {
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											confirmExit();
										}
										ret = true;
									}
									return ret;
								}
							});
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	public void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Show the controller on screen. Unless timeout is 0, it hides
	 * automatically after 10 seconds of inactivity.
	 */
	public boolean showController(int timeout) {
		// True only when the bar was hidden at entry. If anchorView is null the bar stays hidden
		// and controllerShowing stays false, but the button refresh, progress loop and hide timer
		// still run and true is still returned.
		boolean ret = false;
		if (!controllerShowing) {
			if (!controllerShowing && anchorView != null) {
				updateProgress();
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}

				if (controlBar.getVisibility() != View.VISIBLE) {
					controlBar.setVisibility(View.VISIBLE);
					controlBar.startAnimation(showAnimation);
				}
				controllerShowing = true;
			}
			updatePlayPauseButton();
			startProgressUpdate();
			Message msg = uiHandler.obtainMessage(ControllerHandler.UI_SEEKBAR);
			// With a zero timeout no hide is queued, but a hide that is already queued stays in
			// place.
			if (timeout != 0) {
				uiHandler.removeMessages(ControllerHandler.UI_SEEKBAR);
				uiHandler.sendMessageDelayed(msg,
						ControllerHandler.UI_HIDE_DELAY);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Removing before sending makes sure only one UI_PROGRESS loop is running at any time.
	 */
	public void startProgressUpdate() {
		uiHandler.removeMessages(ControllerHandler.UI_PROGRESS);
		uiHandler.sendEmptyMessage(ControllerHandler.UI_PROGRESS);
	}

	/**
	 * Handles the bar's timed UI work on the looper of the thread that built the view. UI_SEEKBAR
	 * hides the bar and clears controllerShowing, UI_HIDE only hides it, and UI_PROGRESS refreshes
	 * progress and queues itself again.
	 */
	private final class ControllerHandler extends Handler {
		private final WeakReference<PlayerControllerView> controllerRef;
		public static final int UI_SEEKBAR = 1;
		public static final int UI_HIDE = 21;
		public static final int UI_PROGRESS = 2;
		public static final int UI_HIDE_DELAY = 10 * 1000;

		public static final int UI_BUFFER_UPDATE = 8;

		ControllerHandler(PlayerControllerView mc) {
			controllerRef = new WeakReference<PlayerControllerView>(mc);
		}

		@Override
		public void handleMessage(Message msg) {
			int pos;
			final PlayerControllerView ref = controllerRef.get();
			// Drops every message once the view is gone or while no player is set.
			if (ref == null || ref.player == null) {
				return;
			}
			switch (msg.what) {
				case UI_SEEKBAR:
					if (controlBar.getVisibility() == View.VISIBLE) {
						controlBar.setVisibility(View.GONE);
						controlBar.startAnimation(hideAnimation);
					}
				// Cleared even when the bar was already gone, so the next showController call is
				// not blocked.
				controllerShowing = false;

				break;
				case UI_HIDE:
					if (controlBar.getVisibility() == View.VISIBLE) {
						controlBar.setVisibility(View.GONE);
						controlBar.startAnimation(hideAnimation);
					}
				break;
				case UI_PROGRESS:

				// The next refresh lands on the next whole second of playback: at position 12 340
				// ms the delay is 1000 − 340 = 660 ms. The loop stops while dragging, hidden or
				// paused, and startProgressUpdate starts it again.
				pos = ref.updateProgress();
				if (!ref.userDragging && ref.controllerShowing
						&& ref.player.isPlaying()) {
					msg = obtainMessage(UI_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
				case UI_BUFFER_UPDATE:
					if (loadingDialog != null) {
						loadingDialog.isShowing();
					}
				break;
			}
		}
	}

	/**
	 * Whole seconds only, with hours shown only when non-zero: 3 725 000 ms gives 3725 s and
	 * "1:02:05", while 65 000 ms gives "01:05".
	 */
	private String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		return hours > 0 ? formatter
				.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	public int updateProgress() {
		// Both values are in milliseconds. player must be set, because nothing here checks it for
		// null.
		int position = (int) player.getCurrentPosition();
		int duration = (int) player.getDuration();
		if (progressBar != null) {
			// A duration of 0 or less leaves the thumb where it was, while the time labels still
			// update; 90 000 of 180 000 ms gives 500.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = bufferPercent;
			progressBar.setSecondaryProgress(percent * 10);
		}
		if (durationText != null)
			durationText.setText(formatTime(duration));
		if (currentTimeText != null)
			currentTimeText.setText(formatTime(position));
		// The position is returned so the UI_PROGRESS loop can line up its next refresh.
		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		showController(3000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		showController(3000);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (player == null) {
			return true;
		}

		// Play/pause, play and stop/pause keys act only on the first down event (repeat count 0)
		// but are consumed on repeats and key-up too. Volume keys go to the children without
		// showing the bar; every other key shows the bar first and is then dispatched normally.
		int keyCode = event.getKeyCode();
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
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
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (uniqueDown && !player.isPlaying()) {
				player.start();
				updatePlayPauseButton();
				showController(3000);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown && player.isPlaying()) {
				player.pause();
				updatePlayPauseButton();
				showController(3000);
			}
			return true;
		}

		// 音量键不显示控制栏
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return super.dispatchKeyEvent(event);
		} else {
			showController(3000);
			return super.dispatchKeyEvent(event);
		}
	}

	private OnClickListener pauseClickListener = new OnClickListener() {
		public void onClick(View v) {
			togglePlayPause();
			showController(3000);
		}
	};

	public void updatePlayPauseButton() {
		if (rootView == null || pauseButton == null || player == null) {
			return;
		}
		// The argument is true when the player is not playing.
		setPlayPauseView(!player.isPlaying());
	}

	/**
	 * true shows the play icon, the "播放" label and the pause background; false shows the pause
	 * icon and hides the background. handleKeyDown relies on that background's visibility.
	 */
	protected void setPlayPauseView(boolean isPlaying) {
		int srcResId = isPlaying ? R.drawable.ico_bofang
				: R.drawable.ico_zanting;
		String txt = isPlaying ? "播放" : "暂停";
		Drawable top = getResources().getDrawable(srcResId);
		pauseButton.setCompoundDrawables(null, top, null, null);
		pauseButton.setText(txt);

		pauseBgView.setVisibility(isPlaying ? VISIBLE : GONE);
	}

	private void togglePlayPause() {
		if (null != player) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
				// The progress loop stops whenever playback pauses, so it has to be restarted on
				// resume.
				startProgressUpdate();
			}
			updatePlayPauseButton();
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// The bar is shown and any pending hide is cancelled for the length of the drag.
			showController(3600000);
			uiHandler.removeMessages(ControllerHandler.UI_SEEKBAR);

			// Stops the timed refresh so it does not move the thumb while the user drags.
			userDragging = true;
			uiHandler.removeMessages(ControllerHandler.UI_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {

			if (player == null || !fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			// Seeks on every change during the drag, not only on release. Progress 250 of a 200
			// 000 ms duration gives 50 000 ms.
			long duration = player.getDuration();
			long newposition = (duration * progress) / 1000L;
			player.seekTo((int) newposition);
			if (currentTimeText != null)
				currentTimeText.setText(formatTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			userDragging = false;
			updateProgress();
			updatePlayPauseButton();
			showController(3000);
			// The bar is still flagged as shown, so showController above did nothing; the hide
			// timer is therefore re-armed here directly.
			uiHandler.removeMessages(ControllerHandler.UI_SEEKBAR);
			uiHandler.sendEmptyMessageDelayed(ControllerHandler.UI_SEEKBAR,
					ControllerHandler.UI_HIDE_DELAY);
			startProgressUpdate();
		}
	};

	/**
	 * Only pause, forward, rewind and the progress bar follow this; next, previous and cycle stay
	 * as they are.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	private void sendBufferUpdate(int percent) {
		// Percents of 0 or less are never posted.
		if (percent > 0) {
			Message message = Message.obtain();
			message.arg1 = percent;
			message.what = ControllerHandler.UI_BUFFER_UPDATE;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * The volume values are only stored here; nothing in this class reads them.
	 */
	public int getCurrentVolume() {
		return currentVolume;
	}

	public void setCurrentVolume(int currentVolume) {
		this.currentVolume = currentVolume;
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	private OnClickListener rewindClickListener = new OnClickListener() {
		// Jumps 5000 ms back from the current position, then redraws the bar from what the player
		// reports.
		public void onClick(View v) {
			if (player == null) {
				return;
			}
			long pos;
			pos = player.getCurrentPosition();
			pos -= 5000;
			player.seekTo((int) pos);
			updateProgress();

			showController(3000);
		}
	};

	private OnClickListener forwardClickListener = new OnClickListener() {
		// Jumps 15 000 ms forward from the current position, then redraws the bar from what the
		// player reports.
		public void onClick(View v) {
			if (player == null) {
				return;
			}
			long pos;
			pos = player.getCurrentPosition();
			pos += 15000;
			player.seekTo((int) pos);
			updateProgress();

			showController(3000);
		}
	};

	/**
	 * Field initialisers run before the constructor body, so the handler exists before any method
	 * or listener can post to it.
	 */
	private ControllerHandler uiHandler = new ControllerHandler(this);

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// Kept for the secondary progress, which updateProgress draws on its next run.
		bufferPercent = percent;
		sendBufferUpdate(percent);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Returns false, so the error is reported as not handled here.
		return false;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		Log.e("player-info", what + "----" + extra);
		// 108813：缓冲进度信息，extra 为百分比
		if (what == 108813) {
			// Clamped so the percent never goes past 100.
			if (extra > 100) {
				extra = 100;
			}
			sendBufferUpdate(extra);
		} else if (player.isActiveState()) {
			if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
				showLoading();
			}
			if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
					|| what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				hideLoading();
				showController(3000);
			}
		}
		return false;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// The info listener is only registered once the player is prepared, so earlier info events
		// never reach onInfo. It also closes the loading dialog that initViews opened.
		mp.setOnInfoListener(this);
		hideLoading();
	}

}
