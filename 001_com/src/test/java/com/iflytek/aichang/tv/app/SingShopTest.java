package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import org.junit.Test;

/** The karaoke goods shop, as the no-microphone reminder opens it: the server's products, a product's picture pages. */
public class SingShopTest extends AppTest {

    @Test
    public void productOpensItsPicturePages() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent(app(), SingShopActivity_.class));
        assertTrue(driver.visibleTexts().toString(), driver.settleUntil(() -> driver.visibleTexts().containsAll(java.util.List.of("麦克风", "无线麦克风")),
                java.time.Duration.ofSeconds(10))); // the products arrive from the server
        View tile = ((ViewGroup) driver.top().findViewById(R.id.grv)).getChildAt(0); // the first product whole on the screen
        Rect shown = new Rect();
        assertTrue(shown.toString(), tile.getGlobalVisibleRect(shown) && shown.width() == tile.getWidth());
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(SingShopDetailActivity_.class, driver.top().getClass());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("1/3"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("2/3"));
    }
}
