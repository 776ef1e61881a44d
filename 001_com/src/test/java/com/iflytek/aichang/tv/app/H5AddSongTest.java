package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;

import org.junit.Test;

/**
 * The phone link's "addsong" while nothing plays: both of the app's play lists take it and start the singing screen in
 * one go, of which Android creates the last only; it sings the song, and when it ends the first, created then, finds no
 * song and goes (it must not be resumed: its onResume ended the app) and the link page is back.
 */
public class H5AddSongTest extends AppTest {
    @Test
    public void songAddedOnThePhoneWhileNothingPlaysIsSung() {
        AppDriver driver = H5PhoneLinkTest.phoneSings("addsong");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof H5InteractiveConnectionActivity, Duration.ofSeconds(60)));
    }
}
