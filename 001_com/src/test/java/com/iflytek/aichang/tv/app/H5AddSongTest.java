package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;

import org.junit.Test;

/**
 * The phone link's "addsong": while nothing plays the song is sung at once; while one is sung, the song is queued and
 * sung after it on the same singing screen; then the link page is back.
 */
public class H5AddSongTest extends AppTest {
    @Test
    public void songAddedOnThePhoneIsSungAtOnceOrAfterTheSongBeingSung() {
        AppDriver driver = H5PhoneLinkTest.phoneSings("addsong");
        Activity singing = driver.top();
        H5PhoneLinkTest.http("POST", "/h5/cmd", H5PhoneLinkTest.command("addsong", "k007"));
        driver.settle(Duration.ofSeconds(3));
        assertSame(singing, driver.top()); // 远方的风 goes on
        assertTrue(driver.settleUntil(() -> H5PhoneLinkTest.http("GET", "/h5/messages", null)
                .contains("\"mode\":1,\"currentPlay\":\"雨后彩虹\""), Duration.ofSeconds(60)));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof H5InteractiveConnectionActivity, Duration.ofSeconds(60)));
    }
}
