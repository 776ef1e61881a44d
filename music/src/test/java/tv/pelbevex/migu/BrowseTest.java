package tv.pelbevex.migu;


import org.junit.Test;

import tv.pelbevex.migu.newappui.activities.MiguRankActivity;
import tv.pelbevex.migu.newappui.activities.MusicListActivity;

/** Job 2: the home's search page finds songs by their initials; the charts page opens a chart with its songs. */
public class BrowseTest extends MusicTest {
    @Test
    public void searchByInitialsAndOpenAChart() {
        start(null);
        click("Q");
        await("02  青春的画 - 王子轩");
        click("T");
        await("01  晴天日记 - 周远航");
        until("the second letter narrows the songs", () -> shown("02  青春的画 - 王子轩") == null);

        click("排行榜");
        onScreen(MusicListActivity.class);
        until("the charts' tiles", () -> driver.top().findViewById(R.id.fragment_musiclist_imageView1).getTag() != null);
        driver.step("ENTER");
        onScreen(MiguRankActivity.class);
        await("热歌榜");
        await("01  晴天日记 - 周远航");
    }
}
