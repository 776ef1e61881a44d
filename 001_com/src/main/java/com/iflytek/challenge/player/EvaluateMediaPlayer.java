/*
 * Wraps the platform MediaPlayer with its own state field that guards each lifecycle call: a call
 * made in the wrong state is logged and skipped, and the base class is never reached.
 * setDataSource may replace an http path with a file already in the audio cache. Otherwise it
 * keeps the path so that, once buffering reaches 100 percent, a cache download is started and the
 * source-load listener fires. When prepared, the player records up to two audio tracks.
 * setOutputChannel then selects one of those tracks, or with fewer than two asks the extended
 * player to switch channel. setPlayerEventListener routes the base-class callbacks through this
 * object to one IPlayerEventListener.
 */
package com.iflytek.challenge.player;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.cmcc.media.MediaPlayerEx;
import com.iflytek.aichang.tv.cache.AudioResourceCache;
import com.iflytek.aichang.tv.cache.BaseResourceCache;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ApiVersionUtil;
import com.iflytek.utils.common.OnlyOnceAction;

import java.io.IOException;

/**
 * 作为评测的MediaPlayer，集成了OnInfoListener, OnPrepareListener等
 * 
 *
 */
public class EvaluateMediaPlayer extends MediaPlayer implements ICommonPlayInterface, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		ICommonPlayInterface.OnSourceLoadFinishListener, MediaPlayer.OnSeekCompleteListener {
	private IPlayerEventListener mPlayerEventListener;

	/**
	 * Volatile so that a value written inside a player callback is seen by threads that later call
	 * start, stop or isPrepared.
	 */
	private volatile int state;// 当前状态

	/**
	 * The numeric order matters: isPrepared tests the range 40 to 60, so prepared, started and
	 * paused all count as prepared. END lies outside that range and is no method's accepted
	 * starting state, so after release every guarded call is refused.
	 */
	private final static int STATE_IDLE = 0;
	private final static int STATE_INITIALIZED = 10; // setDataSource之后
	private final static int STATE_STOPPED = 20; // 停止，可重新prepare
	private final static int STATE_PREPARING = 30; // 调用异步prepare，等待prepared回调
	private final static int STATE_PREPARED = 40; // 对外可见状态，标识对外可以prepared了
	private final static int STATE_STARTED = 50; // 对外可见状态，标识对外可以start了
	private final static int STATE_PAUSED = 60; // 对外可见状态，标识对外可以pause了
	private final static int STATE_END = 5;

	/**
	 * Starts at 1, so setOutputChannel switches channels until onPrepared, on API 16 or later,
	 * finds two or more audio tracks.
	 */
	private int audioTrackCount = 1;
	/**
	 * Holds the track indexes of the first two audio tracks; slot 1 serves the right channel and
	 * slot 0 every other channel.
	 */
	private int[] audioTrackIndex = new int[2];
	// 标准资源缓存
	private BaseResourceCache audioResourceCache;
	
	/**
	 * Set only when an http source was not in the cache. The buffering callback uses it to start
	 * the download, and onPrepared checks whether it is empty.
	 */
	private String path;

	/**
	 * 用资源缓存构造。
	 */
	public EvaluateMediaPlayer(boolean withCache) {
		// With no cache, setDataSource never looks anything up and the source-load listener is
		// never emitted.
		if (withCache) {
			audioResourceCache = new AudioResourceCache();
		} else {
			audioResourceCache = null;
		}
		state = STATE_IDLE;
	}

	public EvaluateMediaPlayer() {
		this(false);
	}
	
	@Override
	public boolean canSelectTrackQuickly(){
		boolean ret = true;
		try {
			// True only when this object is also a MediaPlayerEx that reports immediate track
			// selection; any Throwable from the call gives false.
			if (this instanceof MediaPlayerEx && ((MediaPlayerEx)this).canSelectTrackImmediately()) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Throwable e) {
			ret = false;
			Logger.clluLog().e("call canSelectTrackImmediately failed.");
		}
		Logger.clluLog().d("canSelectTrackImmediately="+ret);
		return ret;
	}
	
	/**
	 * Maps CHANNEL_LEFT, RIGHT and CENTER to the extended player's enum, and any other value to
	 * LEFT. It does nothing unless this object is a MediaPlayerEx, and a failed switch is only
	 * logged.
	 */
	private void setOutputChannelForAudio(int channel){
		if (this instanceof MediaPlayerEx){
			MediaPlayerEx mpe = (MediaPlayerEx)this;
			MediaPlayerEx.CHANNEL setChannel = MediaPlayerEx.CHANNEL.LEFT;
			switch (channel){
			case CHANNEL_LEFT:
				setChannel = MediaPlayerEx.CHANNEL.LEFT;
				break;
				case CHANNEL_RIGHT:
					setChannel = MediaPlayerEx.CHANNEL.RIGHT;
				break;
				case CHANNEL_CENTER:
					setChannel = MediaPlayerEx.CHANNEL.CENTER;
				break;
			default :
				setChannel = MediaPlayerEx.CHANNEL.LEFT;
				break;
			}
			try{
				mpe.switchChannel(setChannel);
				Logger.clluLog().d("switchChannel: "+setChannel);
			} catch(Exception e){
				Logger.clluLog().e("switchChannel throw exception: "+e.getMessage());
			}
		}
	}
	
