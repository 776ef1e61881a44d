/*
 * Stand-in for the set-top vendor's inner-speaker device check (outside device SDK, not served):
 * reports whether the box has a built-in speaker output, as the platform's audio device list shows.
 */
package com.vendor.sound.speaker.inner.device.check;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static boolean hasInnerDevice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                return true;
            }
        }
        return false;
    }
}
