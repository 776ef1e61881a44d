/*
 * Keeps at most one request object and delivers its callbacks on the main thread. sendRequest
 * calls a() on any held request, then builds a new b from the context and b_3 and wraps the
 * caller's listener in MainThreadListener. Both cancel and sendRequest lock on the instance, so
 * replacing and dropping the held request cannot interleave.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.a.e.d;
import com.iflytek.cloud.d.a.b;

public class FaceRequest extends d {

	public FaceRequest(Context ctx) {
		context = ctx;
	}

	private Context context = null;
	private b request = null;

	/**
	 * 取消当前任务。
	 */
	public void cancel() {
		synchronized (this) {
			if (null != request) {
				request.a();
				// Clearing the field means a second cancel, or the next sendRequest, skips the
				// request that was already handled.
				request = null;
			}
		}
	}

	/**
	 * 返回请求参数的值。 参见{@link SpeechConstant} 中所定义的关键字。
	 * 
	 * @param key
	 *            请求参数的名称
	 * @return 字符串格式的此请求中指定参数名的值。
	 */
	@Override
	public String getParameter(String key) {
		return super.getParameter(key);
	}

	/**
	 * 发送Request数据。取消并替换尚未结束的上一个请求。
	 * 
	 * @param grammar
	 *            网络请求发送数据
	 * @param listener
	 *            网络请求结果回调client
	 */
	public int sendRequest(byte[] grammar, RequestListener listener) {
		synchronized (this) {
			if (null != request) {
				request.a();
				request = null;
			}
			request = new b(context, b_3);
			// The int returned by a(...) on the new request is passed back to the caller
			// unchanged.
			return request.a(grammar, new MainThreadListener(listener));
		}
	}

	/**
	 * 设置请求参数。 参数取值详见：{@link SpeechConstant}
	 * 
	 * @param key
	 *            请求参数的名称
	 * @param value
	 *            请求参数取值
	 * @see SpeechConstant
	 */
	@Override
	public boolean setParameter(String key, String value) {
		return super.setParameter(key, value);
	}

	/**
	 * 将RequestListener的回调以消息形式交给主线程的Handler处理。
	 * 
	 */
	protected class MainThreadListener implements RequestListener {
		RequestListener listener = null;
		/**
		 * The handler is bound to the main looper, so messages are handled on the main thread
		 * whichever thread sends them.
		 */
		private Handler handler = new b_2(
				this, Looper.getMainLooper());

		public MainThreadListener(RequestListener listener) {
			this.listener = listener;
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			// What codes 1, 2 and 0 tell buffer, completion and event messages apart; the handler
			// has to use the same values.
			Message msg = handler.obtainMessage(1, buffer);
			handler.sendMessage(msg);
		}

		@Override
		public void onCompleted(SpeechError error) {
			Message msg = handler.obtainMessage(2, error);
			handler.sendMessage(msg);
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			// eventType is carried in arg1 and the Bundle as obj; arg2 is always 0.
			Message msg = handler.obtainMessage(0, eventType, 0, params);
			handler.sendMessage(msg);//消息发送
		}
	}

}
