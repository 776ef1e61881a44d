package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** A VIP card code typed on the pay page's card exchange: the server checks it, a refused code grants nothing. */
public class CardExchangeTest extends AppTest {
    @Test
    public void aCardCodeTheServerRefusesLeavesTheUserWithoutVip() {
        AppDriver driver = LoginTest.signedIn();
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the VIP card
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top().getCurrentFocus() instanceof SimpleDraweeView); // the goods came
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 兑换码
        LoginTest.await(driver, () -> driver.top() instanceof CardExchangeActivity);
        driver.type("12345678"); // a card code
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 立即兑换
        LoginTest.await(driver, () -> ShadowToast.showedToast("兑换失败")); // the server refuses the code
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("cardExchange")));
        assertFalse(LoginManager.getInstance().isVipUser());
    }
}
