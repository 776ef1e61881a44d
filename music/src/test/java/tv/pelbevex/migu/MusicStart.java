package tv.pelbevex.migu;

import com.iflytek.aichang.tv.AppDriver;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's second start command runs it. Starts the server stand-in, points the music app's base_url
 * setting at it, starts the music app as Android would (MyApplication, then the launcher intent, or -Dintent=URI, with
 * -Dextra.NAME=VALUE extras such as the home's deep link action and action_url, {base} the server's address), replays
 * the steps -Dstep.1, -Dstep.2, ... to the focused window, reports after each step, and writes a PNG of the screen
 * (-Dpng=..., default target/start.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicStart extends MusicTest {
    @Test
    public void start() throws Exception {
        new AppDriver(app()).run(AppDriver.startIntent(app(), baseUrl), step -> false);
    }
}
