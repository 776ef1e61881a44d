/*
 * Subclass of w whose uploadData builds a y from fields a and c plus a("upload"), stores it in the
 * inherited field e and passes the wrapped listener, grammar and data to its a method.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.thirdparty.O;
import com.iflytek.cloud.thirdparty.w;
import com.iflytek.cloud.thirdparty.y;

/**
 * 数据上传。
 *
 */
public class DataUploader extends w {

	/**
	 * 构造函数。
	 * @param context 上下文
	 */
	public DataUploader(Context context) {
		super(context);
	}

	/**
	 * 上传数据，返回结果码。
	 *
	 * @param listener 上传回调接口
	 * @return 0表示成功，其它返回错误码
	 */
	public int uploadData(SpeechListener listener, String grammar, byte[] data) {
		int errorCode;

		try{
			e = new y(a, c, a("upload"));
			((y)e).a(new a_2(listener), grammar, data);
			errorCode=0;
		}catch(SpeechError e) {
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
