/*
 * Plug-in entry point. Support depends on whether the AudioController can use the player. Loading
 * builds the AudioController through KaraokeController.onCreate. Unloading first ends any running
 * singing thread and then deinitialises the controller.
 */
package com.iflytek.ising.lushiplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cmcc.karaoke.plugin.IPlugin;

public class LushiAppEvent implements IPlugin{

    public LushiAppEvent() {
    }

    @Override
    public boolean isSupport(Context context) {
        return KaraokeController.getInstance().isSuport(context);
    }

    @Override
    public void onPluginLoad(Context context) {
        // Has to run before any other KaraokeController call, because they all use the
        // AudioController built here.
        KaraokeController.getInstance().onCreate(context);
        Log.d("LushiAppEvent", "onPluginLoad");
    }

    private boolean isPkgInstalled(String pkgName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null)
            return false;
        else if (packageInfo.versionCode < 149)
            return false;
        else
            return true;
    }

    @Override
    public void onPluginUnload() {
        // A song still singing ends its reader thread first.
        LushiISingEvent.endRunning();
        // Runs after endRunning has joined the reader, so no pass is still reading through the
        // controller it deinitialises.
        KaraokeController.getInstance().onDestroy();
    }

}
