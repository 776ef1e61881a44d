package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The new-works tile of the built-in home config (FindCoverActivity): a row of covers per tag, the focus frame on
 * the focused cover; a cover plays. */
public class FindCoverTest extends AppTest {

    @Test
    public void tagRowsShowTheirCoversAndACoverPlays() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent().setClassName(app(), FindCoverActivity.class.getName()));
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("热门", "男声", "英文", "儿歌", "Morning Light")));
        assertEquals(View.GONE, driver.focusedWindow().findFocus().findViewById(R.id.cover_owner_sex).getVisibility()); // no bare mark by the name
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the next row: the page scrolls to it and the frame stands on its cover
        ViewGroup frameLayout = (ViewGroup) driver.focusedWindow().findViewById(R.id.focus_highlight_cover);
        int[] frame = new int[2];
        int[] cover = new int[2];
        frameLayout.getChildAt(frameLayout.getChildCount() - 1).getLocationInWindow(frame);
        driver.focusedWindow().findFocus().getLocationInWindow(cover);
        assertTrue(driver.focusedWindow().findViewById(R.id.find_scrollview).getScrollY() > 0);
        assertEquals(Arrays.toString(cover), Arrays.toString(frame));
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.settleUntil(() -> driver.top() instanceof PlayBackActivity, Duration.ofSeconds(10));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof PlayBackActivity);
    }
}
