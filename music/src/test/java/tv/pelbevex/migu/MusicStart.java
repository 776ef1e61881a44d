package tv.pelbevex.migu;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.aichang.tv.AppDriver;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's second start command runs it. Starts the server stand-in, points the music app's base_url
 * setting at it, starts the music app as Android would (MyApplication, then the launcher intent, or -Dintent=URI, or
 * -Daction=ACTION [-Daction_url=URL] as the home's deep link), replays -Dkeys=K1,K2,... to the focused window, reports
 * after each step, and writes a PNG of the screen (-Dpng=..., default target/start.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicStart extends MusicTest {
    @Test
    public void start() throws Exception {
        Application app = app();
        String uri = System.getProperty("intent", "");
        Intent intent = uri.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            intent.putExtra("action", action).putExtra("action_url", System.getProperty("action_url", ""));
        }
        AppDriver driver = new AppDriver(app);
        driver.start(intent);
        driver.settle(Duration.ofSeconds(Long.getLong("startWait", 5)));
        System.out.println("== start: " + (uri.isEmpty() ? "launcher" : uri) + "\n" + driver.report());
        for (String step : System.getProperty("keys", "").split("[,\\s]+")) {
            if (!step.isEmpty()) {
                driver.step(step);
                System.out.println("== " + step + "\n" + driver.report());
            }
        }
        for (String outside : driver.outside) {
            System.out.println("== left the app: " + outside);
        }
        File png = new File(System.getProperty("png", "target/start.png"));
        driver.screenshot(png);
        System.out.println("== screen: " + png.getAbsolutePath());
    }
}
