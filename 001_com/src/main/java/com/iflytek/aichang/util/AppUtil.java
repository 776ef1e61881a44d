/*
 * Gathers stateless app helpers: date and weekday text, this package's version name and code
 * looked up through the redirect PackageManager, a minimum-version check on a plugin APK file, and
 * a URL encoder that escapes only characters above Latin-1. The resource, screen-size and
 * meta-data getters hand their arguments straight to DeviceUtils.
 */
package com.iflytek.aichang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.aliott.agileplugin.redirect.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtil {
	/**
	 * A new formatter is built on each call, in the default locale and time zone, giving year,
	 * month and day joined by dots.
	 */
	public static final String getTodayDate() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date()).toString();
	}

	/**
	 * 获取指定格式化时间
	 */
	public static final String getFormattedTime(Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
	}

	public static String getVersionName(Context cotext) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = PackageManager.getPackageInfo(cotext.getPackageManager(), cotext.getPackageName(), 0);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	public static String currentUserHashIdKey = "CurrentUserHashID";

	/**
	 * Reads the archive at the path without installing it and accepts it only when its versionCode
	 * reaches the fixed threshold. An empty path or any exception, such as reading versionCode
	 * from a null PackageInfo, leaves the result false.
	 */
	public static final boolean isPluginCompatible(Context context, String pluginApkPath) {
		boolean result = false;
		if (!TextUtils.isEmpty(pluginApkPath)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginApkPath,
						0);
				if (packageInfo.versionCode >= 2100031209) {
					result = true;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	private static int counter = 0;

	/**
	 * Copies characters up to 0xff as they are. Each run of wider characters is URL-encoded as
	 * UTF-8 when a narrow character or the end of the input closes the run, so "a中b" becomes
	 * "a%E4%B8%ADb".
	 */
	public static final String encodeMixed(String str) {
		StringBuilder sb = new StringBuilder();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0xff) {
				s.append(c);
			} else {
				if (s.length() != 0) {
					try {
						sb.append(URLEncoder.encode(s.toString(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					s.delete(0, s.length());
				}
				sb.append(c);
			}
		}
		// 编码末尾剩余的非Latin-1字符
		if (s.length() != 0) {
			try {
				sb.append(URLEncoder.encode(s.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static int getVersionCode(Context context) {
		try {
			return PackageManager.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0).versionCode;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			// A failed lookup reports version code 0.
			return 0;
		}
	}

	/**
	 * 屏幕尺寸 {宽, 高}（DeviceUtils.getScreenSize）
	 */
	public static int[] getScreenSize(Context context) {
		return DeviceUtils.getScreenSize(context);
	}

	public static int getDimen(int resId) {
		return DeviceUtils.getDimensionPx(resId);
	}

	public static String getString(int resId) {
		return DeviceUtils.getStringRes(resId);
	}

	public static Drawable getDrawable(int resId) {
		return DeviceUtils.getDrawableRes(resId);
	}

	/**
	 * manifest 中 application 的 meta-data（DeviceUtils.getMetaDataString）
	 */
	public static String getAppMetaData(Context context, String key) {
		return DeviceUtils.getMetaDataString(context, key);
	}
}
