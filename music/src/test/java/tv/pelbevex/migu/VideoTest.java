package tv.pelbevex.migu;


import org.junit.Test;

import tv.pelbevex.migu.activities.MVSubscribeActivity;
import tv.pelbevex.migu.loginmanager.LoginActivityNew;
import tv.pelbevex.migu.playback.MovieActivity;

/** Job 4: a free MV plays at once; a live show's replay asks for sign-in, then for the MV order the user lacks. */
public class VideoTest extends MusicTest {
    @Test
    public void freeMvPlaysAndAReplayNeedsTheOrder() {
        start(null);
        click("热门 MV");
        click("追光的人 - 周远航");
        onScreen(MovieActivity.class);
        await("追光的人 - 周远航");
        driver.step("BACK");
        driver.step("BACK");

        click("精彩回顾");
        click("精彩回顾（2）");
        click("星河乐队 夏夜演唱会");
        onScreen(LoginActivityNew.class);
        askCode();
        signIn(null);
        onScreen(MVSubscribeActivity.class);
    }
}