	/**
	 * On API 16 or later, right selects the second recorded audio track and every other value the
	 * first; setOutputChannel calls this only when both slots were filled.
	 */
	@TargetApi(16)
	private void setOutputChannelForVideo(int channel) {
		if (ApiVersionUtil.hasJellyBean()) {
			int selectIndex = 0;
			switch (channel) {
			case CHANNEL_RIGHT:
				selectIndex = 1;
				break;
			default:
				selectIndex = 0;
				break;
			}
			try {
				selectTrack(audioTrackIndex[selectIndex]);
				Logger.clluLog().d("switchChannel: " + selectIndex);
			} catch (Exception e) {
				Logger.clluLog().e("switchChannel throw exception: " + e.getMessage());
			}
		}
	}
	
	@Override
	public void setOutputChannel(int channel){
		// Skipped before prepare and after stop, because the track count is only known once
		// onPrepared has run.
		if (isPrepared()) {
			if (audioTrackCount < 2) {
				setOutputChannelForAudio(channel);
			} else {
				setOutputChannelForVideo(channel);
			}
		}
	}
	
	private ICommonPlayInterface.OnSourceLoadFinishListener onSourceLoadFinishListener;
	@Override
	public void setOnSourceLoadListener(ICommonPlayInterface.OnSourceLoadFinishListener onSourceLoadFinishListener){
		this.onSourceLoadFinishListener = onSourceLoadFinishListener;
	}
	
	public int getAudioTrackCount(){
		return audioTrackCount;
	}
	
	private void emitOnSourceLoadListener(){
		if (onSourceLoadFinishListener != null){
			onSourceLoadFinishListener.onSourceLoadFinish(this);
		}
	}
	
	@Override
	public void setVolume(int volume) {
		// Maps 0 to 100 onto 0.0 to 1.0; for example 50 becomes 0.5 on both the left and the right
		// side.
		float v = volume / 100.0f;
		Logger.clluLog().d("setVolume:" + volume);
		try {
			super.setVolume(v, v);
		} catch (Exception e) {
			Logger.clluLog().e("setVolume throw exception: " + e.getMessage());
		}
	}

	@Override
	public boolean isPaused() {
		return state == STATE_PAUSED;
	}

