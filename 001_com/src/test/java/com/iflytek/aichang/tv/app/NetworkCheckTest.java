package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.network.NetCheckHosts;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.xbill.DNS.Lookup;

import stubs.device.ShadowPingUtil;
import stubs.server.AppServer;

/** The network check from settings, against the app-server stand-in: every outside host it asks is a setting. */
@Config(shadows = ShadowPingUtil.class)
public class NetworkCheckTest extends AppTest {

    @Test
    public void networkCheckTimesTheServersResourcesAndPasses() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        app().getSharedPreferences(NetCheckHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetCheckHosts.PING, baseUrl).putString(NetCheckHosts.IP_DYNDNS, baseUrl + "/ip").commit();

        driver.start(new Intent(app(), SettingsActivity_.class));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(NetWorkCheckActivity_.class, driver.top().getClass());
        for (int i = 0; i < 120 && !driver.visibleTexts().contains("全部网络检测通过\n请正常使用"); i++) {
            driver.settle(Duration.ofMillis(500));
        }

        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("全部网络检测通过\n请正常使用"));
        assertTrue(texts.toString(), texts.containsAll(List.of("接口访问正常", "图片资源正常", "K歌资源正常", "MV资源正常")));
    }

    @Test
    @Config(shadows = SettingsTest.ActiveLinkShadow.class)
    public void cdnTestFetchesLooksUpTracesAndReports() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        app().getSharedPreferences(NetCheckHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetCheckHosts.CDN_TEST, baseUrl + "/media/song/k001/accompany.wav").commit();
        System.setProperty("dns.server", "127.0.0.1"); // dnsjava's resolver setting: this machine
        Lookup.refreshDefault();

        driver.start(new Intent(app(), CdnTestActivity.class)); // as help's hidden key sequence opens it
        driver.key(KeyEvent.KEYCODE_ENTER); // test_url
        for (int i = 0; i < 120 && !driver.visibleTexts().contains("uploading success"); i++) {
            driver.settle(Duration.ofMillis(500)); // fetch, DNS look-up, trace route, upload
        }

        String texts = driver.visibleTexts().toString();
        assertTrue(texts, texts.contains("uploading success"));
        assertTrue(texts, texts.contains("url:" + baseUrl + "/media/song/k001/accompany.wav") && texts.contains("ResponseCode :  200"));
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvCDNDiagnosticReport ") && c.contains("ResponseCode")));
    }
}
