package com.iflytek.aichang.tv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Every layout of the app inflates in the app, as a screen's content (a FragmentActivity host, for the layouts that hold a
 * fragment), and draws on a 1920x1080 screen: a view class, an attribute, a styleable slot or an image the views need is there.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsTest extends AppTest {
    @Test
    public void everyLayoutInflatesAndDraws() {
        Application app = app();
        Map<String, String> failures = new TreeMap<>();
        Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replaceFirst("\\.xml$", "");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            try {
                host.get().setContentView(app.getResources().getIdentifier(name, "layout", PACKAGE));
                View decor = host.get().getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 1920, 1080);
                decor.draw(new Canvas(screen));
            } catch (RuntimeException | Error e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.put(name, cause + " at " + cause.getStackTrace()[0]);
            } finally {
                host.pause().stop().destroy();
            }
        }
        assertEquals(new TreeMap<String, String>(), failures);
    }
}
