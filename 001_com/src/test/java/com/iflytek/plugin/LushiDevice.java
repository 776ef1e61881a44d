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
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlelin.puremic.PmAudioService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.res.android.ApkAssetsCache;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The lushi karaoke device on the test's machine, as the app and its plug-in find it: the box plays through its
 * built-in speaker (audio device 2 on the music stream), the lushi USB microphone (0x0c76:0x1518) is plugged in, and
 * the vendor's puremic app (versionCode 150) is installed with its audio service. {@link #plugIn()} before the app
 * starts; the shadows {@link Audio} and {@link Buttons} (the microphones' buttons) are the host's, for every test
 * (robolectric.properties).
 */
public final class LushiDevice {
    private LushiDevice() {
    }

    /** The box's audio outputs: with the device plugged in, the music stream goes to the built-in speaker. */
    @Implements(AudioManager.class)
    public static class Audio extends ShadowAudioManager {
        static volatile boolean builtInSpeaker;
        /** The music stream's output device: 2 the built-in speaker. */
        static volatile int musicDevice;

        @Implementation
        protected int getDevicesForStream(int streamType) {
            return musicDevice;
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
     * microphone, which the user allows the app to use (the system's permission prompt), and the vendor's audio
     * service, bound when the plug-in asks for it.
     */
    public static void plugIn() {
        Audio.builtInSpeaker = true;
        Audio.musicDevice = 2;
        // audio streaming, then the buttons' interrupt-in interface
        UsbInterface audio = new UsbInterface(0, 0, "audio", UsbConstants.USB_CLASS_AUDIO, 2, 0);
        audio.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_ISOC, 192, 1)});
        UsbInterface buttons = new UsbInterface(2, 0, "buttons", UsbConstants.USB_CLASS_HID, 0, 0);
        buttons.setEndpoints(new Parcelable[] {new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 4, 10)});
        UsbConfiguration configuration = new UsbConfiguration(1, "karaoke", 0x80, 250);
        configuration.setInterfaces(new Parcelable[] {audio, buttons});
        UsbDevice mic = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c76, 0x1518, UsbConstants.USB_CLASS_AUDIO, 0, 0,
                "lushi", "USB karaoke microphone", "1.0", new UsbConfiguration[] {configuration}, "0001", true, true, false,
                false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        Map<String, UsbDevice> attached = ReflectionHelpers.getStaticField(ShadowUsbManager.class, "usbDevices");
        attached.put(mic.getDeviceName(), mic);
        Map<String, List<UsbDevice>> allowed =
                ReflectionHelpers.getStaticField(ShadowUsbManager.class, "grantedDevicePermissions");
        allowed.computeIfAbsent("com.iflytek.aichang.tv", app -> new ArrayList<>()).add(mic);
        Intent service = new Intent("com.garlelin.puremic.PmAudioService").setPackage("com.garlelin.puremic");
        ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "setComponentNameAndServiceForBindServiceForIntent",
                ClassParameter.from(Intent.class, service),
                ClassParameter.from(ComponentName.class, new ComponentName("com.garlelin.puremic", PmAudioService.class.getName())),
                ClassParameter.from(IBinder.class, new PmAudioService().onBind(service)));
    }

    /** Unplugs the USB microphone (its permission goes with it); the box and its output stay. */
    public static void unplug(Context app) {
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice mic = usb.getDeviceList().get("/dev/bus/usb/001/002");
        if (mic != null) {
            shadowOf(usb).removeUsbDevice(mic);
        }
    }

    /**
     * The music stream moves to another output, e.g. 128 (a Bluetooth A2DP speaker), as when one connects. The app then
     * copies another plug-in archive over the same file and parses it again: Android reads the new file, but Robolectric
     * keeps the archive it parsed first for that path (ApkAssetsCache), so that entry is dropped here.
     */
    public static void outputTo(int device) {
        Map<ApkAssetsCache.Key, Long> parsed = ReflectionHelpers.getStaticField(ApkAssetsCache.class, "cachedApkAssetsPtrs");
        parsed.keySet().removeIf(key -> key.path().endsWith("/plugin/asset.apk"));
        Audio.musicDevice = device;
    }

    /**
     * The microphones' buttons: each report is "id,channel" (e.g. "0,2" mic A on, "2,35" mic A volume 3); one that is
     * not two numbers -128..127 throws NumberFormatException.
     */
    public static void press(String report) {
        String[] parts = report.split(",", -1);
        if (parts.length != 2) {
            throw new NumberFormatException("not two numbers: " + report);
        }
        Buttons.reports.add(new byte[] {0, 0, Byte.parseByte(parts[0]), Byte.parseByte(parts[1])});
    }

    /** The microphone's USB connection: its buttons' interrupt-in reports (4 bytes) are read by bulk transfers. */
    @Implements(UsbDeviceConnection.class)
    public static class Buttons extends ShadowUsbDeviceConnection {
        static final BlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            try {
                byte[] report = reports.poll(Math.min(timeout, 50), TimeUnit.MILLISECONDS);
                if (report == null) {
                    return -1; // timed out: nothing pressed
                }
                int n = Math.min(length, report.length);
                System.arraycopy(report, 0, buffer, 0, n);
                return n;
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    /** The vendor's puremic app, installed (versionCode 150, as the plug-in's support check asks). */
    public static void installVendorApp(Context app) {
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = "com.garlelin.puremic";
        vendor.versionCode = 150;
        shadowOf(app.getPackageManager()).installPackage(vendor);
    }
}
