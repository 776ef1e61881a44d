package com.iflytek.challenge.player;

/**
 * onError and onInfo results go back to MediaPlayer as handled flags; an unhandled error makes
 * MediaPlayer call onCompletion.
 */
public interface IPlayerEventListener {
	/**
	 * 预设置完成
	 */
	void onSourceLoadFinish();
	
	/**
	 * 缓存变化,更新进度条
	 * @param percent
	 */
	void onBufferingUpdate(int percent);
	
	/**
	 * 播放异常
	 * @param what
	 * @param extra
	 */
	boolean onError(int what, int extra);
	
	/**
	 * 播放结束
	 */
	void onCompletion();

	boolean onInfo(ICommonPlayInterface player, int what, int extra);
	
	/**
	 * seek到指定位置时回调
	 * @param player
	 */
	void onSeekComplete(ICommonPlayInterface player);
}
