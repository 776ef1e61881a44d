package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.model.SongEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * With the server's sing-time offer on, a paid song offers sing-time packs beside VIP; ordering a pack by phone bill
 * makes the order, the operator's billing (a stand-in) gives no pay policy, and the app says so: no time, no VIP.
 */
public class SingTimePayTest extends AppTest {
    @After
    public void offerOff() {
        System.clearProperty("appserver.ksongOrderShow");
    }

    @Test
    public void aSingTimePackOrderedByPhoneBillIsNotPaid() {
        System.setProperty("appserver.ksongOrderShow", "1");
        AppDriver driver = LoginTest.signedIn();
        SongEntity paid = new SongEntity();
        paid.resourceno = "k006";
        paid.chargeType = "2";
        assertTrue(LoginManager.getInstance().checkVipPermission(driver.top(), 0, paid)); // as the play list asks
        LoginTest.await(driver, () -> driver.visibleTexts().containsAll(java.util.Arrays.asList("欢唱包 1 小时", "开通会员"))
                && driver.focusedWindow().findFocus() instanceof TextView
                && "欢唱包 1 小时".equals(((TextView) driver.focusedWindow().findFocus()).getText().toString())); // the dialog focuses it

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the packs stand in a column
        driver.key(KeyEvent.KEYCODE_ENTER); // the one-day pack
        LoginTest.await(driver, () -> driver.visibleTexts().contains("支付金额：6.0元"));
        driver.key(KeyEvent.KEYCODE_ENTER); // 确认订购
        LoginTest.await(driver, () -> "获取计费信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("ksongTimeOrderService")));
        assertFalse(VipTimeManager.getInstance().hasTimeLeft());
        assertFalse(LoginManager.getInstance().isVipUser());
    }
}
