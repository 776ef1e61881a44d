/*
 * Publishes a newer version on the stub server before each launch, and withdraws it after each
 * test so the offer does not carry into later tests. The first test waits for the home screen to
 * show the new version and its update button. The second test opens settings and goes into the
 * update entry, then confirms. It waits until the app hands an intent for the package-archive MIME
 * type to something outside itself, and checks that the downloaded file sits in the APK cache
 * directory.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.common.CachePaths;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;

import stubs.server.AppServer;

/** The server offers a newer version: the home and settings show it, the package downloads from the server, the installer opens. */
public class UpdateTest extends AppTest {

    @After
    public void withdrawUpdate() {
        // JUnit runs this after every test, even a failed one, so the published version is always
        // cleared. Null version and notes withdraw the offer.
        AppServer.publishUpdate(null, null, false);
    }

    @Test
    public void theHomeOffersTheNewVersionOnceTheConfigHasCome() {
        AppServer.publishUpdate("2.2.000", "修复了一些问题", false);
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 跳过: the home screen
        // The offer appears only once the config has come from the server, so this waits for it
        // instead of asserting at once.
        LoginTest.await(driver, () -> driver.visibleTexts().containsAll(java.util.Arrays.asList("新版本：V2.2.000", "立即更新")));
        assertEquals(MainActivity_.class, driver.top().getClass());
    }

    @Test
    public void offeredUpdateDownloadsAndOpensTheInstaller() {
        AppServer.publishUpdate("2.2.000", "修复了一些问题", false);
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.start(new Intent(app(), SettingsActivity_.class));
        // Settings shows the version with its -040 suffix. The update dialog below shows the
        // shorter form.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("最新版本:V2.2.000-040"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // past the phone link entry (the server supports the phone link)
        driver.key(KeyEvent.KEYCODE_ENTER); // the update entry
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("新版本：V2.2.000"));

        driver.key(KeyEvent.KEYCODE_ENTER); // yes
        // driver.outside stays empty until the app hands something outside itself, so this waits
        // up to 60 s for the download to end.
        driver.settleUntil(() -> !driver.outside.isEmpty(), Duration.ofSeconds(60)); // the download
        assertTrue(driver.outside.toString(), driver.outside.stream().anyMatch(i -> i.contains("application/vnd.android.package-archive")));
        File apk = new File(CachePaths.apkDir + "setTopBox.apk");
        assertTrue(apk.getPath(), apk.isFile() && apk.length() > 0);
        assertEquals(SettingsActivity_.class, driver.top().getClass());
    }
}


