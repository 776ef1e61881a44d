/*
 * Wraps one ad object from the server's JSON, serves its display fields to the host, and runs its
 * exposure and click handling. onExposured sets the package-visible exposed flag and reports
 * impression URLs; every click path does nothing until that flag is true. onClick attaches a
 * NativeTouchListener that writes raw touch coordinates into downX..upY; on release, or through
 * onClicked, hasUrls chooses between reportClickUrls → handleClickAction and handleClick →
 * openLanding. openLanding picks a browser, download, dialer or deep-link action from adtype and
 * shareable, then tells the item listener.
 */
package com.zendarel.voiceads.bussiness.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.voiceads.MIGUAdError;
import com.zendarel.voiceads.MIGUAdItemEventListener;
import com.zendarel.voiceads.MIGUNativeAdDataRef;
import com.zendarel.voiceads.core.AdRequest;
import com.zendarel.voiceads.core.ClickInfo;
import com.zendarel.voiceads.utils.DeviceUtils;
import com.zendarel.voiceads.utils.IntentUtils;
import com.zendarel.voiceads.utils.Logger;
import com.zendarel.voiceads.utils.UrlReporter;
import com.zendarel.voiceads.utils.browser.BrowserLauncher;
import com.zendarel.voiceads.utils.download.AppDownloader;
import com.zendarel.voiceads.utils.download.InstallReporter;
import com.zendarel.voiceads.utils.exposure.ViewExposureListener;
import com.zendarel.voiceads.utils.url.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdData extends MIGUNativeAdDataRef {
	private String logTag = "NativeData";
	/** 广告是否曝光 */
	boolean exposed = false;
	/**
	 * -999 marks "no touch recorded"; these values go into the "s" parameter of click URLs
	 * unchanged when no DOWN/UP event was seen.
	 */
	int downX = -999;
	int downY = -999;
	int upX = -999;
	int upY = -999;

	private JSONObject jsonData;
	protected AdRequest adRequest;
	private Context appContext;
	/** 点击、曝光监控URL */
	private JSONArray imprUrls, clickUrls, instDownStartUrls, instDownSuccUrls, instInstallSuccUrls,
			instInstallStartUrls;

	private String adType = null;
	private String icon = null;
	private String title = null;
	private String subTitle = null;
	private String deepLink = null;
	private String deepLinkDownload = null;
	private String landingUrl = null;
	private String dialNumber = null;

	private ClickInfo itemInfo = null;
	private MIGUAdItemEventListener itemListener = null;

	private View clickView = null;
	/** 是否分享组件 */
	private boolean shareable = false;
	private ViewExposureListener exposureListener = new NativeDataListener(this);

	/**
	 * 构造函数
	 */
	public NativeAdData(JSONObject json, Context context, AdRequest request) {
		this.jsonData = json;
		this.appContext = context;
		this.adRequest = request;
		// Boolean.parseBoolean is true only for "true" in any case, so a missing or other value
		// gives false. The flag is read once here, so a later setExtra on the loader does not
		// change it for this instance.
		this.shareable = Boolean.parseBoolean(adRequest.getParam("shareable"));

		// optString returns "" for an absent key, so these fields start as "" rather than null
		// when the server omits them.
		landingUrl = json.optString("landing_url");
		adType = json.optString("adtype");
		icon = json.optString("icon");
		title = json.optString("title");
		subTitle = json.optString("sub_title");
		deepLink = json.optString("deep_link");
		deepLinkDownload = json.optString("deep_link_download");
		dialNumber = json.optString("dial_number");

		// itemInfo is what shareable clicks hand to the listener; the redirect path in
		// handleClickAction overwrites its URL with the click URL.
		itemInfo = new ClickInfo();
		itemInfo.setIcon(icon);
		itemInfo.setUrl(landingUrl);
		itemInfo.setSubTitle(subTitle);
		itemInfo.setTitle(title);

		parseUrls(jsonData);

	}

	/**
	 * Click path used when no tracking URL has a placeholder: reports click_url only if the ad was
	 * exposed, then opens the landing action.
	 */
	final void handleClick() {

		if (this.exposed && jsonData.has("click_url")) {
			UrlReporter.report(null, jsonData.optJSONArray("click_url"));
		}

		openLanding();

	}

	/**
	 * url is a click URL with placeholders replaced and "&s=" coordinates appended by
	 * reportClickUrls. "installation" and "download" take the same path: the four install-stage
	 * URL arrays go to an InstallReporter started on url. For "redirect", a shareable ad passes
	 * itemInfo carrying url to the listener, and nothing opens if there is no listener; otherwise
	 * url opens in the browser. Every other branch notifies the listener with null.
	 */
	private void handleClickAction(String adType, String url) {

		Logger.log(appContext, "click GDT ad", Log.VERBOSE);

		AdRequest request = adRequest;
		JSONArray clickUrls = this.clickUrls;

		// Without an adtype or a non-empty click URL list, nothing opens; the listener is still
		// notified.
		if (!TextUtils.isEmpty(adType) && clickUrls != null && clickUrls.length() > 0) {
			if ("installation".equalsIgnoreCase(adType)) {
				InstallReporter reporter = new InstallReporter(appContext);
				reporter.setAdRequest(request);
				reporter.setDownStartUrls(instDownStartUrls);
				reporter.setDownSuccUrls(instDownSuccUrls);
				reporter.setInstallSuccUrls(instInstallSuccUrls);
				reporter.setInstallStartUrls(instInstallStartUrls);
				reporter.start(url);

				// click call !
				if (itemListener != null) {
					itemListener.onAdClick(null);
				}

				Logger.log(appContext, "GDT installation -- startRequest", Log.VERBOSE);

			} else if ("redirect".equalsIgnoreCase(adType)) {

				if (shareable) {
					if (itemListener != null) {
						itemInfo.setUrl(url);
						itemListener.onAdClick(itemInfo);
					}
				} else {
					// 直接打开Url
					BrowserLauncher.open((Context) appContext, null, url, adRequest, null, null, null, getTitle(),
							getSubTitle());
					// click call !
					if (itemListener != null) {
						itemListener.onAdClick(null);
					}
				}

			} else if ("download".equalsIgnoreCase(adType)) {
				InstallReporter reporter = new InstallReporter(appContext);
				reporter.setAdRequest(request);
				reporter.setDownStartUrls(instDownStartUrls);
				reporter.setDownSuccUrls(instDownSuccUrls);
				reporter.setInstallSuccUrls(instInstallSuccUrls);
				reporter.setInstallStartUrls(instInstallStartUrls);
				reporter.start(url);

				// click call !
				if (itemListener != null) {
					itemListener.onAdClick(null);
				}

				Logger.log(appContext, "GDT installation -- startRequest", Log.VERBOSE);
			} else {
				Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");

				if (itemListener != null) {
					itemListener.onAdClick(null);
				}
			}

		} else {
			if (itemListener != null) {
				itemListener.onAdClick(null);
			}
			Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");
		}

	}

	/**
	 * optJSONArray returns null when a key is absent or not an array, so any of the six arrays may
	 * be null. JSONObject.toString is at least "{}", so the emptiness check passes for any
	 * non-null object.
	 */
	private void parseUrls(JSONObject jo) {

		if (!TextUtils.isEmpty(jo.toString())) {
			imprUrls = jo.optJSONArray("impr_url");
			clickUrls = jo.optJSONArray("click_url");
			instDownStartUrls = jo.optJSONArray("inst_downstart_url");
			instDownSuccUrls = jo.optJSONArray("inst_downsucc_url");
			instInstallStartUrls = jo.optJSONArray("inst_installstart_url");
			instInstallSuccUrls = jo.optJSONArray("inst_installsucc_url");
		}

	}

	/**
	 * Branches are tried in order. "redirect" and "download" need a valid landing URL.
	 * "dialnumber" is matched case-sensitively, the others ignoring case. Example: adtype
	 * "deeplink", not shareable, deep link not resolvable, landing_url "", valid
	 * deep_link_download → the download starts. After any branch the listener gets
	 * onAdClick(null). The only exception is the shareable branch with a listener, which returns
	 * early after passing itemInfo.
	 */
	private void openLanding() {
		// "about:blank" is excluded separately because URLUtil.isValidUrl accepts it.
		if ("redirect".equalsIgnoreCase(adType) && !shareable && URLUtil.isValidUrl(landingUrl)
				&& !landingUrl.equals("about:blank")) {

			BrowserLauncher.open(appContext, null, landingUrl, adRequest, null, null, null, getTitle(), getSubTitle());

		} else if ("download".equalsIgnoreCase(adType) && URLUtil.isValidUrl(landingUrl)
				&& !landingUrl.equals("about:blank")) {
			boolean download_alert = Boolean.parseBoolean(adRequest.getParam("download_alert"));
			// The cast requires the Context given to the constructor to be an Activity; any other
			// Context throws ClassCastException here.
			AppDownloader.download((Activity) appContext, landingUrl, download_alert);

		} else if ("dialnumber".equals(adType) && !shareable) {
			// 拨打号码
			BrowserLauncher.open((Context) appContext, null, landingUrl, adRequest, null, null, null, getTitle(),
					getSubTitle(), dialNumber);
		} else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
			// deepLink may be "", so validity and resolvability are both checked before
			// startActivity, which would otherwise throw for an unhandled intent.
			if (IntentUtils.isValidUri(deepLink) && IntentUtils.canResolve(appContext, intent)) {
				appContext.startActivity(intent);

			} else {
				// Fallback order is the landing page first, then the download URL; with neither,
				// nothing opens.
				if (!TextUtils.isEmpty(landingUrl)) {
					BrowserLauncher.open((Context) appContext, null, landingUrl, adRequest, null, null, null, getTitle(),
							getSubTitle());
				} else if (!TextUtils.isEmpty(deepLinkDownload) && URLUtil.isValidUrl(deepLinkDownload)) {
					boolean download_alert = Boolean.parseBoolean(adRequest.getParam("download_alert"));
					AppDownloader.download((Activity) appContext, deepLinkDownload, download_alert);
				}
			}

		} else if ("deeplink".equalsIgnoreCase(adType) && shareable
				&& TextUtils.isEmpty(landingUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
			if (IntentUtils.isValidUri(deepLink) && IntentUtils.canResolve(appContext, intent)) {
				appContext.startActivity(intent);
			} else if (!TextUtils.isEmpty(deepLinkDownload) && URLUtil.isValidUrl(deepLinkDownload)) {
				boolean download_alert = Boolean.parseBoolean(adRequest.getParam("download_alert"));
				AppDownloader.download((Activity) appContext, deepLinkDownload, download_alert);
			}
		} else if (shareable) {
			// These types hand itemInfo to the host for sharing; returning here stops the second
			// onAdClick(null) below.
			if ("redirect".equals(adType)
					|| ("deeplink".equals(adType) && !TextUtils.isEmpty(landingUrl))
					|| "dialnumber".equals(adType)) {
				if (itemListener != null) {
					itemListener.onAdClick(itemInfo);
					return;
				}
			}

		}
		if (itemListener != null) {
			itemListener.onAdClick(null);
		}

	}

	/**
	 * Equivalent to OR-ing hasPlaceholder over all six arrays, stopping at the first true; null
	 * arrays are passed through as they are.
	 */
	final boolean hasUrls() {
		return UrlUtils.hasPlaceholder(imprUrls) ? true
				: UrlUtils.hasPlaceholder(clickUrls) ? true
						: UrlUtils.hasPlaceholder(instDownStartUrls) ? true
								: UrlUtils.hasPlaceholder(instDownSuccUrls) ? true
										: UrlUtils.hasPlaceholder(instInstallSuccUrls) ? true
												: UrlUtils.hasPlaceholder(instInstallStartUrls);
	}

	/**
	 * Walks click_url in order. The first URL with a placeholder becomes the action URL for
	 * handleClickAction, which also notifies the listener. Later placeholder URLs get the same
	 * suffix and are only reported; URLs without placeholders are reported as-is. Example: down
	 * (120,340), up (122,341) appends &s={"down_x":120,"down_y":340,"up_x":122,"up_y":341} as raw
	 * JSON text. If no click URL had a placeholder, for example when hasUrls matched only an
	 * impression URL, openLanding runs instead.
	 */
	final void reportClickUrls() {
		JSONArray clickUrls = this.clickUrls;
		boolean handled = false;
		try {
			if (clickUrls != null) {
				int length = this.clickUrls.length();
				for (int i = 0; i < length; i++) {
					String url = this.clickUrls.getString(i);
					if (UrlUtils.hasPlaceholder(url)) {
						JSONObject parameter = new JSONObject();
						parameter.put("down_x", downX);
						parameter.put("down_y", downY);
						parameter.put("up_x", upX);
						parameter.put("up_y", upY);

						url = UrlUtils.replacePlaceholders(url);
						String extUrl = url + "&s=" + parameter.toString();

						if (!handled) {
							handled = true;
							handleClickAction(jsonData.optString("adtype"), extUrl);
						} else {
							UrlReporter.report(extUrl, null);
						}
					} else {
						UrlReporter.report(url, null);
					}
				}
			}
		} catch (JSONException e) {

		}
		if (!handled) {
			openLanding();
		}

	}

	/**
	 * Getters read jsonData on every call and return null for an absent key, unlike the fields,
	 * which hold "" in that case.
	 */
	@Override
	public String getAdMark() {
		String admark = null;
		if (jsonData.has("admark")) {
			admark = jsonData.optString("admark");
		}
		return admark;
	}

	@Override
	public String getAdMarkFlag() {
		// The two flag getters default to "0" instead of null when the key is absent.
		String flag = "0";
		if (jsonData.has("admarkflag")) {
			flag = jsonData.optString("admarkflag");
		}
		return flag;
	}

	@Override
	public String getAdOwner() {
		String owner = null;
		if (jsonData.has("adowner")) {
			owner = jsonData.optString("adowner");
		}
		return owner;
	}

	@Override
	public String getAdOwnerFlag() {
		String ownerflag = "0";
		if (jsonData.has("adownerflag")) {
			ownerflag = jsonData.optString("adownerflag");
		}
		return ownerflag;
	}

	@Override
	public String getAdType() {
		String adtype = null;
		if (jsonData.has("adtype")) {
			adtype = jsonData.optString("adtype");
		}
		return adtype;
	}

	@Override
	public String getIcon() {
		String icon = null;
		if (jsonData.has("icon")) {
			icon = jsonData.optString("icon");
		}
		return icon;
	}

	@Override
	public String getImage() {
		String image = null;
		if (jsonData.has("image")) {
			image = jsonData.optString("image");
		}
		return image;
	}

	@Override
	public String getSubTitle() {
		String subtitle = null;
		if (jsonData.has("sub_title")) {
			subtitle = jsonData.optString("sub_title");
		}
		return subtitle;
	}

	@Override
	public String getTitle() {
		String title = null;
		if (jsonData.has("title")) {
			title = jsonData.optString("title");
		}
		return title;
	}

	/**
	 * Does nothing without a dial number. The tel: intent starts only if something resolves it;
	 * click URLs are reported if the ad was exposed, whether or not a dialer started.
	 */
	@Override
	public void onCalled() {
		if (!TextUtils.isEmpty(dialNumber)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dialNumber));
			if (IntentUtils.canResolve(appContext, intent)) {
				appContext.startActivity(intent);
			}

			if (this.exposed && jsonData.has("click_url")) {
				UrlReporter.report(null, jsonData.optJSONArray("click_url"));
			}
		}
	}

	/**
	 * Does not handle the click itself; it installs the touch listener that records coordinates
	 * and triggers the click. A second call replaces the listener on that view.
	 */
	@Override
	public void onClick(View view) {

		if (view != null) {
			this.clickView = view;
			clickView.setOnTouchListener(new NativeTouchListener(this));
		}
	}

	/**
	 * Lets the host supply coordinates itself; the call is ignored when the view is null or the ad
	 * has not been exposed.
	 */
	@Override
	public void onClicked(int downX, int downY, int upX, int upY, View view) {
		if (view != null && this.exposed) {
			this.downX = downX;
			this.downY = downY;
			this.upX = upX;
			this.upY = upY;

			if (hasUrls()) {
				reportClickUrls();
			} else {
				handleClick();
			}
		}

	}

	@Override
	public void onEventListener(MIGUAdItemEventListener adEvntLsr) {
		this.itemListener = adEvntLsr;
	}

	/**
	 * Exposure needs all of the following: a non-null view, the app in the foreground, the screen
	 * unlocked, the view VISIBLE and shown, and the view on screen. When these hold but impr_url
	 * is absent, exposed keeps its old value and no callback fires. Each successful call reports
	 * the impressions again.
	 */
	@Override
	public void onExposured(View view) {
		if (view != null && !DeviceUtils.isAppBackground(appContext) && !DeviceUtils.isScreenLocked(appContext)
				&& view.getVisibility() == View.VISIBLE && view.isShown() && DeviceUtils.isInScreen(appContext, view)) {

			if (jsonData.has("impr_url")) {
				this.exposed = true;
				Log.i(logTag, "曝光成功");

				UrlReporter.report(null, UrlUtils.replacePlaceholders(jsonData.optJSONArray("impr_url")));

				if (itemListener != null) {
					itemListener.onAdExposure((new MIGUAdError(71012)));
				}
			}
		} else {
			Log.i(logTag, "曝光失败");
			Logger.info(logTag, "isAppBackground:" + DeviceUtils.isAppBackground(appContext));
			Logger.info(logTag, "isSreenLocked:" + DeviceUtils.isScreenLocked(appContext));
			if (view != null) {
				Logger.info(logTag, "VISIBLE:" + (view.getVisibility() == View.VISIBLE ? true : false));
				Logger.info(logTag, "isShown:" + view.isShown());
				Logger.info(logTag, "isInScreen:" + DeviceUtils.isInScreen(appContext, view));
			}
			// Any failed check clears exposed, so clicks are ignored until a later successful
			// exposure.
			this.exposed = false;
			if (itemListener != null) {
				itemListener.onAdExposure((new MIGUAdError(71013)));
			}
		}

	}
}
