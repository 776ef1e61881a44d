package tv.pelbevex.migu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tv.pelbevex.migu.newappui.activities.MiguRankActivity;
import tv.pelbevex.migu.newappui.activities.MusicListActivity;

/** Job 2: the home's search page finds songs by their initials; the charts page opens a chart with its songs. */
public class BrowseTest extends MusicTest {
    @Test
    public void searchByInitialsAndOpenAChart() {
        start(null);
        click("Q");
        assertNotNull(shown("02  青春的画 - 王子轩"));
        click("T");
        assertNotNull(shown("01  晴天日记 - 周远航"));
        assertNull(shown("02  青春的画 - 王子轩"));

        click("排行榜");
        assertTrue(driver.top() instanceof MusicListActivity);
        driver.step("ENTER");
        assertTrue(driver.top() instanceof MiguRankActivity);
        assertNotNull(shown("热歌榜"));
        assertNotNull(shown("01  晴天日记 - 周远航"));
    }
}
