/*
 * On any broadcast, waits one second, then reads the music stream's output-device value by
 * reflection on AudioManager's getDevicesForStream, and switches the audio plugin only when that
 * value differs from the last one seen. A value outside the built-in set makes the provider use
 * its empty package, and a value inside it loads the other plugin. Both paths post a
 * PluginErrorEvent carrying the current song. A toast announcing the insertion or removal appears
 * only when the app is not in the foreground and startedCount is above zero.
 */
package com.iflytek.aichang.tv.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.events.PluginErrorEvent;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.AppLifecycleTracker;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.plugin.PluginHolder;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Starts at 0, so the first real reading counts as a change; for example, a first value of 2
     * stores 2 and takes the built-in branch.
     */
    private int lastDevices;

    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerUtils.postDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                final AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                try {
                    // Reflection failures, such as the method being absent on this platform, land
                    // in the catch below and leave lastDevices untouched.
                    Method getDevicesForStream = AudioManager.class.getDeclaredMethod("getDevicesForStream", int.class);
                    int devices = (int) getDevicesForStream.invoke(audioManager, AudioManager.STREAM_MUSIC);
                    if (lastDevices != devices) {
                        lastDevices = devices;
                        // any device other than these built-in outputs means an external speaker is in use
                        if (devices != 2 && devices != 1024 && devices != 1026) {
                            PluginHolder.ProviderHolder.getProvider().useEmptyPackage();
                            EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
                            if (!DeviceUtils.isAppInForeground(MainApplication.getInstance()) && AppLifecycleTracker.getInstance().startedCount > 0) {
                                ToastUtils.logAndShow("检测到USB音响设备插入，将使用音响设备进行音频播放");
                            }
                            return;
                        } else {
                            PluginHolder.ProviderHolder.getProvider().loadTmallPlugin();
                            if (!DeviceUtils.isAppInForeground(MainApplication.getInstance()) && AppLifecycleTracker.getInstance().startedCount > 0) {
                                ToastUtils.logAndShow("检测到USB音响被移除，将使用普通设备进行音频播放");
                            }
                            EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
