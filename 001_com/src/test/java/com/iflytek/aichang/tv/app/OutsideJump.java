package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;

import java.time.Duration;

/**
 * Starts the app as another program does: a miguac:// link, or the launcher intent with OutJumper's action extras, to
 * the launcher activity, whose guide is skipped when it shows; the home screen hands the jump on to OutJumper.
 */
final class OutsideJump {
    private OutsideJump() {
    }

    static Intent link(Application app, String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    }

    /** The launcher intent with extras "action_music" = action and the given key, value pairs. */
    static Intent action(Application app, String action, String... extras) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("action_music", action);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static AppDriver open(Application app, Intent intent) {
        AppDriver driver = new AppDriver(app);
        if (driver.start(intent) instanceof TVMainActivity) { // the guide shows until the app has started once
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.key(KeyEvent.KEYCODE_ENTER); // 跳过: skip the guide
        }
        return driver;
    }

    /** As open, then waits (the machine may be slow) until the given screen is on top. */
    static AppDriver open(Application app, Intent intent, Class<? extends Activity> screen) {
        AppDriver driver = open(app, intent);
        assertTrue(screen.getSimpleName() + " shows",
                driver.settleUntil(() -> screen.isInstance(driver.top()), Duration.ofSeconds(15)));
        return driver;
    }
}
