/*
 * On any broadcast, logs the time and finds the current process name by matching its pid against
 * the running processes returned through the redirect helper. It kills its own process only when
 * that name ends with the suffix checked.
 */
package com.iflytek.aichang.tv.app.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;

import java.util.List;

public class KillReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("dev-sc","receive kill and the time is  " + System.currentTimeMillis());
        String processName = getProcessName(MainApplication.getInstance());
        if (processName.endsWith(":MiguSsoService")) {
            Process.killProcess(Process.myPid());
            Log.e("dev-kill","kill myself--"+Process.myPid());
        }
    }

    /**
     * Scans for the entry whose pid equals Process.myPid() and returns null when none matches.
     */
    private static String getProcessName(Context appContext) {
        int pid = Process.myPid();

        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = com.aliott.agileplugin.redirect.ActivityManager.getRunningAppProcesses(am);

        for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
