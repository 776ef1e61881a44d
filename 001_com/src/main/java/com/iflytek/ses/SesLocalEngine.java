/*
 * Java side of a native scoring engine whose library loads when the class initialises. init gives
 * the native code a weak reference to this engine. process feeds audio samples. Results come back
 * through the static callbacks, which resolve that weak reference and forward to the listener.
 * Holding only a weak reference lets the engine be garbage collected even while the native side
 * keeps its handle.
 */
package com.iflytek.ses;

import com.iflytek.ses.annotations.CalledByNative;

import java.lang.ref.WeakReference;

public class SesLocalEngine {

	private OnSesScoredListener mOnSesScoredListener;

	/**
	 * 加载系统库
	 */
	static {
		System.loadLibrary("SesLocalEngine");
	}

	/**
	 * 初始化ses
	 * 
	 * @param sesXml
	 *            ses配置
	 * @param sesXmlLength
	 *            ses长度
	 * @param modulePath
	 *            模块路径
	 * @param sampleRate
	 *            采样率
	 */
	public boolean init(byte[] sesXml, int sesXmlLength, String modulePath,
			int sampleRate) {
		WeakReference<SesLocalEngine> weakReference = new WeakReference<SesLocalEngine>(
				this);
		// The native call reports success as 0, and any other code becomes false.
		return nativeInit(weakReference, sesXml, sesXmlLength, modulePath,
				sampleRate) == 0;
	}

	/**
	 * 执行打分操作
	 * 
	 * @param data
	 *            需要打分的音频数据
	 * @param dataLength
	 *            音频数据长度
	 */
	public boolean process(short[] data, int dataLength) {
		// Also maps a native 0 to true. Scores do not come from this return value but later
		// through onGetScoreSuccess or onGetScoreError.
		return nativeProcess(data, dataLength) == 0;
	}

	/**
	 * 释放ses引擎
	 */
	public void release() {
		nativeRelease();
	}

	/**
	 * 设置监听事件
	 */
	public void setOnSesScoredListener(OnSesScoredListener callback) {
		mOnSesScoredListener = callback;
	}

	// --------------native method-------------------

	private native int nativeInit(Object weakReference, byte[] sesXml,
			int sesXmlLength, String modulePath, int sampleRate);

	private native int nativeProcess(short[] data, int dataLength);

	private native void nativeRelease();

	// callbacks from native lib

	@CalledByNative
	private static void onGetScoreError(Object weakThiz, int index) {
		// Checks the type before the unchecked cast below, so a wrong handle from native code is
		// ignored instead of throwing.
		if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
			return;
		}

		@SuppressWarnings("unchecked")
		WeakReference<SesLocalEngine> weakReference = (WeakReference<SesLocalEngine>) weakThiz;
		final SesLocalEngine handler = weakReference.get();
		// The engine was already collected, so the result is dropped.
		if (handler == null) {
			return;
		}
		// The listener is read when the callback fires, so a listener set or cleared between
		// process calls takes effect for later results. With no listener, results are discarded.
		OnSesScoredListener callback = handler.mOnSesScoredListener;
		if (callback == null) {
			return;
		}
		callback.onScoredError(index);
	}

	@CalledByNative
	private static void onGetScoreSuccess(Object weakThiz, ScoreResponse score) {
		// Uses the same guards as onGetScoreError: a bad handle, a collected engine or a missing
		// listener silently drops the score.
		if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
			return;
		}

		@SuppressWarnings("unchecked")
		WeakReference<SesLocalEngine> weakReference = (WeakReference<SesLocalEngine>) weakThiz;
		final SesLocalEngine handler = weakReference.get();
		if (handler == null) {
			return;
		}
		OnSesScoredListener callback = handler.mOnSesScoredListener;
		if (callback == null) {
			return;
		}
		callback.onScoredSuccess(score);
	}

	// ------------interface definition-------------------

	public interface OnSesScoredListener {
		void onScoredError(int index);

		void onScoredSuccess(ScoreResponse scoreResult);
	}

}
