package tv.pelbevex.migu;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import tv.pelbevex.migu.newappui.activities.MainActivity;

/** Job 1: the launcher's splash hands over to the home, whose pages come from the server's panel layout. */
public class HomeTest extends MusicTest {
    @Test
    public void launcherOpensTheHomeWithTheServersPanels() {
        start(null);
        onScreen(MainActivity.class);
        for (String shown : new String[] {"搜索", "推荐", "曲库", "我的", "热歌榜", "排行榜", "我的歌单"}) {
            await(shown);
        }
        // the 推荐 page's last tile is on the screen, below the now-playing box
        View lastTile = await("山那边");
        int[] at = new int[2];
        lastTile.getLocationOnScreen(at);
        assertTrue("below the screen: " + at[1], at[1] + lastTile.getHeight() <= 1080);
        // the search page lays out the keywords everyone searches
        assertTrue(await("Morning Light").getWidth() > 0);
    }
}
