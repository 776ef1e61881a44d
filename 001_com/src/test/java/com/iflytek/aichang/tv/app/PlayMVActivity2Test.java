package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.mv.MVPlayController;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A VIP MV plays as a 30 s trial for a user without VIP; when the trial ends the player closes and asks for VIP. An MV
 * list plays beside its rows, and OK on a row plays that MV.
 */
public class PlayMVActivity2Test extends AppTest {
    @Test
    public void aVipMvPlaysItsTrialThenAsksForVip() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(),
                "miguac://playSingleMV?id=k037&name=星光长夜&singerName=星河乐队&free=2"), PlayMVActivity2.class);
        assertEquals(PlayMVActivity2.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> "您可以试看30秒钟，开通会员免费欣赏".equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10)));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the control bar, hidden in full screen, shows with the MV's name
        assertTrue(driver.visibleTexts().contains("星光长夜"));

        driver.settle(Duration.ofSeconds(20)); // the 46 s MV still plays inside its trial
        assertEquals(PlayMVActivity2.class, driver.top().getClass());

        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserCenterLoginActivity, Duration.ofSeconds(20)));
        assertEquals("试看时间结束，请购买VIP进行观看吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen is drawn, as the start's: a picture loads once its view draws
    public void anMvListPlaysTheMvPickedFromItsRows() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(),
                "miguac://playMvList?id=ms01&title=热门MV&imgUrl=res:///2130837835"));
        // the video in a window beside the list's rows, the playing one focused
        assertTrue(driver.settleUntil(() -> driver.top() instanceof PlayMVActivity2 && driver.focusedWindow().findFocus() != null
                && driver.focusedWindow().findFocus().getId() == R.id.item_all, Duration.ofSeconds(15)));
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("追光的人", "星光长夜"))); // all seven rows show
        Rect icon = new Rect(), rows = new Rect(); // the outside jump's icon at the edge, beside the rows, not over them
        driver.top().findViewById(R.id.out_jump_mv_right_icon).getGlobalVisibleRect(icon);
        driver.top().findViewById(R.id.rv_select).getGlobalVisibleRect(rows);
        assertFalse(icon + " over " + rows, Rect.intersects(icon, rows));
        SimpleDraweeView background = driver.top().findViewById(R.id.sdv_bg); // the list's picture, blurred, behind them
        assertTrue(driver.settleUntil(() -> background.getHierarchy().hasImage(), Duration.ofSeconds(10)));
        int playing = MVPlayController.getInstance().currentIndex;
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(playing + 3, MVPlayController.getInstance().currentIndex);
    }
}
