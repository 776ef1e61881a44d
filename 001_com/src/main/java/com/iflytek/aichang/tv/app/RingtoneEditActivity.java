/*
 * Lets the user pick a time window from a ringtone's audio, preview it with synced video and audio
 * players, and save it as a composed ringtone. onCreate reads the RingtoneDiyInfo extra. It then
 * either previews local material already held by RingtoneDiyHelper or downloads the material
 * through RingtoneSessionManager, whose callbacks drive a progress bar and, on completion, call
 * preparePreview. Sliding the time chooser pauses playback; on release it restarts both players
 * and stores the new window in the fields and in the shared diyInfo. Save first checks membership:
 * members compose at once, others see an order dialog, and a later successful order event also
 * starts composing.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.RingtoneDiyFinishEvent;
import com.iflytek.aichang.tv.app.events.RingtoneOrderStatusEvent;
import com.iflytek.aichang.tv.app.fragment.VideoRingDetailDialogFragment;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.RingtoneVipStatusRequest;
import com.iflytek.aichang.tv.model.RingtoneDiyInfo;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneDiyHelper;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneSessionManager;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneVipHelper;
import com.iflytek.aichang.tv.ringtone.player.AudioPlayer;
import com.iflytek.aichang.tv.ringtone.player.RingtonePlayer;
import com.iflytek.aichang.tv.widget.FrameTextView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.MusicView;
import com.iflytek.aichang.tv.widget.TextureRenderView;
import com.iflytek.aichang.tv.widget.timechoose.TimeIntervalChooseView;
import com.iflytek.utils.common.ThreadUtil;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.string.StringUtil;

import de.greenrobot.event.EventBus;

public class RingtoneEditActivity extends BaseActivity {
	private TextureRenderView renderView;
	private TextView tipText;
	private MarqueeTextView nameView;
	private TimeIntervalChooseView timeChooser;
	private FrameTextView saveButton;
	private LoadingImage composeLoading;
	private View downloadReminder;
	private ProgressBar downloadProgress;
	private TextView progressText;
	private MusicView musicView;

	private RingtonePlayer videoPlayer;
	private AudioPlayer audioPlayer;
	/**
	 * Material being edited. After preparePreview it is the same object as the shared diyInfo, so
	 * changes to it are visible through RingtoneDiyHelper.
	 */
	private RingtoneDiyInfo ringtoneInfo;

	/**
	 * Start and end of the selected window. They begin as 0 and the video duration, so the
	 * window's length matches the video.
	 */
	private long startTime;
	private long endTime;
	/**
	 * True until the first onResume, which follows onCreate, so that first resume does not
	 * schedule a second preview on top of the one onCreate starts.
	 */
	private boolean firstResume = true;


	public static void start(Context context, RingtoneDiyInfo info) {
		Intent intent = new Intent(context, RingtoneEditActivity.class);
		// onCreate reads the info back under this same key.
		intent.putExtra("materialInfo", info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ringtoneInfo = getIntent().getParcelableExtra("materialInfo");
		setContentView(R.layout.activity_ringtong_edit);
		renderView = (TextureRenderView) findViewById(R.id.txv_video);
		tipText = (TextView) findViewById(R.id.tip);
		timeChooser = (TimeIntervalChooseView) findViewById(R.id.time_chooser);
		// The chooser spans the whole audio but asks for a window as long as the video, for
		// example a 30 window out of 180.
		timeChooser.setTotalTime(ringtoneInfo.getAudioDuration());
		timeChooser.setDesireTime(ringtoneInfo.getVideoDuration());
		startTime = 0;
		endTime = ringtoneInfo.getVideoDuration();
		timeChooser.setSlideCallback(timeChooserListener);
		saveButton = (FrameTextView) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(saveClickListener);
		nameView = (MarqueeTextView) findViewById(R.id.ringtongName);
		composeLoading = (LoadingImage) findViewById(R.id.compose_loading);
		downloadReminder = findViewById(R.id.download_reminder);
		downloadProgress = (ProgressBar) downloadReminder.findViewById(R.id.update_progressbar);
		progressText = (TextView) downloadReminder.findViewById(R.id.progress_text);
		musicView = (MusicView) findViewById(R.id.music_anim);

		videoPlayer = new RingtonePlayer(true);
		videoPlayer.setRenderView(renderView);
		videoPlayer.callback = playerListener;
		audioPlayer = new AudioPlayer();
		audioPlayer.callback = audioPlayerListener;
		nameView.setText(ringtoneInfo.getRingtoneName());
		if (ringtoneInfo == null) {
			finish();
		} else if (RingtoneDiyHelper.getInstance().hasMaterial(ringtoneInfo.getVideoId())) {
			startTime = ringtoneInfo.getSelectedStartTime();
			endTime = ringtoneInfo.getSelectedEndTime();
			preparePreview(RingtoneDiyHelper.getInstance().diyInfo.getVideoLocalPath(),
					RingtoneDiyHelper.getInstance().diyInfo.getAudioLocalPath());
		} else {
			// 下载素材
			RingtoneSessionManager session = RingtoneSessionManager.getInstance();
			session.audioUrl = ringtoneInfo.getAudioUrl();
			session.videoUrl = ringtoneInfo.getVideoUrl();
			session.callback = downloadListener;
			session.start(1);
		}
		// Registered so onEventMainThread receives order results; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Both players are paused while the page is hidden. playbackRunnable rebuilds the preview
		// on the next resume.
		if (videoPlayer != null && videoPlayer.isPlaying()) {
			videoPlayer.pause();
		}
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!firstResume) {
			// Restarts the preview after a delay. onDestroy removes this runnable so it cannot run
			// after the page is gone.
			ThreadUtil.runDelayed(500, playbackRunnable);
		}
		firstResume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (videoPlayer != null) {
			videoPlayer.release();
		}
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		// Drop any pending restart and release the shared download session.
		ThreadUtil.removeCallbacks(playbackRunnable);
		RingtoneSessionManager.getInstance().release();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean onKey;
		// Left and right go to the time chooser only while it has focus. Otherwise the case falls
		// through to normal dispatch.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (timeChooser.hasFocus()) {
					onKey = timeChooser.dispatchKeyEvent(event);
					break;
				}
			default:
				onKey = super.dispatchKeyEvent(event);
				break;

		}
		return onKey;
	}

	/**
	 * Only a successful order starts composing. The spinner shows until composeListener hides it.
	 */
	public void onEventMainThread(RingtoneOrderStatusEvent event) {
		if (event.success) {
			// 已订购，进行导出
			showLoading(true);
			RingtoneDiyHelper.getInstance().startCompose(composeListener);
		}
	}

	private void showLoading(boolean toShow) {
		composeLoading.setVisibility(toShow ? View.VISIBLE : View.GONE);
	}

	private AudioPlayer.AudioPlayerCallback audioPlayerListener = new AudioPlayer.AudioPlayerCallback() {
		@Override
		public final void onPrepared() {
			// Both players and the note animation resume only when the video player already
			// reports playing. playerListener.onPrepared mirrors this with the roles swapped.
			if (videoPlayer != null && videoPlayer.isPlaying()) {
				videoPlayer.resume();
				audioPlayer.resume();
				musicView.animator.start();
			}
		}

		@Override
		public final void onError() {
			// On an audio error, the preview is rebuilt from local material if it exists, using
			// the window stored in ringtoneInfo.
			if (RingtoneDiyHelper.getInstance().hasMaterial(ringtoneInfo.getVideoId())) {
				startTime = ringtoneInfo.getSelectedStartTime();
				endTime = ringtoneInfo.getSelectedEndTime();
				String localVideo = RingtoneDiyHelper.getInstance().diyInfo.getVideoLocalPath();
				String localAudio = RingtoneDiyHelper.getInstance().diyInfo.getAudioLocalPath();
				preparePreview(localVideo, localAudio);
			}
		}
	};

	private RingtoneSessionManager.DownloadCallback downloadListener = new RingtoneSessionManager.DownloadCallback() {
		@Override
		public final void onStart() {
			// The bar is shown and reset only the first time, so a repeated onStart does not push
			// progress back to zero.
			if (downloadReminder.getVisibility() != View.VISIBLE) {
				downloadReminder.setVisibility(View.VISIBLE);
				downloadProgress.setProgress(0);
			}
		}

		@Override
		public final void onProgress(int progress) {
			downloadProgress.setProgress(progress);
			// progress goes straight to the bar and the label; for example, 40 fills the bar to 40
			// and formats 40 into ringtone_download_progress.
			progressText.setText(getString(R.string.ringtone_download_progress, progress));
		}

		@Override
		public final void onFailed() {
			// Both failure and timeout end with a toast and close the page, since there is nothing
			// to edit.
			ToastUtil.showToast(R.string.ringtone_material_download_failed);
			finish();
		}

		@Override
		public final void onComplete(String videoFile, String audioFile) {
			// The downloaded paths become the preview sources and, through preparePreview, the
			// stored local paths.
			preparePreview(videoFile, audioFile);
		}

		@Override
		public final void onTimeout() {
			ToastUtil.showToast(R.string.ringtone_material_download_time_out);
			finish();
		}
	};
	// 播放视频的回调
	private RingtonePlayer.PlayerCallback playerListener = new RingtonePlayer.PlayerCallback() {
		@Override
		public final void onPrepared() {
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				videoPlayer.resume();
				audioPlayer.resume();
				musicView.animator.start();
			}
		}

		@Override
		public final void onCompletion() {
			// When the video ends while the audio is still playing, the audio jumps back to the
			// window start and plays again.
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				audioPlayer.seekTo(startTime);
				audioPlayer.play();
			}
		}
	};

	// 裁剪铃声
	private TimeIntervalChooseView.SlideCallback timeChooserListener = new TimeIntervalChooseView.SlideCallback() {
		@Override
		public final void onSlideStart() {
			audioPlayer.pause();
			videoPlayer.pause();
			// 暂停音符动画
			MusicView view = musicView;
			// Animator pause() exists only from API 19, so older versions cancel the animation
			// instead, and onSlideEnd sets it up again.
			if (Build.VERSION.SDK_INT >= 19) {
				view.animator.pause();
			} else {
				view.animator.cancel();
			}
		}

		@Override
		public final void onSlideEnd(long start, long end) {
			// Audio seeks to the new window start, while the video restarts from position 0.
			audioPlayer.seekTo(start);
			RingtonePlayer player = videoPlayer;
			player.player.start();
			player.player.seekTo(0);
			// 恢复音符动画
			MusicView view = musicView;
			if (Build.VERSION.SDK_INT >= 19) {
				view.animator.resume();
			} else {
				// After a cancel, the animator is rebuilt before starting: a duration of 500, the
				// view's update listener, and reverse-forever repeat.
				view.animator.setDuration(500L);
				view.animator.addUpdateListener(view.updateListener);
				// Reversing and repeating forever, matching the animation's own setup.
				view.animator.setRepeatMode(ValueAnimator.REVERSE);
				view.animator.setRepeatCount(ValueAnimator.INFINITE);
				view.animator.start();
			}
			// The selection is kept both here and in the shared diyInfo, so resumes and
			// composition use it.
			startTime = start;
			endTime = end;
			RingtoneDiyHelper diyHelper = RingtoneDiyHelper.getInstance();
			// diyInfo is null until preparePreview has run, so a slide made before that only
			// updates the fields.
			if (diyHelper.diyInfo != null) {
				diyHelper.diyInfo.setSelectedStartTime(start);
				diyHelper.diyInfo.setSelectedEndTime(end);
			}
		}
	};
	// 请求代码合成铃声
	private DefaultResponseDelivery1.ResponseListener composeListener =
			new DefaultResponseDelivery1.ResponseListener() {

				@Override
				public void onResponseSuccess(Object result) {
					showLoading(false);
					// A negative request code makes the start behave like a plain startActivity,
					// so no result comes back.
					RingListActivity_.intent(RingtoneEditActivity.this).presetExtras().startForResult(-1);
					ToastUtil.showToast(R.string.ringtone_composing);
					finish();
					// Posted after finish so that other screens can react to the finished edit.
					EventBus.getDefault().post(new RingtoneDiyFinishEvent());
				}

				@Override
				public void onResponseFailed(Object result, boolean isTimeout) {
					// Failure and error only hide the spinner and show a toast, so the user stays
					// on the page and can press save again.
					ToastUtil.showToast(R.string.ringtone_compose_failed);
					showLoading(false);
				}

				@Override
				public void onResponseError(VolleyError error) {
					ToastUtil.showToast(R.string.ringtone_compose_failed);
					showLoading(false);
				}
			};

	private RingtoneVipHelper.VipCallback composeStateListener = new RingtoneVipHelper.VipCallback() {
		@Override
		public final void onStart() {
			showLoading(true);
		}

		@Override
		public final void onResult(boolean isVip, String hasOrder, String orderNo) {
			// Members go straight to composing and the spinner stays up. Others get the order
			// dialog built from the order flag and number, and a successful order later arrives
			// through onEventMainThread.
			if (isVip) {
				RingtoneDiyHelper.getInstance().startCompose(composeListener);
			} else {
				showLoading(false);
				// 未购买彩铃
				VideoRingDetailDialogFragment.newInstance(new VideoRingDetailDialogFragment.ExtraInfo(hasOrder, orderNo))
						.show(getSupportFragmentManager(), getClass().getSimpleName());
			}
		}

		@Override
		public final void onError(final String message) {
			showLoading(false);
			// Empty messages are not shown, so no blank toast appears.
			if (StringUtil.isNotEmpty(message)) {
				ToastUtil.showToast(message);
			}
		}
	};

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_save) {
				RingtoneVipHelper vipHelper = RingtoneVipHelper.getInstance();
				String phoneno = UserCenter.getInstance().getUserInfo().getPhoneno();
				RingtoneVipHelper.VipCallback callback = composeStateListener;
				// 取消上一次的会员状态查询
				if (vipHelper.statusRequest != null) {
					vipHelper.statusRequest.cancelRequest();
				}
				// callback is the non-null composeStateListener field. onStart shows the spinner
				// before the status request is posted, and the reply reaches the callback through
				// createStatusListener.
				if (callback != null) {
					callback.onStart();
					vipHelper.statusRequest = new RingtoneVipStatusRequest(phoneno,
							new DefaultResponseDelivery1<>(vipHelper.createStatusListener(callback)));
					vipHelper.statusRequest.postRequest();
				}
			}
		}
	};
	private Runnable playbackRunnable = new Runnable() {
		@Override
		public void run() {
			// Same restore as on an audio error: runs only when material is present and uses the
			// window saved in ringtoneInfo.
			if (RingtoneDiyHelper.getInstance().hasMaterial(ringtoneInfo.getVideoId())) {
				startTime = ringtoneInfo.getSelectedStartTime();
				endTime = ringtoneInfo.getSelectedEndTime();
				String localVideo = RingtoneDiyHelper.getInstance().diyInfo.getVideoLocalPath();
				String localAudio = RingtoneDiyHelper.getInstance().diyInfo.getAudioLocalPath();
				preparePreview(localVideo, localAudio);
			}
		}
	};

	private void preparePreview(final String videoFile, final String audioFile) {
		// The download UI is swapped for the editing UI, and the chooser gets focus so D-pad keys
		// move the window.
		downloadReminder.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		timeChooser.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		timeChooser.requestFocus();

		// Posted so the chooser's position is set to the saved start only after it has been laid
		// out.
		timeChooser.post(new Runnable() {
			@Override
			public void run() {
				timeChooser.setCurrentTime(ringtoneInfo.getSelectedStartTime());
			}
		});

		// The players get their sources after a delay. The audio is prepared to start at the saved
		// window start.
		ThreadUtil.runDelayed(500, new Runnable() {
			@Override
			public void run() {
				videoPlayer.setVideoPath(videoFile);
				audioPlayer.prepare(audioFile, ringtoneInfo.getSelectedStartTime());
			}
		});

		// Writing paths and selection back and publishing this info as diyInfo lets
		// hasMaterial and playbackRunnable restore the preview later.
		ringtoneInfo.setVideoLocalPath(videoFile);
		ringtoneInfo.setAudioLocalPath(audioFile);
		ringtoneInfo.setSelectedStartTime(startTime);
		ringtoneInfo.setSelectedEndTime(endTime);
		RingtoneDiyHelper.getInstance().diyInfo = ringtoneInfo;
	}

}