	@Override
	public void pause() {
		if (state == STATE_STARTED) {
			super.pause();
			state = STATE_PAUSED;
			Logger.clluLog().d("pause");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void start() {
		if (state == STATE_PREPARED || state == STATE_PAUSED) {
			super.start();
			state = STATE_STARTED;
			Logger.clluLog().d("start");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void prepare() throws IOException, IllegalStateException {
		if (state == STATE_INITIALIZED || state == STATE_STOPPED) {
			super.prepare();
			state = STATE_PREPARED;
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void prepareAsync() {
		if (state == STATE_INITIALIZED || state == STATE_STOPPED) {
			super.prepareAsync();
			// Only moves to PREPARING. The state becomes PREPARED only in the wrapper installed by
			// setOnPrepareListener, so without that listener start is refused.
			state = STATE_PREPARING;
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		// The given listener is called on every update, so it must not be null.
		super.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(mp, percent);
				// The OnlyOnceAction wrapper is invoked on every update at or above 100 percent.
				if (percent >= 100) {
					action.act();
				}
			}
			
			private OnlyOnceAction action = new OnlyOnceAction(new Runnable() {
				@Override
				public void run() {
					// Runs only when there is a cache and the path was kept, that is, an http
					// source that was not cached. It downloads the file if it is still absent,
					// then reports the source as loaded.
					if (audioResourceCache != null && !TextUtils.isEmpty(path)) {
						String cachePath = audioResourceCache.readCache(DiskCacheUtil.hashKeyForDisk(path));
						if (TextUtils.isEmpty(cachePath)) {
							audioResourceCache.startDownload(path);
						}
						emitOnSourceLoadListener();
					}
				}
			});
			
		});
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		super.setOnInfoListener(listener);
	}

	@Override
	public int getDurationInt() {
		return getDuration();
	}

	@Override
	public int getCurrentPositionInt() {
		return getCurrentPosition();
	}

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		// Accepted only from IDLE, which only the constructor sets, and reset always throws, so
		// each instance takes one data source in its lifetime.
		if (state == STATE_IDLE) {
			String openPath = path;
			// A null path fails here on startsWith.
			if (audioResourceCache != null && path.startsWith("http")) {
				// The cache is keyed by a hash of the raw, unencoded URL, the same key the
				// buffering callback checks.
				String cachePath = audioResourceCache.readCache(DiskCacheUtil.hashKeyForDisk(path));
				if (TextUtils.isEmpty(cachePath)) {
					this.path = path;
					// Escapes everything except :/?=&%, e.g. a space becomes %20 while the URL
					// structure stays. The "http" prefix also matches https.
					openPath = Uri.encode(path, ":/?=&%");
					Logger.clluLog().d("not found in cache, save the path.");
				} else {
					// Cleared so that no download is started and onPrepared reports the source as
					// loaded straight away.
					this.path = null;
					openPath = cachePath;
					Logger.clluLog().d("found in cache, use path: " + openPath);
				}
			} else if (path.startsWith("http")) {
				// Without a cache, http URLs are still encoded the same way; other paths pass
				// through unchanged.
				openPath = Uri.encode(path, ":/?=&%");
			}
			Logger.clluLog().d("setDataSource:" + openPath);
			super.setDataSource(openPath);
			state = STATE_INITIALIZED;
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void release() {
		// The listener is dropped first so that later callbacks are ignored, and END makes every
		// guarded method refuse.
		mPlayerEventListener = null;
		state = STATE_END;
		Logger.clluLog().d("release");
		if (audioResourceCache != null) {
			audioResourceCache.release();
			audioResourceCache = null;
		}
		super.release();
	}

	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getCurrentPosition() {
		// Returns 0 instead of calling the base class outside the prepared states, for example
		// while preparing or after stop.
		return isPrepared() ? super.getCurrentPosition() : 0;
	}

	@Override
	public void stop() {
		if (isPrepared()) {
			super.stop();
			state = STATE_STOPPED;
			Logger.clluLog().d("stop");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public int getDuration() {
		return isPrepared() ? super.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {
		// Reflects the tracked state, not the base player. Completion does not change the state,
		// so this stays true after playback ends.
		return state == STATE_STARTED;
	}

	@Override
	public boolean isPrepared() {
		return state >= STATE_PREPARED && state <= STATE_PAUSED;
	}

	@Override
	public void setOnPrepareListener(final OnPrepareListener listener) {
		// PREPARED is set before the listener runs, so a start call made inside
		// listener.onPrepared is accepted.
		super.setOnPreparedListener(new OnPreparedListener() {
			@TargetApi(16)
			@Override
			public void onPrepared(MediaPlayer mp) {
				state = STATE_PREPARED;
				if (ApiVersionUtil.hasJellyBean()) {
					TrackInfo[] infos = getTrackInfo();
					Logger.clluLog().d("Track count: " + infos.length);
					int audioTrackCount = 0;
					// Collects up to two audio track indexes in order. For example, tracks [video,
					// audio, audio] give indexes 1 and 2 with a count of 2; any further audio
					// tracks are ignored.
					for (int i = 0; i < infos.length && audioTrackCount < audioTrackIndex.length; i++) {
						TrackInfo info = infos[i];
						if (info == null) {
							continue;
						}
						if (info.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
							audioTrackIndex[audioTrackCount++] = i;
						}
					}
					// Only on API 16 or later; below that the count keeps its default of 1.
					EvaluateMediaPlayer.this.audioTrackCount = audioTrackCount;
				}
				try {
					listener.onPrepared();
				} catch (KaraokeException e) {
					Logger.log().w("onPrepared fail, start fail");
					// A KaraokeException from the listener is reported as what 10000, extra 1,
					// through the same route as player errors.
					EvaluateMediaPlayer.this.onError(null, 10000, 1);
				}
				// With a cache and no kept path (a local or cached source), the source load is
				// reported at prepare time; a kept path waits for buffering instead.
				if (audioResourceCache != null && TextUtils.isEmpty(path)) {
					emitOnSourceLoadListener();
				}
			}
		});
	}
	
	@Override
	public void setPlayerEventListener(IPlayerEventListener playerEventListener) {
		mPlayerEventListener = playerEventListener;
		// Each base-class callback is pointed at this object and forwarded while a listener is
		// set. The buffering override also attaches the caching step; the prepared listener is not
		// set here.
		setOnCompletionListener(this);
		setOnBufferingUpdateListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
	    setOnSourceLoadListener(this);
	    setOnSeekCompleteListener(this);
	}
	
	@Override
	public void seekTo(long msec) {
		// The cast keeps only the low 32 bits, so values beyond the int range wrap.
		super.seekTo((int) msec);
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onBufferingUpdate(percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// Returns false when no listener is set, which the base player treats as an unhandled
		// error.
		return mPlayerEventListener != null ? mPlayerEventListener.onError(what, extra) : false;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		return mPlayerEventListener != null ? mPlayerEventListener.onInfo(this, what, extra) : false;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onSeekComplete(this);
		}
	}
	
	@Override
	public void onSourceLoadFinish(ICommonPlayInterface player) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onSourceLoadFinish();
		}
	}
}
