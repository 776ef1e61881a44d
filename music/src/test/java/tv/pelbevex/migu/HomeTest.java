package tv.pelbevex.migu;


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
    }
}
