/*
 * Starts the app with no lushi device plugged in and passes the start-up keys. It then checks that
 * the home activity is on top, that the loader's provider creates no IPlugin, that the hardware
 * level is 0 and that no microphone is counted.
 */
package com.iflytek.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.app.MainActivity_;
import com.iflytek.challenge.control.MicrophoneProxy;

import org.junit.Test;

/** Without the karaoke device the loader falls back to the app's own empty plug-in, and the app starts as usual. */
public class EmptyPluginTest extends AppTest {
    @Test
    public void fallsBackToTheEmptyPlugin() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // As in the voice search test, this third key skips the guide, and the home activity must
        // be on top right after it.
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(MainActivity_.class, driver.top().getClass());

        // These answers hold only because LushiDevice.plugIn() never ran in this test.
        PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
        assertNull(provider.createPlugin(IPlugin.class));
        assertEquals(0, PluginConfig.getHardWareLevel());
        assertEquals(0, MicrophoneProxy.getInstance().getMicCount());
    }
}
