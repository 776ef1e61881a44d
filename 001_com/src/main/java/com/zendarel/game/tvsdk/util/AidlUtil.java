/*
 * Binds to an external install service found by an action string, and routes APK installs through
 * it, with the system installer as a fallback. bindService resolves the action to one explicit
 * component on API 21 and above, stores the context and binds. The shared ServiceConnection sets
 * mInstallService and isBind when it connects. On disconnect it clears both and rebinds with the
 * stored context. install uses the binder only while both are set. Otherwise it may open the
 * package installer, and install results are only logged.
 */
package com.zendarel.game.tvsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.List;

import net.veltelin.aidl.IInstallCallback;
import net.veltelin.aidl.IInstallService;
import net.veltelin.aidl.IUninstallCallback;

public class AidlUtil {
	private final static String BIND_ACTION = "net.dlb.welvazo.installservice";
	private static final String APP_CODE = "YOUR_APP_CODE";
	private static final String APP_NAME = "cmgame";
	/**
	 * Holds the context from the last non-null bindService call, so onServiceDisconnected can
	 * rebind without a caller.
	 */
	private static Context mContext;

	private static IInstallService mInstallService;
	private static boolean isBind = false;

	private static final IInstallCallback mInstallCallback = new IInstallCallback.Stub() {

		@Override
		public final void onInstallResult(int result, String msg)
				throws RemoteException {
			Log.e("aidl_InstallCallback", "onInstallResult msg:" + msg);
		}
	};

	@SuppressWarnings("unused")
	private static final IUninstallCallback mUnInstallCallback = new IUninstallCallback.Stub() {

		@Override
		public final void onUnInstallResult(int result, String msg)
				throws RemoteException {
			Log.e("aidl_UninstallCallback", "onUnInstallResult msg: " + msg);
		}
	};

	private static ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder service) {
			Log.e("aidl_InstallService", "onServiceConnected");
			mInstallService = IInstallService.Stub.asInterface(service);
			isBind = true;
		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
			Log.e("aidl_InstallService", "onServiceDisconnected");
			mInstallService = null;
			isBind = false;
			// Rebinds at once with the stored context. The bound flags stay cleared until
			// onServiceConnected runs again.
			bindService(mContext);
		}
	};

	public static void bindService(final Context context) {
		if (context == null) {
			return;
		}

		mContext = context;
		// 创建Intent对象
		Intent intent = new Intent(BIND_ACTION);
		// From API 21, a service intent must be explicit. The action has to resolve to exactly one
		// service; zero or several matches mean nothing is bound.
		if (Build.VERSION.SDK_INT >= 21) {
			// Intent转换成显式的Intent
			List<ResolveInfo> resolveInfoList = context.getPackageManager()
					.queryIntentServices(intent, 0);

			if (resolveInfoList == null || resolveInfoList.size() != 1) {
				return;
			}

			ResolveInfo serviceInfo = resolveInfoList.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			intent.setComponent(component);
		}

		// 已绑定
		if (mInstallService != null && isBind) {
			return;
		}

		// 绑定service
		context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public static boolean getMiguBoxBindedState() {
		return mInstallService != null && isBind;
	}

	public static void install(Context context, String filePath,
			boolean downloadWhenInstallFail, String stateId)
			throws RemoteException {
		if (mInstallService != null && isBind) {
			mInstallService.install(filePath, APP_NAME, APP_CODE,
					mInstallCallback);
		} else if (downloadWhenInstallFail) {
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context != null) {
				context.startActivity(intent);
			}
		}
	}
}
