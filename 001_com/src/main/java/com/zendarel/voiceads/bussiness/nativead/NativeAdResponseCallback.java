/*
 * Receives the HTTP reply for one loader, decodes it as UTF-8, optionally swaps in debug data, and
 * hands the text to parseResponse. Failures go to the loader's handler so the listener hears of
 * them on the main thread.
 */
package com.zendarel.voiceads.bussiness.nativead;

import android.text.TextUtils;

import com.zendarel.voiceads.MIGUAdError;
import com.zendarel.voiceads.MIGUAdKeys;
import com.zendarel.voiceads.utils.HttpClient;
import com.zendarel.voiceads.utils.Logger;

import org.apache.http.util.EncodingUtils;

class NativeAdResponseCallback implements HttpClient.HttpCallback {
	final NativeAdLoader adLoader;

	NativeAdResponseCallback(NativeAdLoader loader) {
		adLoader = loader;
	}

	@Override
	public void onProgress(byte[] data) {
	}

	@Override
	public void onSuccess(byte[] cipherText) {
		try {
			// A null body is only logged; the listener is never told, so a load can end with no
			// callback.
			if (cipherText != null) {
				String text = EncodingUtils.getString(cipherText, "utf-8");

				String jString = "";
				if (!TextUtils.isEmpty(NativeAdLoader.debugData)
						&& MIGUAdKeys.IS_DEBUG) {
					jString = NativeAdLoader.debugData;
				} else {
					jString = text;
				}
				adLoader.parseResponse(jString);
			} else {
				Logger.error("Ad_Android_SDK", "Invalid response data!");
			}

		} catch (MIGUAdError err) {
			adLoader.handler.sendResult(NativeAdHandler.ON_AD_FAILED, err);
		} catch (Exception e) {
			// Unexpected exceptions, parsing ones included, are all reported as code 71003.
			MIGUAdError err = new MIGUAdError(71003);
			adLoader.handler.sendResult(NativeAdHandler.ON_AD_FAILED, err);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Exception e, int status) {
		// The HTTP status is passed on as the error code.
		MIGUAdError err = new MIGUAdError(status);

		adLoader.handler.sendResult(NativeAdHandler.ON_AD_FAILED, err);
	}
}
