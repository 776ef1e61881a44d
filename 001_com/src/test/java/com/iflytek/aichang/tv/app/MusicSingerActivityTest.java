/*
 * Opens the singer picker by its outside action and waits for the first kind's singers. The test
 * then checks that focus rests on the quick-search row. It presses DOWN and waits until that list
 * is replaced by the next kind's singers.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;

import org.junit.Test;

/** The music singer picker opened from outside: focus starts on the first kind row; DOWN lists that kind's singers. */
public class MusicSingerActivityTest extends AppTest {
    @Test
    public void aKindListsItsSingers() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.action(app(), "jumpToMusicSingerChoose"),
                MusicSingerActivity_.class);
        // This singer appears only in the first kind's list, so seeing it means the page has
        // loaded.
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("林晓月"), Duration.ofSeconds(15)));
        View focus = driver.focusedWindow().findFocus();
        assertEquals(R.id.item_all, focus.getId());
        assertEquals("快速搜索", ((TextView) focus.findViewById(R.id.tv_name)).getText().toString());

        // Focus moving to the next row is enough to change the list; no ENTER is needed.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // 内地男歌手
        // The test waits for the first list to go before it checks the new one: one singer must be
        // present, another absent.
        assertTrue(driver.settleUntil(() -> !driver.visibleTexts().contains("林晓月"), Duration.ofSeconds(15)));
        assertTrue(driver.visibleTexts().contains("周远航"));
        assertFalse(driver.visibleTexts().contains("陈思雨"));
    }
}
