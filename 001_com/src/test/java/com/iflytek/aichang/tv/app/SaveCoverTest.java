package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * Saving a sung song: signed in, the result screen's save button hands the recording (PCM to AAC to m4a) to the upload
 * service, which sends it to BASE/do_file as a cover; the user's covers page then lists it.
 */
public class SaveCoverTest extends AppTest {
    @Test
    public void savesTheRecordingAsACoverThatMyCoversLists() {
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(new Voice());
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // skip the guide
        driver.key(KeyEvent.KEYCODE_ENTER); // the sound output the device offers
        // signed in by SMS code, through the calls the sign-in screen's keypad makes
        assertTrue(LoginManager.getInstance().requestLoginCode(AppServer.testPhone()));
        assertTrue(driver.settleUntil(() -> AppServer.lastSmsCode() != null, Duration.ofSeconds(10)));
        assertTrue(LoginManager.getInstance().checkLoginCode(AppServer.testPhone(), AppServer.lastSmsCode()));
        assertTrue(driver.settleUntil(() -> LoginManager.getInstance().isLoggedIn(), Duration.ofSeconds(10)));

        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://resource?id=k001")).setPackage(app().getPackageName()));
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(20)));
        driver.key(KeyEvent.KEYCODE_ENTER); // 保存
        assertTrue(driver.settleUntil(() -> "《月光小路》上传成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(30)));

        driver.start(new Intent(app(), MyCoverActivity_.class));
        assertTrue(driver.report(), driver.settleUntil(() -> driver.visibleTexts().contains("月光小路"), Duration.ofSeconds(15)));
    }
}
