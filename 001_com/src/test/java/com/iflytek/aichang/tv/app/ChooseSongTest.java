package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.controller.VipTimeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * Picking a song by its pinyin initials on the keypad, or from the recommendations, up to where singing begins; a
 * members' song first asks to sign in, then (no VIP, no sing time left) offers VIP.
 */
public class ChooseSongTest extends KtvTest {
    private static final int R = KEYCODE_DPAD_RIGHT;

    private void chooseSong() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_ENTER); // the pinyin tile
        assertTrue(opened(ChooseSongActivity_.class));
        assertEquals(ChooseSongActivity_.class, driver.top().getClass());
    }

    @Test
    public void keypadInitialsListTheSongAndANoMatchShowsTheEmptyState() {
        chooseSong();
        assertTrue(shows("热门歌曲推荐"));
        keys(KEYCODE_DPAD_DOWN, R, R, R, R, R, KEYCODE_ENTER); // L
        keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_ENTER); // J
        assertTrue(shows("LJ", "共找到1首歌曲", "老街"));
        keys(R, R, KEYCODE_ENTER); // LJL: nothing
        assertTrue(shows("暂未搜到相关歌曲"));
        assertFalse(texts().contains("老街"));
    }

    @Test
    public void singingAFreeSongStartsTheChallenge() {
        chooseSong();
        keys(R, R, R, R, R, R); // from the keypad into the first recommended song
        assertEquals("bt_left", focused());
        keys(R, KEYCODE_ENTER); // sing
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
    }

    @Test
    public void singingAVipSongWithoutVipAsksToSignInThenOffersVipAndSingsNothing() {
        chooseSong();
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER, KEYCODE_ENTER); // MM
        assertTrue(shows("慢慢喜欢你")); // a members' song
        keys(R, R, R, R, R, R, R, KEYCODE_ENTER); // into its row, sing
        assertTrue(opened(UserCenterLoginActivity.class));
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
        assertEquals("该资源为付费资源，请登录后进行播放", ShadowToast.getTextOfLatestToast());
        assertFalse(created.contains(OrdinaryAudioChallengeActivity.class));

        LoginTest.keypad(driver, LoginTest.requestCode(driver)); // signed in, without VIP or sing time
        LoginTest.await(driver, () -> driver.top() instanceof PayActivity_);
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("ksongTimeRemainService")));
        assertFalse(VipTimeManager.getInstance().hasTimeLeft());
        assertFalse(created.contains(OrdinaryAudioChallengeActivity.class));
    }
}
