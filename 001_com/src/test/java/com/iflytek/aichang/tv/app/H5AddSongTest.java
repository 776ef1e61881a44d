package com.iflytek.aichang.tv.app;

import static com.iflytek.aichang.tv.app.H5PhoneLinkTest.http;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.utils.json.JsonUtils;

import java.time.Duration;

import org.junit.Test;

import stubs.server.AppServer;

/**
 * The phone link's "addsong" while nothing plays: both of the app's play lists take it and start the singing screen in
 * one go, of which Android creates the last only; it sings the song, and when it ends the first, created then, finds no
 * song and goes (it must not be resumed: its onResume ended the app) and the link page is back.
 */
public class H5AddSongTest extends AppTest {
    @Test
    public void songAddedOnThePhoneWhileNothingPlaysIsSung() {
        AppDriver driver = LoginTest.signedIn();
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://search?song=lj")));
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // 手机点歌
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof H5InteractiveConnectionActivity);
        String cmd = "{\"cmd\":\"addsong\",\"device\":\"h5\",\"version\":\"1\",\"params\":"
                + JsonUtils.toJson(AppServer.songJson("k002")) + "}";
        LoginTest.await(driver, () -> http("POST", "/h5/cmd", cmd).equals("ok"));
        assertTrue(driver.settleUntil(() -> http("GET", "/h5/messages", null).contains("\"mode\":1,\"currentPlay\":\"远方的风\""),
                Duration.ofSeconds(90)));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof H5InteractiveConnectionActivity, Duration.ofSeconds(60)));
    }
}
