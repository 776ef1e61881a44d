package com.iflytek.cloud;

import android.os.Bundle;

/**
 * onResult can arrive more than once per session; treat the result as complete only when isLast is
 * true.
 */
public interface EvaluatorListener {
	/**
	 * 开始录音.
	 */
	public void onBeginOfSpeech();
	
	/**
	 * 音量值变化
	 * @param volume 音量值
	 */
	public void onVolumeChanged(int volume);

	/**
	 * 结束录音
	 */
	public void onEndOfSpeech();

	/**
	 * 评测结果返回
	 * 
	 * @param result
	 *            评测结果
	 * @param isLast
	 *            是否最后一条结果
	 */
	public void onResult(EvaluatorResult result, boolean isLast);

	/**
	 * 会话发生错误回调接口
	 * 
	 * @see SpeechError
	 */
	public void onError(SpeechError error);

	/**
	 * 事件回调接口
	 */
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj);

}
