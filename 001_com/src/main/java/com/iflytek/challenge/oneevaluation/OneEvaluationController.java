/*
 * Drives one karaoke session: the accompaniment player, the optional recorder, and a background
 * scoring thread. LyricsLoader parses the lyrics, reports a score type and asks the player to
 * prepare. The player's prepared callback, onPrepared, then sets up the recorder, a MicDataBuffer
 * and the ScoringLoop thread. Playback starts through startTrigger, which is triggered by the
 * first microphone callback and again by startEvaluation after a delay. The scoring thread feeds
 * microphone blocks to an SES engine until stopped is set, and forwards each score to
 * evaluationListener. Pause, resume, channel-mode and release methods act on the player and
 * recorder for the caller.
 */
package com.iflytek.challenge.oneevaluation;

import android.content.Context;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.mv.TimeInfo;
import com.iflytek.aichang.util.FileUtil;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricsFileCipher;
import com.iflytek.challenge.lyrics.LyricsInfo;
import com.iflytek.challenge.lyrics.LyricsParser;
import com.iflytek.challenge.player.IjkCachingPlayer;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.recorder.KaraokeRecorder;
import com.iflytek.challenge.ses.SesEngine;
import com.iflytek.challenge.ses.SesFactory;
import com.iflytek.challenge.ses.SesScore;
import com.iflytek.config.AppConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.plugin.SinkManager;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class OneEvaluationController implements TimeInfo, FirstRecordListener, PlayerControl.PreparedCallback {
	public PlayerControl player = null;
	public KaraokeRecorder recorder = null;
	/**
	 * Channel layout passed to the player; toggleMode switches it between 1 and 2.
	 */
	public int mode = 1;
	public Thread scoringThread = null;
	File lyricsFile = null;
	public boolean scoringEnabled = true;
	public EvaluationListener evaluationListener = null;
	public KaraokeListener karaokeListener;
	public String lyricsPath;
	MicDataBuffer micBuffer;
	/**
	 * Read by the scoring thread each loop; volatile so that a change made on another thread is
	 * seen there.
	 */
	public volatile boolean stopped;
	public ScoreTypeListener scoreTypeListener;
	public List<LyricSentence> lyrics = null;

	/**
	 * Applies the configured sink, if there is one. It then builds the player with a second flag
	 * of true when the hardware level is 3 or recording is enabled. The recorder is created only
	 * when recording is enabled, and a null recorder disables the whole microphone and scoring
	 * path.
	 */
	public OneEvaluationController(Context ctx) {
		PluginConfig config = PluginConfig.getInstance();
		if (PluginConfig.hasSinkSetting()) {
			SinkManager mgr = new SinkManager();
			mgr.applySink(mgr.getSink(), false);
		}
		boolean topHardwareLevel;
		PluginConfig config1 = PluginConfig.getInstance();
		topHardwareLevel = PluginConfig.getHardWareLevel() == 3;
		if (topHardwareLevel) {
			player = new IjkCachingPlayer(true, true);
		} else {
			if (AppConfig.isRecordEnabled()) {
				player = new IjkCachingPlayer(true, true);
			} else {
				player = new IjkCachingPlayer(true, false);
			}
		}
		player.setOnPreparedCallback(this);
		if (AppConfig.isRecordEnabled()) {
			recorder = new KaraokeRecorder();
		}
	}

	@Override
	public final void onPrepared() throws KaraokeException {
		player.setChannelLayout(mode);
		if (recorder != null) {
			recorder.prepare();
			micBuffer = new MicDataBuffer(this);
			recorder.setMicrophoneDataListener(micBuffer);
			new File(CachePaths.dataDir).mkdirs();
			recorder.setMixOutputFile(CachePaths.dataDir + "sound.aac");

			stopped = false;
			scoringThread = new Thread(new ScoringLoop());
			scoringThread.start();
		}

		if(karaokeListener != null){
			karaokeListener.onStart2();
		} else {
			startEvaluation();
		}
	}

	@Override
	public final long getStartTime() {
		if (player instanceof IjkMediaPlayer) {
			IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) player;
			return ijkMediaPlayer.getTcpSpeed();
		}
		return 0L;
	}

	@Override
	public final long getEndTime() {
		if (player instanceof IjkMediaPlayer) {
			IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) player;
			return ijkMediaPlayer.getVideoCachedDuration();
		}
		return 0L;
	}

	@Override
	public final long getDurationMillis() {
		if (player instanceof IjkMediaPlayer) {
			return ((IjkMediaPlayer) player).getAudioCachedDuration();
		}
		return 0L;
	}

	/**
	 * Shared start action, triggered from both onFirstRecord and startEvaluation; it notifies the
	 * karaoke listener before starting the player.
	 */
	DelayedTask startTrigger = new DelayedTask(new Runnable() {
		@Override
		public void run() {
			if(karaokeListener != null) {
				karaokeListener.onReadyToPlay();
			}
			if (player != null) {
				player.start();
			}
		}
	});

	@Override
	public final boolean onFirstRecord() {
		Logger.getDefault().debug("OnFristRecord");
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				Logger.getDefault().debug("karaokePrepareListener = " + karaokeListener);
				startTrigger.trigger();
			}});
		return true;
	}

	/**
	 * Loads the lyrics, reports the score type, then posts player preparation. It runs the whole
	 * chain even when the path is empty or parsing fails.
	 */
	public final class LyricsLoader implements Runnable{
		@Override
		public final void run() {
			LyricsInfo in = null;
			if (!StringUtils2.isEmpty(lyricsPath)) {
				try {
					// The source file is copied into an enciphered cache file, and that cache file
					// is parsed as GBK text. ScoringLoop later reads lyricsFile for the engine.
					lyricsFile = LyricsFileCipher.encryptToCache(new FileInputStream(new File(lyricsPath)), MainApplication.getAppContext());
					new LyricsParser();
					LyricsInfo result = LyricsParser.parse(new InputStreamReader(
					                       new FileInputStream(lyricsFile), "GBK"));
					in = result;
					lyrics = result.sentences;
				} catch (Exception e) {
					// On any failure, both the cache copy and the source lyrics file are deleted,
					// and in stays null.
					if (lyricsFile != null && lyricsFile.exists()) {
						lyricsFile.delete();
					}
					if (new File(lyricsPath).exists()) {
						new File(lyricsPath).delete();
					}
					Logger.getDefault().error("OneEvaluation 解析歌词失败 e=" + e.getMessage());
				}
			}
			if (scoreTypeListener != null) {
				int scoreType;
				String ses_type;
				{
					// Score type: 0 with no parsed lyrics or no pitch data, 1 when the ses_type
					// tag equals "N" ignoring case, and 3 otherwise.
					if (in == null) {
						scoreType = 0;
					} else {
						boolean hasPitch = in.hasPitch;
						if (hasPitch) {
							ses_type = in.tags.get("ses_type");
							boolean equalsIgnoreCase = StringUtils2.equalsIgnoreCase(ses_type, "N");
							if (equalsIgnoreCase) {
								scoreType = 1;
							} else {
								scoreType = 3;
							}
						} else {
							scoreType = 0;
						}
					}
				}
				Logger logger = Logger.getScoreLogger();
				StringBuilder sb = new StringBuilder("Ses3DLocalEngine scoreType=").append(scoreType);
				logger.debug(sb.toString());
				(scoreTypeListener).onScoreType(scoreType);
			}
			// Preparation is posted only after lyricsFile is set, so the scoring thread started
			// from onPrepared sees the parsed file.
			HandlerUtils.post(new Runnable() {
				@Override public void run() {
					if (player != null) {
						Logger.getDefault().debug("Three StreamAudioPlayer>>>prepare");
						player.prepareAsync();
						if (evaluationListener != null) {
							evaluationListener.onPrepared();
						}
					}
				}
			});
		}
	}

	private final class ScoringLoop implements Runnable {

		@Override
		public final void run() {
			// The callback is built once and stored in the field, so later scoring threads reuse
			// the same instance.
			SesEngine.ScoreCallback scoreCallback = OneEvaluationController.this.scoreCallback;
			SesEngine engine = null;
			if (scoreCallback == null) {
				scoreCallback = new SesEngine.ScoreCallback() {
					@Override
					public final void onScore(SesScore score) {
						Logger logger;
						StringBuilder scoreText;
						if (score.hasDetails()) {
							logger = Logger.getScoreLogger();
							StringBuilder detailText = new StringBuilder("Ses3DLocalEngine score:").append(score.sentenceScore).append(
									                    "\r\nPitch:");
							SesScore.ScoreDetails d = score.details;
							float pitchScore = d.pitch;
							String detail = detailText.append(pitchScore).append("\n" +
									                    "lyric:")
							                      .append(score.details.lyric).append("\n" +
									                    "Rhythm:")
							                      .append(score.details.rhythm).toString();
							logger.debug(detail);
						} else {
							scoreText = new StringBuilder("Ses3DLocalEngine score:");
							Logger.getScoreLogger().debug(scoreText.append(score.sentenceScore).toString());
						}
						if (evaluationListener != null) {
							// The sentence score argument is always 0 here; the real value travels
							// inside score.
							evaluationListener.onScore(0, score);
						}
					}
				};
				OneEvaluationController.this.scoreCallback = scoreCallback;
			}
			// Builds the engine from the lyrics bytes at the recorder's sample rate. A failure is
			// only logged, leaving engine null.
			if (lyricsFile != null) {
				ByteArrayOutputStream byteArrayOutputStream = FileUtil.readFileBytes(lyricsFile.getAbsolutePath());
				byte[] lrcContent = byteArrayOutputStream.toByteArray();
				try {
					engine = SesFactory.create(lrcContent, lrcContent.length, recorder.getMicrophoneSampleRate(), scoreCallback, scoringEnabled);
					Logger.getLogger("Ses3DLocalEngine").debug("Ses3DLocalEngine init success");
				} catch (Exception e) {
					Logger.getLogger("Ses3DLocalEngine").error("Ses3DLocalEngine init failed. ex=", e);
				}
			}
			// When there are no lyrics or creation failed, the score type is reset to 0 and an
			// engine is built with no content and scoring disabled.
			if (engine == null) {
				if (scoreTypeListener != null) {
					scoreTypeListener.onScoreType(0);
				}
				engine = SesFactory.create(null, 0, recorder.getMicrophoneSampleRate(), scoreCallback, false);
				Logger.getLogger("Ses3DLocalEngine").debug("start the Mock Evaluate Engine");
			}
			// take() blocks until a block is filled, so a stop request only takes effect after the
			// next block arrives or the thread is interrupted. An interrupt leaves buffer null,
			// and the loop rechecks stopped.
			while (!stopped) {
				short[] buffer = null;
				final MicDataBuffer microphoneDataBuffer = micBuffer;
				try {
					buffer = microphoneDataBuffer.filledQueue.take();
					microphoneDataBuffer.processingQueue.add(buffer);
				} catch (InterruptedException ignored) {
				}
				// The second stopped check keeps a block that arrives after a stop request from
				// reaching the engine.
				if (buffer != null && !stopped) {
					engine.process(buffer, buffer.length);
					final MicDataBuffer microphoneDataBuffer1 = micBuffer;
					try {
						short[] buffer1 = microphoneDataBuffer1.processingQueue.take();
						microphoneDataBuffer1.freeQueue.add(buffer1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if(engine != null){
				engine.release();
				Logger.getLogger("Ses3DLocalEngine").debug("Ses3DLocalEngine>>>disconnect>>");
			}
		}
	}

	public final void pause2() {
		if (recorder != null) {
			recorder.pause();
		}
		this.player.pause();
	}

	/**
	 * Returns true when it paused and false when it resumed; the recorder is paused or resumed
	 * together with the player.
	 */
	public final boolean togglePlayback() {
		if (this.player.isPlaying()) {
			this.pause2();
			return true;
		} else {
			if (recorder != null) {
				recorder.resume();
			}
			this.player.start();
			return false;
		}
	}

	public final boolean isPlaying2() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	/**
	 * Some configurations need a pause before stop. The field is then nulled, so later calls such
	 * as isPlaying2 and toggleMode skip the player.
	 */
	public final void releasePlayer() {
		if (player != null) {
			if (PluginConfig.getInstance().needsPauseBeforeStop()) {
				player.pause();
			}
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Wraps releaseRecorder so it can be posted to a handler or thread.
	 */
	public Runnable releaseRecorderTask = new Runnable() {
		@Override
		public void run() {
			releaseRecorder();
		}
	};

	public final void releaseRecorder() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
		}
	}

	/**
	 * With a recorder, playback is triggered after 10 seconds unless the first microphone callback
	 * triggers it sooner. Without a recorder, it is triggered right away, with delay 0.
	 */
	public final void startEvaluation() {
		int delay = 0;
		if (recorder != null) {
			recorder.start();
			delay = 10*1000;
		}
		HandlerUtils.postDelayed(delay, new Runnable() {
			@Override public void run() {
				startTrigger.trigger();
			}
		});
	}

	/**
	 * Does nothing when the player has been released, and returns the unchanged mode.
	 */
	public final int toggleMode() {
		if (player != null) {
			if (this.mode == 2) {
				this.mode = 1;
			} else {
				this.mode = 2;
			}
			player.setChannelLayout(this.mode);
		}
		return this.mode;
	}

	public final boolean isAltMode() {
		return this.mode == 2;
	}

	/**
	 * Set lazily by ScoringLoop and kept for the controller's lifetime.
	 */
	private SesEngine.ScoreCallback scoreCallback = null;

	/**
	 * Receives the score type chosen by LyricsLoader or the 0 sent by ScoringLoop's fallback.
	 */
	public interface ScoreTypeListener {
		void onScoreType(int scoreType);
	}

}
