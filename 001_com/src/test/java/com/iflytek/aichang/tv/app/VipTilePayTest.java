package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** The operator's VIP tile (jumpToDirectPay, PayFragmentDialog): its pay code's order is checked until it is paid. */
public class VipTilePayTest extends AppTest {
    @Test
    public void thePayCodesOrderIsCheckedUntilItIsPaid() {
        AppDriver driver = LoginTest.signedIn();
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // 我的
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 设置
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the server's VIP tile (包月会员)
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(ThirdPayActivity_.class, driver.top().getClass());
        ThirdPayActivity pay = (ThirdPayActivity) driver.top();
        LoginTest.await(driver, () -> pay.orderId != null); // a pay code shows; its order is checked every 3 s

        driver.settle(Duration.ofSeconds(7));
        assertFalse(pay.isFinishing());
        assertFalse(LoginManager.getInstance().isVipUser());
        AppServer.markOrderPaid(pay.orderId);
        LoginTest.await(driver, () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
