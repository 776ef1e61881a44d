/*
 * Starts the app cold and drives it by remote keys: past the start-up screens, into a tag's cover
 * list on the Square tab, then back and across to random listening. It checks the list's names and
 * count and that no VIP mark shows. It then checks that random listening asks the server for
 * tvGetRandomCovers and that 换一首 opens a new playback screen.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.util.Arrays;

import org.junit.Test;

import stubs.server.AppServer;

/** The Square tab: the covers of a tag, and random listening, which plays one cover after another. */
public class CoversTest extends AppTest {
    @Test
    public void theSquareListsCoversAndListensAtRandom() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The first three keys pass the start-up screens as the other tests do; RIGHT, UP, ENTER
        // then reach and open the tag's cover list.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER}) {
            driver.key(key);
        }
        // 热门 (2) is the tag with its cover count, and the two titles after it are those two
        // covers.
        LoginTest.await(driver, () -> driver.top() instanceof CoverListActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("热门 (2)", "月光小路", "小鹿")));
        assertEquals(View.GONE, driver.top().findViewById(R.id.cover_owner_vip).getVisibility()); // no VIP: no mark by the name

        driver.key(KeyEvent.KEYCODE_BACK);
        // BACK returns to the tab, and two RIGHT presses from there reach the random-listen tile.
        for (int i = 0; i < 2; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        driver.key(KeyEvent.KEYCODE_ENTER); // listen at random
        LoginTest.await(driver, () -> driver.top() instanceof PlayBackAudioActivity);
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvGetRandomCovers")));
        PlayBackAudioActivity first = (PlayBackAudioActivity) driver.top();
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // 换一首: one cover after another
        // first is kept so the wait needs a different PlayBackAudioActivity instance, not the same
        // screen redrawn. The random screen labels its key 换一首 and never 下一首.
        LoginTest.await(driver, () -> driver.top() instanceof PlayBackAudioActivity && driver.top() != first
                && driver.visibleTexts().contains("换一首") && !driver.visibleTexts().contains("下一首"));
    }
}
