/*
 * Sets up the whole process when the application starts. It configures crash reporting and
 * activity tracking, then branches on the process name. The ordinary process gets image loading,
 * the dependency-ordered start-up actions, the HTTP layer and, on special channels, a background
 * watcher. The process whose name ends in ":MiguSsoService" instead loads the InitMonkeySdk
 * modules. Both branches listen for the kill broadcast, and dispatchEvent closes every tracked
 * activity.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.tv.app.receiver.KillReceiver;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.AppLifecycleTracker;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.starter.ActionScheduler;
import com.iflytek.aichang.tv.starter.ActionStarter;
import com.iflytek.aichang.tv.starter.action.Action;
import com.iflytek.app.MainApplication2;
import com.iflytek.log.Logger;
import com.iflytek.utils.phone.DeviceInfo;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class MainApplication extends MainApplication2 {
    @Override
    public void onCreate() {
        System.currentTimeMillis();
        Log.e("application", Process.myPid() + "---" + Process.myUid() + "----");
        super.onCreate();
        Logger.get("application").log(Process.myPid() + "---" + Process.myUid() + "----");
        String deviceId = DeviceInfo.getDeviceId();
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        // Crash reports are tagged with the channel id and the device id, and their upload is
        // delayed by 5000 ms after start-up.
        userStrategy.setAppChannel(SettingsManager.getInstance().getMobChannelId()).setDeviceID(deviceId).setAppReportDelay(5000);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, userStrategy);
        CrashReport.setUserId(deviceId);
        // Registered before any activity is created, so AppLifecycleTracker's activity list covers
        // every screen that dispatchEvent later finishes.
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        String currentProcessName = MainApplication.getCurrentProcessName(this);
        // A null or empty name counts as the ordinary process, because getCurrentProcessName
        // returns null when the pid is not listed.
        if (TextUtils.isEmpty(currentProcessName) || !currentProcessName.endsWith(":MiguSsoService")) {
            registerReceiver(new KillReceiver(), new IntentFilter("com.iflytek.aichang.tv.action_kill"));
            FrescoHelper.initialize(this);
            ActionStarter holder = ActionStarter.Holder.getInstance();
            // The listener is set before running is raised and onStart is called, so the starter
            // is notified from the very first action.
            holder.scheduler.listener = holder;
            ActionScheduler actionScheduler = holder.scheduler;
            actionScheduler.running = true;
            // Actions are sorted so that each one follows the actions it depends on, and the
            // DispatchLoop runs them in that order on the scheduler's executor, off the main
            // thread.
            List<Action> sortByDependencies = ActionScheduler.sortByDependencies(actionScheduler.actions);
            if (actionScheduler.listener != null) {
                actionScheduler.listener.onStart();
            }
            ActionScheduler.executor.execute(new ActionScheduler.DispatchLoop(actionScheduler, sortByDependencies));
            RequestController.initial(this, SettingsManager.getInstance().getBaseUrl());
            // The watcher thread is started only on channels that ChannelChecker reports as
            // special.
            if (ChannelChecker.getInstance().isSpecialChannel()) {
                new BackgroundCheckThread((byte) 0).start();
            }
            ReqBaseParamManager.getInstanceAndUpdate().initAppId(SettingsManager.getInstance().getMobChannelId());
            return;
        }
        InitMonkeySdk.loadInit(this);
        InitMonkeySdk.loadShell(this);
        InitMonkeySdk.loadAmber(this);
        registerReceiver(new KillReceiver(), new IntentFilter("com.iflytek.aichang.tv.action_kill"));
    }

    @Override
    public final void dispatchEvent() {
        super.dispatchEvent();
        // After the parent's handling, every activity known to the lifecycle tracker is finished,
        // in list order.
        for (Activity activity : AppLifecycleTracker.getInstance().activities) {
            activity.finish();
        }
    }

    // Returns the name of the process this code runs in, or null if it is not listed
    private static String getCurrentProcessName(Context context) {
        // Matches the current pid against the running processes the system reports. The first
        // entry with the same pid gives the name.
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : com.aliott.agileplugin.redirect.ActivityManager.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"))) {
            if (info.pid == myPid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Polls the application's importance level once a second for the whole life of the process.
     */
    private class BackgroundCheckThread extends Thread {
        private BackgroundCheckThread() {
        }

        BackgroundCheckThread(byte b) {
            this();
        }

        @Override
        public void run() {
            // Priority 10 is Android's background thread priority, so the polling does not compete
            // with the UI thread.
            Process.setThreadPriority(10);
            while (true) {
                AppLifecycleTracker.getInstance();
                // When the tracker reports level 4, playback is stopped and all component services
                // are halted. The check repeats after every sleep, so it can fire again on each
                // pass.
                if (AppLifecycleTracker.getImportanceLevel(MainApplication.getAppContext()) == 4) {
                    Log.e("dev", "kill self from check thread");
                    MusicPlayer.getInstance().stopPlayback();
                    ComponentConfigManager.getInstance();
                    ComponentConfigManager.stopAllServices();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
