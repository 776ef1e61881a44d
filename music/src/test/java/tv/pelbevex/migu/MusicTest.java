package tv.pelbevex.migu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.soloader.SoLoader;
import com.iflytek.aichang.tv.AppDriver;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import stubs.server.AppServer;
import stubs.server.music.MusicServer;
import tv.pelbevex.migu.activities.DialogActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;

/**
 * Base of the music app's tests and of its start runner: the server stand-in runs, the base_url setting (prefs
 * "uerr_info") points the music app at it, and the app starts as Android would on a 1920x1080 TV, on first use of
 * {@link #app()}; the media player plays a WAV from the stand-in for as long as its header says.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class MusicTest {
    static final String PACKAGE = "tv.pelbevex.migu";
    protected static String baseUrl;
    private Thread.UncaughtExceptionHandler handler;

    /**
     * The platform VideoView as Android runs it (the MVs' CustomVideoView): it opens its source with the host's media
     * player once its surface is there, and plays it for the source's length. Robolectric's own VideoView shadow keeps
     * the path and never plays (the time stayed 00:00 / 00:00).
     */
    @Implements(VideoView.class)
    public static class PlatformVideoView extends ShadowSurfaceView {
    }

    @Before
    public void prepareApp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        if (baseUrl == null) {
            baseUrl = AppServer.start();
        }
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("uerr_info.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"base_url\">" + baseUrl + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
        SoLoader.setInTestMode();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowChoreographer.setPaused(true); // frames come as the clock advances: a redraw does not move the clock on
        ShadowMediaPlayer.setMediaInfoProvider(MusicTest::mediaInfo);
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The app, created (and its onCreate run) on first use. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected AppDriver driver;

    /** Starts the music app from its launcher, as the home's deep link ACTION when one is given; returns the top screen. */
    protected Activity start(String action) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (action != null) {
            intent.putExtra("action", action);
        }
        driver = new AppDriver(app());
        driver.start(intent);
        driver.settle(Duration.ofSeconds(5));
        return driver.top();
    }

    /** The shown view whose text (or description) is the given one, or null. */
    protected View shown(String text) {
        List<View> found = new ArrayList<>();
        for (View root : driver.windows()) {
            find(root, text, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                || text.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Clicks what shows the text (the first clickable view that holds it), then lets the app react. */
    protected void click(String text) {
        for (int wait = 0; wait < 25; wait++) { // what the server sends may take a while to show
            List<View> found = new ArrayList<>();
            for (View root : driver.windows()) {
                find(root, text, found);
            }
            for (View view : found) {
                for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                    if (((View) v).isClickable()) {
                        ((View) v).performClick();
                        driver.settle(Duration.ofSeconds(2));
                        return;
                    }
                }
            }
            pause();
        }
        fail("nothing to click shows " + text);
    }

    /** Types the text into the top screen's field. */
    protected void enter(int id, String text) {
        ((TextView) driver.top().findViewById(id)).setText(text);
    }

    /** Clicks the top screen's view, then lets the app react. */
    protected void click(int id) {
        driver.top().findViewById(id).performClick();
        driver.settle(Duration.ofSeconds(2));
    }

    /** On the sign-in screen: asks for the SMS code of the test phone. */
    protected void askCode() {
        enter(R.id.et_account, AppServer.testPhone());
        click(R.id.btn_get_auth_code);
        for (int wait = 0; wait < 25 && !(driver.top() instanceof DialogActivity); wait++) {
            pause();
        }
        for (int wait = 0; wait < 50 && driver.top() instanceof DialogActivity; wait++) {
            pause(); // the "sent" tip closes by itself after 3 s
        }
    }

    /** Waits (a few seconds at most) until the condition holds; fails with the message if it does not. */
    protected void until(String message, BooleanSupplier condition) {
        for (int wait = 0; wait < 50 && !condition.getAsBoolean(); wait++) {
            pause();
        }
        assertTrue(message + "\n" + driver.report(), condition.getAsBoolean());
    }

    /** Waits until the top screen is one of the class. */
    protected void onScreen(Class<?> screen) {
        until("not on " + screen.getSimpleName(), () -> screen.isInstance(driver.top()));
    }

    /** Waits until the text shows. */
    protected View await(String text) {
        until("not shown: " + text, () -> shown(text) != null);
        return shown(text);
    }

    /** Lets the app run a little, and the server answer. */
    protected void pause() {
        driver.settle(Duration.ofMillis(200));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Recreates the top screen as a configuration change does: the system restores its fragments. */
    protected void recreateTop() {
        ShadowChoreographer.setPaused(false); // the new window draws at once, so the recreate can focus it
        driver.top().recreate();
        driver.settle(Duration.ofSeconds(2));
        ShadowChoreographer.setPaused(true);
    }

    /** On the sign-in screen: signs in with the code (null: the one sent). */
    protected void signIn(String code) {
        enter(R.id.et_password, code == null ? MusicServer.lastSmsCode() : code);
        click(R.id.btn_login);
    }

    /** Starts the music app and signs the test phone in (through "我的歌单", which asks for it); back on the home. */
    protected void startSignedIn() {
        LoginManager.getInstance().setUserInfo(false, null, null, null, null, null); // a test before may have signed in
        start(null);
        click("我的歌单");
        askCode();
        signIn(null);
        onScreen(MySongListActivity.class);
        driver.step("BACK");
    }

    /** A WAV from the stand-in plays for the length its header gives; anything else fails to open. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            HttpURLConnection http = (HttpURLConnection) new URL((String) field.get(source)).openConnection();
            try (InputStream in = http.getInputStream()) {
                byte[] header = new byte[44];
                new DataInputStream(in).readFully(header);
                ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int bytesPerSecond = wav.getInt(28);
                long dataBytes = wav.getInt(40) & 0xffffffffL;
                return new ShadowMediaPlayer.MediaInfo((int) (dataBytes * 1000 / bytesPerSecond), 0);
            }
        } catch (Exception notPlayable) {
            return null;
        }
    }
}
