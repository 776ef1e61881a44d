package com.iflytek.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.IBinder;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlelin.puremic.PmAudioService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The lushi karaoke device on the test's machine, as the app and its plug-in find it: the box plays through its
 * built-in speaker (audio device 2 on the music stream), the lushi USB microphone (0x0c76:0x1518) is plugged in, and
 * the vendor's puremic app (versionCode 150) is installed with its audio service. {@link #plugIn()} before the app
 * starts; test classes that use it declare {@code @Config(shadows = LushiDevice.Audio.class)}.
 */
public final class LushiDevice {
    private LushiDevice() {
    }

    /** The box's audio outputs: with the device plugged in, the music stream goes to the built-in speaker. */
    @Implements(AudioManager.class)
    public static class Audio extends ShadowAudioManager {
        static volatile boolean builtInSpeaker;

        @Implementation
        protected int getDevicesForStream(int streamType) {
            return builtInSpeaker ? 2 : 0;
        }

        @Implementation
        @Override
        public AudioDeviceInfo[] getDevices(int flags) {
            List<AudioDeviceInfo> devices = new ArrayList<>(Arrays.asList(super.getDevices(flags)));
            if (builtInSpeaker && (flags & AudioManager.GET_DEVICES_OUTPUTS) != 0) {
                devices.add(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build());
            }
            return devices.toArray(new AudioDeviceInfo[0]);
        }
    }

    /**
     * Plugs the device in before the app starts (the app picks its plug-in once, at start): the output, the USB
     * microphone and the vendor's audio service, bound when the plug-in asks for it.
     */
    public static void plugIn() {
        Audio.builtInSpeaker = true;
        UsbDevice mic = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c76, 0x1518, UsbConstants.USB_CLASS_AUDIO, 0, 0,
                "lushi", "USB karaoke microphone", "1.0", new UsbConfiguration[0], "0001", true, true, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        Map<String, UsbDevice> attached = ReflectionHelpers.getStaticField(ShadowUsbManager.class, "usbDevices");
        attached.put(mic.getDeviceName(), mic);
        Intent service = new Intent("com.garlelin.puremic.PmAudioService").setPackage("com.garlelin.puremic");
        ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "setComponentNameAndServiceForBindServiceForIntent",
                ClassParameter.from(Intent.class, service),
                ClassParameter.from(ComponentName.class, new ComponentName("com.garlelin.puremic", PmAudioService.class.getName())),
                ClassParameter.from(IBinder.class, new PmAudioService().onBind(service)));
    }

    /** The vendor's puremic app, installed (versionCode 150, as the plug-in's support check asks). */
    public static void installVendorApp(Context app) {
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = "com.garlelin.puremic";
        vendor.versionCode = 150;
        shadowOf(app.getPackageManager()).installPackage(vendor);
    }
}
