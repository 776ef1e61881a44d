package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.CoverItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The result of a sung song: its total in digits, then, with no key pressed, the countdown moves on to the next song
 * of the queue (none here: the app says so and, opened by a link, goes back to the app that opened it).
 */
public class SingResultTest extends AppTest {
    @Test
    public void showsTheTotalThenMovesOn() {
        AppDriver driver = SingTest.openSong("k001", new Voice());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(15)));
        SingResultActivity result = (SingResultActivity) driver.top();
        int total = ReflectionHelpers.<CoverItem>getField(result, "coverItem").getmTotalScore();
        assertTrue(total > 0);
        assertEquals(SingResultActivity.scoreImages[total / 10],
                shadowOf(result.findViewById(R.id.score_ten).getBackground()).getCreatedFromResId());
        assertEquals(SingResultActivity.scoreImages[total % 10],
                shadowOf(result.findViewById(R.id.score_num).getBackground()).getCreatedFromResId());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().stream().anyMatch(t -> t.endsWith("秒内无操作，自动下一首")));

        assertTrue(driver.settleUntil(() -> driver.top() == null, Duration.ofSeconds(12)));
        assertEquals("还没有点歌，先去点几首吧", ShadowToast.getTextOfLatestToast());
    }
}
