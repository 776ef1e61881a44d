package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The home tabs' tiles open the screens their page settings name (JumperManager, PageWidget.jumpTo). */
public class HomeTilesTest extends KtvTest {
    @Test
    public void aTileOpensTheScreenTheServersPageSettingsName() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        assertEquals("ktv_hot_list", focused());
        keys(KEYCODE_ENTER); // the server's settings send this tile to the hot list (built-in: an older screen)
        assertTrue(opened(SongListDetailActivity_.class));
        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("热唱榜"));
    }

    @Test
    public void theSettingsTabsCopyrightEntryShowsTheDeclaration() {
        home();
        keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // 设置 tab: its copyright entry
        assertTrue(opened(VersionDeclareActivity_.class));
        assertTrue(shows("版权声明"));
    }
}
