/*
 * Chooses how to install a downloaded APK and checks whether a package is installed. installApk
 * switches on NetManager.installMode. Mode 0 and unknown modes open the system installer only when
 * downloadWhenInstallFail is set. Mode 1 hands off to AidlUtil. Mode 2 broadcasts an installing
 * state and starts a silent-install service, except on one device model, which gets the system
 * installer. checkApkExist scans the installed package list.
 */
package com.zendarel.game.tvsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * 安装应用<br/>
 */
public final class AppUtils {
	public static String installUrl;
	public static String filePath;
	public static final String ACTION_STATE_CHANGED_INSTALLING = "android.intent.action.STATE_CHANGED.INSTALLING";
	public static final String EXTRA_STATE_ID = "android.intent.extra.STATE_ID";
	public static final String GAME_HALL_PACKAGE_NAME = "com.cmgame.gamehalltv";

	/**
	 * 隐式安装
	 * 
	 * @param context
	 *            上下文
	 * @param filePath
	 *            APK文件路径
	 */
	public static void autoInstall(Context context, String filePath) {
		File file = new File(filePath);
		// Starts the service only when the path names an existing regular file; otherwise it
		// returns without any signal.
		if (file.isFile()) {
			Intent intent = new Intent("com.android.SilenceInstall.Start");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startService(intent);
		}
	}

	public static void installApk(final Context context, final String filePath,
			final boolean downloadWhenInstallFail, final String stateId) {
		try {
			switch (NetManager.installMode) {
			case 0:
				if (downloadWhenInstallFail) {
					installAppNormal(context, filePath);
				}
				break;
			// AidlUtil falls back to the system installer only when downloadWhenInstallFail is set
			// and no service is bound.
			case 1:
				Log.i("", "migubox---------------->" + Build.MODEL);
				try {
					AidlUtil.install(context, filePath,
							downloadWhenInstallFail, stateId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// 该机型使用普通安装
				if ("B760HV2".equalsIgnoreCase(android.os.Build.MODEL)) {
					installAppNormal(context, filePath);
					break;
				}
				// The broadcast carries the caller's stateId, so listeners can match this install,
				// and it is sent before the silent-install service is started.
				Intent intent = new Intent(ACTION_STATE_CHANGED_INSTALLING);
				intent.putExtra(EXTRA_STATE_ID, stateId);
				context.sendBroadcast(intent);
				autoInstall(context, filePath);
				break;
			default:
				if (downloadWhenInstallFail) {
					installAppNormal(context, filePath);
				}
				break;
			}
		} catch (Exception ex) {
			Log.e("AppUtils", "installApk failed: " + filePath, ex);
		}
	}

	/**
	 * Unlike autoInstall, this checks exists() rather than isFile(). It sets
	 * FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity, can launch the installer.
	 */
	public static void installAppNormal(Context context, String path) {
		File file = new File(path);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns false for a null or empty name, a null context, or an empty package list. Otherwise
	 * it does a linear scan for an exact, case-sensitive package name match.
	 */
	public static boolean checkApkExist(Context context, String packagename) {
		if (packagename == null || packagename.isEmpty() || context == null) {
			return false;
		}

		List<PackageInfo> pInfo = context.getPackageManager()
				.getInstalledPackages(0);
		if (pInfo == null || pInfo.isEmpty()) {
			return false;
		}

		for (int i = 0; i < pInfo.size(); i++) {
			if (packagename.equals(pInfo.get(i).packageName))
				return true;
		}
		return false;
	}
}
