/*
 * Posts load results to the main thread. sendResult may be called from any thread; handleMessage
 * casts obj to a List for ON_ADS_LOADED or to an error for ON_AD_FAILED.
 */
package com.zendarel.voiceads.bussiness.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.voiceads.MIGUAdError;
import com.zendarel.voiceads.MIGUNativeAdListener;

import java.util.List;

public class NativeAdHandler extends Handler {
	final static int ON_ADS_LOADED = 0;
	final static int ON_AD_FAILED = 1;

	private MIGUNativeAdListener listener;

	public NativeAdHandler() {
		super(Looper.getMainLooper());
	}

	public void sendResult(final int code, final Object obj) {
		sendMessage(obtainMessage(code, obj));
	}

	public void setListener(MIGUNativeAdListener listener) {
		this.listener = listener;
	}

	/**
	 * setListener must have been called before a message is handled, since listener is used
	 * without a null check; other codes are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ON_ADS_LOADED:
			listener.onAdLoaded((List) msg.obj);
			break;
		case ON_AD_FAILED:
			listener.onAdFailed((MIGUAdError) msg.obj);
			break;
		default:
			break;
		}
	}
}
