/*
 * Builds and sends one native-ad request, then turns the server reply into NativeAdData objects.
 * requestAds copies the cached common parameters, adds unit, time, app and batch fields, encodes
 * the bytes with DataEncoder and sends them through HttpClient. The NativeAdResponseCallback calls
 * back into parseResponse. Results and errors reach the listener through NativeAdHandler on the
 * main thread; only the no-network failure is delivered directly on the caller's thread.
 */
package com.zendarel.voiceads.bussiness.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.voiceads.MIGUAdError;
import com.zendarel.voiceads.MIGUNativeAdListener;
import com.zendarel.voiceads.bussiness.AdFormat;
import com.zendarel.voiceads.core.AdRequest;
import com.zendarel.voiceads.core.AppInfo;
import com.zendarel.voiceads.core.ResponseParser;
import com.zendarel.voiceads.core.ServerConfig;
import com.zendarel.voiceads.utils.DataEncoder;
import com.zendarel.voiceads.utils.HttpClient;
import com.zendarel.voiceads.utils.Logger;
import com.zendarel.voiceads.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader {

	private MIGUNativeAdListener adListener;
	/**
	 * Static, so it is built once from the first loader's context and shared by all loaders;
	 * requestAds copies it before adding per-request fields, keeping the cache unchanged.
	 */
	private static JSONObject commonParams = null;
	/** 调试数据 */
	public static String debugData = "";

	protected AdRequest adRequest;
	protected Context context;
	private ResponseParser responseParser;
	NativeAdHandler handler;

	public NativeAdLoader(Context context, String adUnitId, MIGUNativeAdListener adListener) {
		this.adRequest = new AdRequest(context, AdFormat.Kind.NATIVE, adUnitId);
		this.context = context;
		this.adListener = adListener;
		this.responseParser = new ResponseParser(context);
		this.handler = new NativeAdHandler();
		this.handler.setListener(this.adListener);
	}

	private String getTimestamp() {
		// Whole seconds since the epoch, e.g. 12345678 ms → "12345".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		return timestamp;
	}

	/**
	 * Fills and returns the given object; adw and adh are always sent empty.
	 */
	private JSONObject buildRequestParams(JSONObject jo) throws Exception {
		AdRequest request = adRequest;

		// 广告位标识
		jo.put("adunitid", request.getAdUnitId());
		// 广告区域宽度
		jo.put("adw", "");
		// 广告区域高度
		jo.put("adh", "");
		// 是否首次触发加载
		jo.put("isboot", request.getIsBoot());
		// 时间戳
		jo.put("ts", getTimestamp());

		// 扩展参数
		String ext = request.getParam("ext");
		// org.json's put with a null value removes the key, so "ext" is sent only when the
		// parameter is set.
		jo.put("ext", ext);

		// 选填字段
		String value = request.getParam("geo");
		if (!TextUtils.isEmpty(value))
			jo.put("geo", value);
		value = request.getParam("context");
		if (!TextUtils.isEmpty(value))
			jo.put("context", value);

		// 获取AppId
		String appId = request.getParam("appid");
		// The request parameter wins over AppInfo; if both are empty, the thrown error reaches the
		// listener through requestAds' catch.
		if (TextUtils.isEmpty(appId)) {
			appId = AppInfo.getAppId(this.context);
		}
		if (TextUtils.isEmpty(appId)) {
			Logger.error("Ad_Android_SDK", "invalid appid!");
			throw new MIGUAdError(71005);
		}
		jo.put("appid", appId);

		return jo;
	}

	/**
	 * Runs on the callback's thread. Only code 70200 counts as success; an empty ads array yields
	 * an empty list. One malformed element discards the whole batch and reports code 7; any other
	 * server code becomes the error code.
	 */
	void parseResponse(String jString) throws MIGUAdError {
		responseParser.parse(jString);

		if (70200 == responseParser.code) {
			List<NativeAdData> refs = new ArrayList<NativeAdData>();
			try {
				JSONArray ads = responseParser.ads;
				for (int i = 0; i < ads.length(); i++) {
					refs.add(new NativeAdData(ads.getJSONObject(i), this.context, adRequest));
				}
				handler.sendResult(NativeAdHandler.ON_ADS_LOADED, refs);
			} catch (JSONException e) {
				e.printStackTrace();
				MIGUAdError mErr = new MIGUAdError(7);
				handler.sendResult(NativeAdHandler.ON_AD_FAILED, mErr);
			}
		} else {
			MIGUAdError mErr = new MIGUAdError(responseParser.code);
			handler.sendResult(NativeAdHandler.ON_AD_FAILED, mErr);
		}
	}

	/**
	 * The field initializer runs before the constructor body, giving each loader its own callback.
	 */
	HttpClient.HttpCallback responseCallback = new NativeAdResponseCallback(this);

	/**
	 * Synchronized only around building and sending; the reply arrives later through
	 * responseCallback.
	 */
	public synchronized void requestAds(int batchCount) {

		if (!NetworkUtil.isNetworkAvailable(this.context)) {
			adListener.onAdFailed(new MIGUAdError(71003));
			return;
		}

		AdFormat.Kind adType = AdFormat.Kind.NATIVE;
		Logger.info("Ad_Android_SDK", adType + ", " + adRequest.getAdUnitId());

		Logger.info("Ad_Android_SDK", adType + " is requesting" + this.toString());

		if (commonParams == null) {
			commonParams = AppInfo.getCommonParams(context);
		}

		try {
			JSONObject jAppInfo = new JSONObject(commonParams.toString());
			JSONObject json = buildRequestParams(jAppInfo);
			json.put("batch_cnt", batchCount + "");
			Logger.debug("Ad_Android_SDK", "send:" + json.toString());

			byte[] clearText = json.toString().getBytes();
			byte[] data = DataEncoder.encode(clearText);

			HttpClient httpClient = new HttpClient();
			httpClient.setType(1);
			httpClient.setRequest(ServerConfig.requestUrl, null, data);
			httpClient.send(responseCallback);
		} catch (Exception e) {
			// 请求异常通知监听器
			MIGUAdError mErr = (e instanceof MIGUAdError) ? (MIGUAdError) e : new MIGUAdError(7);
			handler.sendResult(NativeAdHandler.ON_AD_FAILED, mErr);
		}

	}

	/**
	 * Parameters are read when a request is built and when each NativeAdData is constructed, so
	 * set them before requestAds.
	 */
	public void setExtra(String key, String value) {
		this.adRequest.setParam(key, value);

	}

}
