/*
 * Registered as activity lifecycle callbacks, it tracks the app's activities and reacts when the
 * app leaves the foreground. activities holds every created, not yet destroyed activity for
 * finishAll, and startedCount counts activity starts minus stops. When the count drops to zero,
 * special channels stop all services at once. Otherwise the tracker waits 200 ms and, if nothing
 * has started again, uses getImportanceLevel to decide whether to stop music playback and possibly
 * exit. Starting and stopping particular screens also posts EventBus events and switches the music
 * player's play mode.
 */
package com.iflytek.aichang.tv.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.Mp3PlayActivity;
import com.iflytek.aichang.tv.app.PayActivity;
import com.iflytek.aichang.tv.app.events.LoginActivityStopEvent;
import com.iflytek.aichang.tv.app.events.MainStartEvent;
import com.iflytek.aichang.tv.app.events.MainStopEvent;
import com.iflytek.aichang.tv.app.events.PayActivityStopEvent;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlayModeSwitcher;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.HandlerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪APP的活动，确定APP处于前台还是后台。
 * 使用 {@link AppLifecycleTracker#getImportanceLevel(android.content.Context)} 检测
 */
public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks{
    private AppLifecycleTracker() {
    }

    private static final class SingletonHolder{
        private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    }

    public static AppLifecycleTracker getInstance(){
        return SingletonHolder.INSTANCE;
    }


    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed.
     */
    public List<Activity> activities = new ArrayList<>();
    public Activity currentActivity;
    /**
     * Number of started activities that have not yet stopped; zero means none of the app's
     * activities is started.
     */
    public volatile int startedCount;

    /**
     * Finishes every activity of the app that is still alive (before an upgrade installs).
     */
    public void finishAll() {
        // Iterates over a copy so that changes to activities while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        startedCount++;
        if (activity instanceof Mp3PlayActivity){
            MusicPlayer player = MusicPlayer.getInstance();
            if (player.modeSwitcher != null) {
                PlayModeSwitcher switcher = player.modeSwitcher;
                // Entering the MP3 player always selects mainMode; onActivityStopped chooses the
                // mode again when the player stops.
                switcher.current = switcher.mainMode;
            }
        } else if (activity instanceof MainActivity){
            EventBus.getDefault().post(new MainStartEvent());
        }
        currentActivity = activity;
    }


    @Override
    public void onActivityPaused(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {
        final String className = activity.getClass().getName();
        // Only activities whose class names lie outside com.iflytek get keep-screen-on here.
        // Errors from the window are swallowed.
        if(className.contains("com.iflytek") == false) {
        	try {
        		activity.getWindow().getDecorView().setKeepScreenOn(true);
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        --startedCount;
        // Another activity is still started, so only the per-activity handling below runs.
        if (startedCount > 0) {
            
        } else {
            // On special channels, services stop immediately and the method returns. That return
            // skips the delayed check, setMode(0) and the per-activity events below.
            if(ChannelChecker.getInstance().isSpecialChannel()) {
                    ComponentConfigManager.getInstance();
                    ComponentConfigManager.stopAllServices();
                    return;
            }
            // If any activity starts within the 200 ms delay, startedCount is above zero again and
            // the runnable does nothing, so a quick switch between screens does not stop playback.
            HandlerUtils.postDelayed(200L,new Runnable() {
                @Override
                public void run() {
                    if (startedCount <= 0) {
                        if (activity != null) {
                            int importanceLevel = getImportanceLevel(activity);
                            // Level 2 only stops playback. Level 4 also exits the app when the
                            // plugin config or the channel asks for it. Levels 1 and 3 leave
                            // everything running.
                            switch (importanceLevel){
                                case 2:
                                    MusicPlayer.getInstance().stopPlayback();
                                    break;
                                case 4:
                                    MusicPlayer.getInstance().stopPlayback();
                                    if(PluginConfig.getInstance().shouldExitInBackground() || ChannelChecker.getInstance().isSpecialChannel()) {
                                        ComponentConfigManager.getInstance()
                                        .exitApp();
                                    }
                                    break;
                            }
                        } else {
                            // Same handling as level 4, without asking for an importance level.
                            MusicPlayer.getInstance().stopPlayback();
                            if(PluginConfig.getInstance().shouldExitInBackground() || ChannelChecker.getInstance().isSpecialChannel()) {
                                ComponentConfigManager.getInstance()
                                        .exitApp();
                            }
                        }
                    }
                }
            });
            try {
                // Resets the mode sent to the phone to 0 when the last activity stops; any
                // exception from PlayerState is ignored.
                PlayerState.getInstance().setMode(0);
            } catch (Exception ignored) {
            }
        }
        if (activity instanceof HomeLoginActivity) {
            MiguAuthHeartBeat.getInstance().stop();
            EventBus.getDefault().post(new LoginActivityStopEvent());
        } else if (activity instanceof Mp3PlayActivity){
            MusicPlayer player = MusicPlayer.getInstance();
            if (player.modeSwitcher != null) {
                PlayModeSwitcher switcher = player.modeSwitcher;
                // Leaving the MP3 player selects normalMode for guests and mainMode for logged-in
                // users.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    switcher.current = switcher.normalMode;
                } else {
                    switcher.current = switcher.mainMode;
                }
            }
        } else if (activity instanceof MainActivity){
            EventBus.getDefault().post(new MainStopEvent());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When the login screen is destroyed, LoginManager's temporary listener is dropped.
        // Destroying PayActivity is announced with a PayActivityStopEvent.
        if (activity instanceof HomeLoginActivity) {
            LoginManager.getInstance().removeTempListener();
        }else if (activity instanceof PayActivity){
            EventBus.getDefault().post(new PayActivityStopEvent());
        }
        activities.remove(activity);
    }

    /**
     * 获取当前APP是前台应用还是后台应用
     * 返回 1 到 4，数值越大越靠近后台
     */
    public static int getImportanceLevel(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list comes through the redirect ActivityManager wrapper. It is matched by a
        // process name equal to the package name, so only the main process counts.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = com.aliott.agileplugin.redirect.ActivityManager.getRunningAppProcesses(am);

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {
                    // FOREGROUND gives 1, 150 gives 2, VISIBLE gives 3 and any other importance
                    // gives 4. A null list, or one without this process, also gives 4.
                    switch (appProcess.importance) {
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                            return 1;
                        case 150:
                            return 2;
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                            return 3;
                        default:
                            return 4;
                    }
                }
            }
        }
        return 4;
    }

}
