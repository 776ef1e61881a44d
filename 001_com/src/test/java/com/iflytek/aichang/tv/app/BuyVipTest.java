package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** Buying VIP from the Self tab: the order is made, the TV store's pay SDK (a stand-in) takes it and nobody pays: VIP stays locked. */
public class BuyVipTest extends AppTest {
    @Test
    public void anOrderThatIsNotPaidLeavesVipOnlyContentLocked() {
        AppDriver driver = LoginTest.signedIn();
        int orders = AppServer.orders().size();
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the VIP card
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(PayActivity_.class, driver.top().getClass());
        LoginTest.await(driver, () -> driver.top().getCurrentFocus() instanceof SimpleDraweeView); // the goods came

        driver.key(KeyEvent.KEYCODE_ENTER); // the first goods
        View ordering = driver.top().findViewById(R.id.loading);
        LoginTest.await(driver, () -> AppServer.orders().size() == orders + 1 && ordering.getVisibility() != View.VISIBLE);
        assertNotEquals("创建订单失败，请稍后再试", ShadowToast.getTextOfLatestToast()); // the store took the order
        assertFalse(LoginManager.getInstance().isVipUser());

        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://playConcertBack?uuid=con01")));
        LoginTest.await(driver, () -> "您可以试看5分钟，开通会员免费观看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ConcertPlayActivity.class, driver.top().getClass());
    }
}
