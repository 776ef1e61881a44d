/*
 * Subclass of w whose downloadData builds a y from fields a and c plus a("download"), stores it in
 * the inherited field e and passes the listener, wrapped in a_2, to its a method.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.thirdparty.O;
import com.iflytek.cloud.thirdparty.w;
import com.iflytek.cloud.thirdparty.y;

/**
 * 数据下载。
 *
 */
public class DataDownloader extends w {

	/**
	 * 构造函数。
	 * @param context 上下文
	 */
	public DataDownloader(Context context) {
		super(context);
	}

	/**
	 * 下载数据，返回结果码
	 *
	 * @param listener 下载回调接口
	 * @return 0表示成功，其它返回错误码
	 */
	public int downloadData(SpeechListener listener) {
		int errorCode;

		try{
			// Inside the try block e is the inherited field; the catch parameters named e hide it
			// only within their handlers.
			e = new y(a, c, a("download"));
			((y)e).a(new a_2(listener));
			errorCode=0;
		}catch(SpeechError e) {
			// A SpeechError returns its own code, any other Throwable returns 20999, and both are
			// passed to O.a.
			errorCode=e.getErrorCode();
			O.a(e);
		}catch(Throwable e) {
			errorCode = 20999;
			O.a(e);
		}
		return errorCode;
	}

	@Override
	protected boolean b_() {
		return true;
	}
}
