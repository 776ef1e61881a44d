/*
 * Stand-in for the iFlytek MSC speech SDK's dictation callback (outside SDK, not served). It stays beside the app's
 * com.iflytek.cloud.RecognizerResult, which it names; stubs' SpeechRecognizer calls it by reflection.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 听写回调接口. onResult can arrive more than once per session; the result is complete when isLast
 * is true.
 */
public interface RecognizerListener {
	/**
	 * 开始录音
	 */
	public void onBeginOfSpeech();

	/**
	 * 音量值变化
	 */
	public void onVolumeChanged(int volume, byte[] data);

	/**
	 * 结束录音
	 */
	public void onEndOfSpeech();

	/**
	 * 识别结果返回
	 */
	public void onResult(RecognizerResult result, boolean isLast);

	/**
	 * 会话发生错误回调接口
	 */
	public void onError(SpeechError error);

	/**
	 * 事件回调接口
	 */
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
