/*
 * Declares the operations a player offers callers: lifecycle calls, channel selection, volume on a
 * 0 to 100 scale, and callback registration. Cache size and directory constants are included as
 * well.
 */
package com.iflytek.challenge.player;

import android.view.SurfaceHolder;

import com.cmcc.karaoke.plugin.KaraokeException;

import java.io.IOException;

public interface ICommonPlayInterface {
	/**
	 * 300 * 1024 * 1024 = 314,572,800 bytes, which fits in an int.
	 */
	int HTTP_CACHE_SIZE = 300 * 1024 * 1024;// 300M
	String HTTP_CACHE_DIR = "resource/audio";
	
	/**
	 * Channel codes for setOutputChannel; EvaluateMediaPlayer treats any other value as left.
	 */
	int CHANNEL_LEFT = 1;
	int CHANNEL_RIGHT = 2;
	int CHANNEL_CENTER = 3;

	boolean isPrepared();

	boolean isPlaying();

	boolean isPaused();

	boolean canSelectTrackQuickly();
	
	void setOutputChannel(int channel);
	
	void setOnSourceLoadListener(OnSourceLoadFinishListener listener);


	void setVolume(int volume);

	void setDisplay(SurfaceHolder holderr);

	void prepareAsync();

	void start();

	void pause();

	void stop();

	int getAudioTrackCount();

	interface OnPrepareListener {
		/**
		 * EvaluateMediaPlayer reports a thrown KaraokeException as a player error.
		 */
		void onPrepared() throws KaraokeException;
	}

	void setOnPrepareListener(OnPrepareListener listener);

	interface OnSourceLoadFinishListener{
		void onSourceLoadFinish(ICommonPlayInterface player);
	}

	void setPlayerEventListener(IPlayerEventListener listener);

	int getCurrentPositionInt();

	int getDurationInt();

	void seekTo(long msec);

	void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException;

	void release();

}
