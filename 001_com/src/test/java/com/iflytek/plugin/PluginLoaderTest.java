package com.iflytek.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.challenge.control.MicrophoneProxy;

import java.time.Duration;

import org.junit.Test;

/**
 * With the lushi device plugged in, the app's loader picks the device's plug-in (assets/plugin/phone_plugin-release.apk,
 * built from 002_com's manifest), creates its classes by the meta-data and reads its features; both loader names
 * answer from that one plug-in.
 */
public class PluginLoaderTest extends AppTest {
    @Test
    public void loadsTheDevicePlugin() {
        LushiDevice.plugIn();
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.settle(Duration.ofSeconds(3)); // the start-up actions, the plug-in's among them, are done

        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        assertEquals("com.iflytek.ising.lushiplugin.LushiAppEvent", provider.createPlugin(IPlugin.class).getClass().getName());
        assertEquals("lushi", provider.getMetaString("Manufacturer"));
        assertEquals(1, PluginConfig.getHardWareLevel());
        assertEquals(5, PluginConfig.getReverbMax());
        assertEquals("com.iflytek.ising.lushiplugin.LushMicophoneController",
                PluginManagerFactory.getInstance().newInstance(IMicrophone.class).getClass().getName());
        assertTrue("the device reports its microphone", MicrophoneProxy.getInstance().hasMicrophone());
    }
}
