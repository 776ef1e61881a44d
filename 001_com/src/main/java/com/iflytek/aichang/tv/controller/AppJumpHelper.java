/*
 * Opens another app described by a parameter map, or offers to download it when it is not
 * installed. jumpToApp reads pkgName, checks whether the package is installed and shows a confirm
 * dialog. Confirming either launches the app through launchApp, after logging an event named with
 * the package, or starts DownloadDialogProgressFragment with downLoadUrl. launchApp starts the
 * named activity class with the remaining map entries as string extras and falls back to the
 * package's launch intent.
 */
package com.iflytek.aichang.tv.controller;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.aliott.agileplugin.redirect.PackageManager;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.fragment.DownloadDialogProgressFragment;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.utils.common.ToastUtils;

import java.util.Map;

/**
 * 用于直接跳转APP
 */
public final class AppJumpHelper {
    private AppJumpHelper() {
    }

    /**
     * Holder idiom: INSTANCE is created the first time the holder class is used.
     */
    static final class SingletonHolder {
        static final AppJumpHelper INSTANCE = new AppJumpHelper();
    }

    public final void jumpToApp(final Context context, final Map<String, String> params) {
        final String pkgName = params.get("pkgName");
        // Without a package name neither the check nor the dialogs can work, so a toast is shown
        // and nothing else happens.
        if (TextUtils.isEmpty(pkgName)) {
            ToastUtils.logAndShow("未获取到包名");
            return;
        }
        if (isAppInstalled(MainApplication.getInstance(), pkgName)) {
            // The map's name entry is used only as display text in both dialogs.
            new DialogHelper(context).showConfirmDialog("", "是否跳转到" + params.get("name"), R.layout.dialog_conform_common_layout,
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            EventReporter reporter = EventReporter.getInstance();
                            ReportAgent.onEvent(reporter.context, "event_jump_to_recommend_app_" + pkgName);
                            // The result of launchApp is ignored, and the dialog closes either
                            // way.
                            launchApp(context, pkgName, params);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel2(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "取消", "确定");
        } else {
            //弹出对话框下载安装
            new DialogHelper(context).showConfirmDialog("未安装" + params.get("name"), "开始下载并安装" + params.get("name") + "吗？",
                    R.layout.dialog_conform_common_layout_with_title,
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // The dialog is dismissed before downLoadUrl is checked, so a missing
                            // URL leaves only a toast on screen.
                            dialog.dismiss();
                            String downLoadUrl = params.get("downLoadUrl");
                            if (TextUtils.isEmpty(downLoadUrl)) {
                                ToastUtils.logAndShow("未获取到安装包下载地址");
                                return;
                            }
                            DownloadDialogProgressFragment.showRecommendDownload(downLoadUrl, context, pkgName);
                        }

                        @Override
                        public void onCancel2(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "取消", "确定");
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            // Flags 0 asks only for basic package info. NameNotFoundException means the package is
            // not installed and leaves info null.
            info = PackageManager.getPackageInfo(context.getPackageManager(), packageName,0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * 启动指定的App
     */
    static boolean launchApp(Context context, String packageName, Map<String, String> params) {
        if (params == null)
            return false;

        // className is required; without it no launch is tried and false is returned.
        String className = params.get("className");
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        // Removes className from the caller's own map so it is not sent as an extra, which means a
        // second launch with the same map returns false. Every other entry, such as pkgName, name
        // or downLoadUrl when present, goes into the intent.
        params.remove("className");
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // If the named class cannot be started, the package's default launch intent is
                // tried instead. Any exception from that attempt reaches the outer catch and gives
                // false.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
