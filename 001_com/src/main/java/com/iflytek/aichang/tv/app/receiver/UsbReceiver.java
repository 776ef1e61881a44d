/*
 * Each broadcast schedules a reading, one second later, of the music stream's output-device value
 * by reflection on getDevicesForStream, together with whether an inner device and a USB device are
 * present. A changed reading outside the built-in set switches the provider to its empty package.
 * A changed reading inside that set, or an unchanged reading when an inner device exists, reloads
 * either the phone plugin (USB device present) or the default-output plugin. Only a changed
 * reading can show a toast, every plugin switch posts a PluginErrorEvent for the current song, and
 * an unchanged reading with no inner device does nothing.
 */
package com.iflytek.aichang.tv.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vendor.sound.speaker.inner.device.check.DeviceChecker;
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

public class UsbReceiver extends BroadcastReceiver {

    /**
     * Starts at 0 unless savedDevices was set before construction.
     */
    private int lastDevices;
    /**
     * -1 means unset; any other value seeds lastDevices in receivers constructed later, so a first
     * reading that matches it takes the unchanged path.
     */
    public static int savedDevices = -1;

    public UsbReceiver() {
        if (savedDevices != -1) {
            lastDevices = savedDevices;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerUtils.postDelayed(1000L, new Runnable() {
            @Override
            public void run() {

                final AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                try {
                    Method getDevicesForStream = AudioManager.class.getDeclaredMethod("getDevicesForStream", int.class);
                    int devices = (int) getDevicesForStream.invoke(audioManager, AudioManager.STREAM_MUSIC);

                    // Both presence checks run on every reading, but they only decide which plugin
                    // to load in the built-in and unchanged cases.
                    boolean innerDevice = DeviceChecker.hasInnerDevice(MainApplication.getInstance());
                    boolean usbDevice = DeviceUtils.hasUsbDevice();
                    if (lastDevices != devices) {
                        lastDevices = devices;
                        // any device other than these built-in outputs means an external speaker is in use
                        if (devices != 2 && devices != 1024 && devices != 1026) {
                            PluginHolder.ProviderHolder.getProvider().useEmptyPackage();
                            EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
                            if (!DeviceUtils.isAppInForeground(MainApplication.getInstance()) && AppLifecycleTracker.getInstance().startedCount > 0) {
                                ToastUtils.logAndShow("检测到USB音响设备插入，将使用音响设备进行音频播放");
                            }
                        } else {
                            if (innerDevice) {
                                if (usbDevice) {
                                    resetPluginOutput(true);
                                } else {
                                    resetDefaultOutput(true);
                                }
                            } else {
                                resetDefaultOutput(true);
                            }
                        }
                    } else {
                        // Same reading as before: the plugin is re-applied without a toast, and
                        // only when an inner device exists; for example, inner=true and usb=false
                        // calls resetDefaultOutput(false).
                        if (innerDevice) {
                            if (usbDevice) {
                                resetPluginOutput(false);
                            } else {
                                resetDefaultOutput(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the phone plugin, shows the removal toast only when showTips is set and the foreground
     * rules allow it, then posts the event.
     */
    private static void resetPluginOutput(boolean showTips) {
        PluginHolder.ProviderHolder.getProvider().loadPhonePlugin();
        if (showTips && !DeviceUtils.isAppInForeground(MainApplication.getInstance()) && AppLifecycleTracker.getInstance().startedCount > 0) {
            ToastUtils.logAndShow("检测到USB音响被移除，将使用普通设备进行音频播放");
        }
        EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
    }

    /**
     * Same steps as resetPluginOutput, but with the default-output plugin call.
     */
    private static void resetDefaultOutput(boolean showTips) {
        PluginHolder.ProviderHolder.getProvider().loadTmallPlugin();
        if (showTips && !DeviceUtils.isAppInForeground(MainApplication.getInstance()) && AppLifecycleTracker.getInstance().startedCount > 0) {
            ToastUtils.logAndShow("检测到USB音响被移除，将使用普通设备进行音频播放");
        }
        EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
    }
}
