package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_ENTER;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;

/** The karaoke jobs' tests: the app started as Android starts it, driven by remote-control keys. */
public abstract class KtvTest extends AppTest {
    protected AppDriver driver;
    /** The activities the app created, in order (some finish at once, like a song that cannot load here). */
    protected final List<Class<?>> created = new ArrayList<>();

    @Before
    public void watchActivities() {
        driver = new AppDriver(app());
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Starts the app from the launcher (skipping the guide): the home screen, focus on the K歌 tab. */
    protected void home() {
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Opens a miguac:// link as the system would (the launcher activity takes it, the guide skipped). */
    protected void link(String uri) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app().getPackageName()));
    }

    protected void start(Intent intent) {
        driver.start(intent);
        if (driver.top() instanceof TVMainActivity) { // the guide shows until the app has started once
            keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // ‹ › 跳过
        }
    }

    /** Lets the app run (its server replies come in on other threads) until the condition holds, at most 20 s. */
    protected boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            driver.settle(Duration.ofMillis(500));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The visible texts include all of these (waiting for them as {@link #until} does). */
    protected boolean shows(String... texts) {
        return until(() -> texts().containsAll(Arrays.asList(texts)));
    }

    /** The app created an activity of this class (waiting for it as {@link #until} does). */
    protected boolean opened(Class<?> activity) {
        return until(() -> created.contains(activity));
    }

    protected void keys(int... codes) {
        for (int code : codes) {
            driver.key(code);
        }
    }

    protected List<String> texts() {
        return driver.visibleTexts();
    }

    /** The texts of this view and the views within it that are visible. */
    protected static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The id name of the focused view. */
    protected String focused() {
        View focus = driver.focusedWindow().findFocus();
        return focus == null || focus.getId() == View.NO_ID ? null : focus.getResources().getResourceEntryName(focus.getId());
    }
}
