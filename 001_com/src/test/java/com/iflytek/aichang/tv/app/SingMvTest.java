package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.model.CoverItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Sing an MV song: the resource link opens the MV singing screen (video player), which is scored like the audio one. */
public class SingMvTest extends AppTest {
    @Test
    public void singsAnMvSong() {
        AppDriver driver = SingTest.openSong("k005", new Voice());
        assertEquals(OrdinaryMvChallengeActivity.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("00:03"), Duration.ofSeconds(6)));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(15)));
        assertTrue(driver.visibleTexts().contains("追光的人"));
        assertTrue(ReflectionHelpers.<CoverItem>getField(driver.top(), "coverItem").getmTotalScore() > 0);
    }
}
