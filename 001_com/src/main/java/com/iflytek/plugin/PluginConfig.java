package com.iflytek.plugin;

import android.text.TextUtils;

import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.challenge.control.MicrophoneProxy;

/**
 * Flags come from the active plugin APK's manifest meta-data via the shared PluginProvider. The
 * first read resolves and loads a plugin.
 */
public final class PluginConfig {

    static final PluginConfig instance = new PluginConfig();

    public static PluginConfig getInstance() {
        return instance;
    }

    private Boolean cachedManufacturerCheck;

    public static boolean isReverbEnabled() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        // A missing ReverbMax reads as 0, which means reverb is off.
        return provider.getMetaInt("ReverbMax") > 0;
    }

    public static int getReverbMax() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        return provider.getMetaInt("ReverbMax");
    }

    public static boolean hasSelectableSinks() {
        ComponentConfigManager manager = ComponentConfigManager.getInstance();
        // A choice needs more than one sink. A single sink, or a null map, returns false.
        if (manager.isRunning && PluginConfig.hasSinkSetting()) {
            SinkManager sinkSetting = new SinkManager();
            return sinkSetting.getAvailableSinks() != null && sinkSetting.getAvailableSinks().size() > 1;
        }
        return false;
    }

    public static boolean hasSinkSetting() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        return !TextUtils.isEmpty(provider.getMetaString("ISinkSetting"));
    }

    public static int getHardWareLevel() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        return provider.getMetaInt("HardWareLevel");
    }

    public static boolean isHardWareSupported() {
        return getHardWareLevel() > 0;
    }

    public static boolean isSystemVolumeDisabled() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        return provider.getMetaBoolean("DisableSystemVolume");
    }

    public static boolean hasDeviceStatus() {
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        return !TextUtils.isEmpty(provider.getMetaString("IDeviceStatus"));
    }

    public final boolean isLushiManufacturer() {
        // The result is cached per instance on first call. Later plugin switches do not change it.
        if (cachedManufacturerCheck == null) {
            PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
            String manufacturer = provider.getMetaString("Manufacturer");
            cachedManufacturerCheck = "lushi".equals(manufacturer);
        }
        return cachedManufacturerCheck;
    }

    public boolean enabled = true;

    // Device quirks: each one is a quirk of the lushi karaoke device ("Manufacturer" meta-data).

    /**
     * Music volume is sent as a negative value on the microphone channel.
     */
    public final boolean routesMusicVolumeToMic() {
        return isLushiManufacturer();
    }

    /**
     * Volume keys drive the music stream while singing, and the player is released before the
     * recorder.
     */
    public final boolean useMusicStream() {
        return isLushiManufacturer();
    }

    public final boolean needsPauseBeforeStop() {
        return isLushiManufacturer();
    }

    /**
     * The device needs 2 s after preparing before the microphone volume is raised.
     */
    public final boolean requiresStartDelay() {
        return isLushiManufacturer();
    }

    /**
     * Key codes 131..139 (F1..F9) are then left unhandled.
     */
    public final boolean needsVersionCheck() {
        return isLushiManufacturer();
    }

    /**
     * On exit the app tells its other processes to end.
     */
    public final boolean isSpecialDevice() {
        return isLushiManufacturer();
    }

    /**
     * The app exits when it goes to the background.
     */
    public final boolean shouldExitInBackground() {
        return isLushiManufacturer();
    }

    /**
     * A karaoke device with a microphone is present.
     */
    public static boolean checkDevice() {
        return isHardWareSupported() && MicrophoneProxy.getInstance().hasMicrophone();
    }
}
