package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** The new-song page: the songs stand in columns of four; RIGHT goes a column on, OK plays the focused song. */
public class NewMusicRecommendActivityTest extends AppTest {
    @Test
    public void rightTwiceReachesTheThirdColumnWholeOnTheScreenAndOkPlaysIt() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://cmsRecommend?id=cms_recommend"),
                NewMusicRecommendActivity_.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("新歌榜", "星光长夜", "时光信箱")),
                Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 05
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 09, the third column
        View song = driver.focusedWindow().findFocus();
        assertEquals("时光信箱", ((TextView) song.findViewById(R.id.song_name)).getText().toString());
        ViewGroup list = (ViewGroup) song.getParent();
        for (int i = 0; i < list.getChildCount(); i++) { // each song of the page whole on the screen, none cut at an edge
            View item = list.getChildAt(i);
            Rect shown = new Rect();
            assertTrue(item.getGlobalVisibleRect(shown));
            assertEquals(item.getWidth(), shown.width());
        }

        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof Mp3PlayActivity_
                && driver.visibleTexts().contains("时光信箱"), Duration.ofSeconds(15)));
    }
}
