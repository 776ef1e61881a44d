package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;

import java.time.Duration;

import org.junit.Test;

/** The MV topic page opened from outside: its subjects in two rows; RIGHT moves the selection to the next column. */
public class TopicMVActivityTest extends AppTest {
    @Test
    public void subjectsStandInTwoRows() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.action(app(), "jumpToTopic"), TopicMVActivity_.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("宝宝爱听"), Duration.ofSeconds(15)));
        assertTrue(driver.focusedWindow().findFocus() instanceof CellRecyclerView);
        assertEquals("每周最热的歌", selectedSubject(driver));

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the next column's top subject
        assertEquals("宝宝爱听", selectedSubject(driver));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the one below it
        assertEquals("会员专享", selectedSubject(driver));
        View shortcut = driver.top().findViewById(R.id.ll_shortcut); // the music key shows only with the shortcut (hidden while nothing plays)
        assertEquals(shortcut.isShown(), driver.top().findViewById(R.id.music).isShown());
    }

    private static String selectedSubject(AppDriver driver) {
        ViewGroup grid = (ViewGroup) driver.focusedWindow().findFocus();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (tile.isSelected()) {
                return ((TextView) tile.findViewById(R.id.tv_desc)).getText().toString();
            }
        }
        return null;
    }
}
