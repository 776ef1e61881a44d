/*
 * Both tests drive the app by key presses: launch it, skip the first-run guide, then start a
 * screen directly. The first walks the settings to the network check and waits up to 60 s for
 * every pass line. The second runs the CDN test and checks both what it shows and the diagnostic
 * report the app server received.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

import stubs.server.AppServer;

/**
 * The network check from settings and the CDN test, against the app-server stand-in: every outside host they ask is
 * a setting (net_check, pointed at this machine by AppTest), the device's ping is stubs.device.ShadowPingUtil.
 */
public class NetworkCheckTest extends AppTest {

    @Test
    public void networkCheckTimesTheServersResourcesAndPasses() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Two DOWNs and ENTER reach the guide's skip key, as OutsideJump does.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent(app(), SettingsActivity_.class));
        // One row down, then three keys right, to the network check entry.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(NetWorkCheckActivity_.class, driver.top().getClass());
        List<String> passed = List.of("全部网络检测通过\n请正常使用", "接口访问正常", "图片资源正常", "K歌资源正常", "MV资源正常");
        // The wait's result is ignored. The assertion below repeats the check so that a failure
        // prints every text on the screen.
        driver.settleUntil(() -> driver.visibleTexts().containsAll(passed), Duration.ofSeconds(60));

        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(passed));
    }

    @Test
    public void cdnTestFetchesLooksUpTracesAndReports() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent(app(), CdnTestActivity.class)); // as help's hidden key sequence opens it
        driver.key(KeyEvent.KEYCODE_ENTER); // test_url
        // fetch, DNS look-up, trace route, upload
        driver.settleUntil(() -> driver.visibleTexts().contains("uploading success"), Duration.ofSeconds(60));

        String texts = driver.visibleTexts().toString();
        assertTrue(texts, texts.contains("uploading success"));
        // The probe fetched the k001 accompaniment from baseUrl and got HTTP 200.
        assertTrue(texts, texts.contains("url:" + baseUrl + "/media/song/k001/accompany.wav") && texts.contains("ResponseCode :  200"));
        // The upload is also seen server-side, as a recorded call carrying the response code.
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvCDNDiagnosticReport ") && c.contains("ResponseCode")));
    }
}
