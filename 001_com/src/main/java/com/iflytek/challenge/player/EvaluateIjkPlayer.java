/*
 * Wraps the ijk native player behind the app's common play interface, tracking its own state
 * number so calls made in the wrong state are logged instead of reaching the native layer. An
 * instance goes through setDataSource, prepareAsync, the prepared callback, then start, pause and
 * stop, and release ends it; reset is rejected. When built with a downloader, an http source is
 * first looked up in an audio disk cache; on a miss the encoded URL is streamed and a cache
 * download starts once buffering reaches 90 percent. Native callbacks are funnelled to one player
 * event listener.
 */
package com.iflytek.challenge.player;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.cache.AudioResourceCache;
import com.iflytek.aichang.tv.cache.BaseResourceCache;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.OnlyOnceAction;
import com.iflytek.utils.io.DNSLookupQueue;

import java.io.IOException;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;

public class EvaluateIjkPlayer extends IjkMediaPlayer implements
		ICommonPlayInterface,
		IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener,
		ICommonPlayInterface.OnSourceLoadFinishListener,
		IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnSeekCompleteListener {

	/**
	 * Holds the source URL only on a cache miss and is null after a hit; its emptiness decides
	 * whether the source-load event fires at prepare time or from buffering.
	 */
	private String path;

	/**
	 * Values are ordered so isPrepared can test a range: PREPARED 40, STARTED 50 and PAUSED 60
	 * count, while PREPARING 30 and STOPPED 20 do not.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_STOPPED = 20;
	private static final int STATE_INITIALIZED = 10;
	private static final int STATE_PREPARED = 40;
	private static final int STATE_END = 5;
	private static final int STATE_PREPARING = 30;
	private static final int STATE_STARTED = 50;
	private static final int STATE_PAUSED = 60;
	private volatile int state = STATE_IDLE;

	private IPlayerEventListener mPlayerEventListener;

	/**
	 * Null unless built with the downloader, and set back to null by release, so every use checks
	 * it first.
	 */
	private BaseResourceCache audioResourceCache;

	private OnSourceLoadFinishListener onSourceLoadFinishListener;

	@Override
	public void setOutputChannel(int channel) {
		// Calls made before preparation are dropped, not remembered.
		if(isPrepared()){
			setOutputChannelLayout(channel);
		}
	}

	@Override
	public void setOnSourceLoadListener(
			OnSourceLoadFinishListener listener
	) {
		onSourceLoadFinishListener = listener;
	}

	@Override
	public int getAudioTrackCount() {
		return audioTrackCount;
	}

	@Override
	public boolean canSelectTrackQuickly() {
		return false;
	}

	private void emitOnSourceLoadListener(){
		if(onSourceLoadFinishListener != null){
			onSourceLoadFinishListener.onSourceLoadFinish(this);
		}
	}

	@Override
	public void setVolume(int volume) {
		// Maps 0..100 to gain, e.g. 50 becomes 0.5f for both channels.
		float v = ((float) volume) / 100f;
		Logger.clluLog().d("setVolume:" + volume);
		try {
			super.setVolume(v, v);
		}catch (Exception e){
			Logger.clluLog().e("setVolume throw exception: " + e.getMessage());
		}
	}

	@Override
	public boolean isPaused() {
		return state == STATE_PAUSED;
	}

	@Override
	public void pause() {
		// Pause is allowed from STARTED only. Any other state is only logged, with no
		// exception.
		if( state == STATE_STARTED ) {
			super.pause();
			state = STATE_PAUSED;
			Logger.clluLog().d("pause");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	public EvaluateIjkPlayer() {
		this(false, false);
	}

	public EvaluateIjkPlayer(boolean withDownloader, boolean customaudiotrack) {
		super();
		if(withDownloader){
			audioResourceCache = new AudioResourceCache();
		} else {
			audioResourceCache = null;
		}

		state = STATE_IDLE;
		setMediaCodecEnabled(true);
		setOverlayFormat(AvFourCC.SDL_FCC_YV12);
		// Auto-play is off, so start must be called explicitly after the prepared callback.
		setAutoPlayOnPrepared(false);
		if( customaudiotrack ) {
			setCustomAudioTrackEnabled(true);
		} else {
			setCustomAudioTrackEnabled(false);
		}
	}

	@Override
	public void start() {
		// From STOPPED the player must go through prepareAsync again before it can start.
		if( state == STATE_PREPARED || state == STATE_PAUSED ) {
			super.start();
			state = STATE_STARTED;
			Logger.clluLog().d("start");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}


	@Override
	public void prepareAsync() {
		// STOPPED is accepted so a stopped player can be prepared again without a new data source.
		if( state == STATE_INITIALIZED || state == STATE_STOPPED) {
			super.prepareAsync();
			state = STATE_PREPARING;
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(
			final OnBufferingUpdateListener listener) {
		super.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			private OnlyOnceAction action = new OnlyOnceAction(new Runnable() {
				@Override
				public void run() {
					// Runs only after a cache miss kept the path; it re-reads the cache, starts a
					// download if still missing, and reports the source as loaded either way.
					if (audioResourceCache != null
							&& !TextUtils.isEmpty(path)) {
						String tmp = audioResourceCache.readCache(DiskCacheUtil
								.hashKeyForDisk(path));
						if (TextUtils.isEmpty(tmp)) {
							audioResourceCache.startDownload(path);
						}
						emitOnSourceLoadListener();
					}
				}
			});

			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				listener.onBufferingUpdate(mp, percent);
				Logger.clluLog().v("buffering " + percent + "%");
				// Every update is still forwarded first; e.g. updates of 40, 85 and 92 percent
				// pass the action only for 92.
				if (percent >= 90) {
					action.act();
				}
			}
		});
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		super.setOnInfoListener(listener);
	}
	
	@Override
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		// State is IDLE only after construction, so each instance accepts one data source and
		// later calls are just logged.
		if( state == STATE_IDLE ) {

			String myPath = path;
			if (audioResourceCache != null && path.startsWith("http")) {
				String tmp = audioResourceCache.readCache(DiskCacheUtil
						.hashKeyForDisk(path));
				if (TextUtils.isEmpty(tmp)) {
					this.path = path;
					// ":/?=&%" stay literal so the URL structure and existing escapes survive
					// while other characters are escaped.
					myPath = Uri.encode(path,":/?=&%");
					Logger.clluLog().d("not found in cache, save the path.");
				} else {
					this.path = null;
					myPath = tmp;
					Logger.clluLog().d("found in cache, use path: " + myPath);
				}
			} else if (path.startsWith("http")) {
				myPath = Uri.encode(path,":/?=&%");
			}

			// Loopback URLs skip name lookup; for others, a resolved IP is passed with the host as
			// native format options, and a null lookup sets nothing.
			if (!myPath.contains("127.0.0.1") && myPath.startsWith("http")) {
				String ip = DNSLookupQueue.getInstance().lookupUrl(myPath);
				if (ip != null) {
					setAvFormatOption("dns_cache_host", new URL(myPath)
							.getHost());
					setAvFormatOption("dns_cache_ip", ip);
				}
			}
			Logger.clluLog().d("setDataSource:" + myPath);
			super.setDataSource(myPath);
			
			state = STATE_INITIALIZED;
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public void release() {
		// The listener is dropped first, so callbacks arriving during teardown find none and do
		// nothing or return false.
		mPlayerEventListener = null;
		Logger.clluLog().d("release");
		// END (5) lies outside the prepared range, so after release the getters return 0.
		state = STATE_END;
		if (audioResourceCache != null) {
			audioResourceCache.release();
			audioResourceCache = null;
		}
		super.release();
	}

	@Override
	public void reset() {
		// Resetting is rejected outright, so a player never returns to IDLE; a new instance is
		// needed for another source.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getCurrentPositionInt() {
		// Returns 0 before preparation completes, e.g. in PREPARING (30), without asking the
		// native player.
		return isPrepared() ? (int) super.getCurrentPosition() : 0;
	}

	@Override
	public void stop() {
		if( isPrepared() ) {
			super.stop();
			state = STATE_STOPPED;
			Logger.clluLog().d("stop");
		} else {
			Logger.clluLog().e("Illegal State! state = " + state);
		}
	}

	@Override
	public int getDurationInt() {
		return isPrepared() ? (int) super.getDuration() : 0;
	}


	@Override
	public boolean isPlaying() {
		return state == STATE_STARTED;
	}

	@Override
	public boolean isPrepared() {
		return state >= STATE_PREPARED && state <= STATE_PAUSED;
	}

	@Override
	public void setOnPrepareListener(
			final OnPrepareListener listener) {
		super.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// State becomes PREPARED here, not in prepareAsync, which leaves it at PREPARING.
				state = STATE_PREPARED;
				audioTrackCount = 1;
				if (listener != null) {
					Logger.clluLog().d("onPrepared");
					// A KaraokeException from the listener is routed through this player's onError
					// with fixed codes, so it reaches the event listener as a playback error.
					try {
						listener.onPrepared();
					} catch (KaraokeException e) {
						Logger.log().w("onPrepared fail, start fail");
						onError(null, 10000, 1);
					}
				}
				// On a cache hit path is empty and no buffering download happens, so the source
				// counts as loaded as soon as preparation ends.
				if(audioResourceCache != null &&
                        TextUtils.isEmpty(path)) {
					emitOnSourceLoadListener();
				}
			}
		});
	}

	/**
	 * Reset to 1 on every prepare and read by getAudioTrackCount.
	 */
	private int audioTrackCount = 1;

	@Override
	public void setPlayerEventListener(IPlayerEventListener mPlayerEventListener) {
		this.mPlayerEventListener = mPlayerEventListener;
		setOnCompletionListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
		setOnSourceLoadListener(this);
		setOnSeekCompleteListener(this);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Without an event listener the error is reported as unhandled.
		return mPlayerEventListener != null ? mPlayerEventListener.onError(what, extra): false;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		return mPlayerEventListener != null ? mPlayerEventListener.onInfo(this, what, extra) : false;
	}

	@Override
	public void onSourceLoadFinish(ICommonPlayInterface player) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onSourceLoadFinish();
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onCompletion();
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onSeekComplete(this);
		}
	}
}
