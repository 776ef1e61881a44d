package tv.pelbevex.migu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.server.AppServer;
import tv.pelbevex.migu.loginmanager.LoginActivityNew;
import tv.pelbevex.migu.loginmanager.LoginManager;

/** Job 5: sign-in by SMS code on the sign-in screen that a user's page asks for. */
public class SignInTest extends MusicTest {
    @Test
    public void wrongCodeIsRefusedAndTheSentCodeSignsIn() {
        start(null);
        click("我的歌单");
        assertTrue(driver.top() instanceof LoginActivityNew);

        askCode();
        signIn("000000");
        assertTrue(shown("验证码错误，请重新输入") != null);
        assertFalse(LoginManager.getInstance().loggedIn);

        signIn(null);
        assertTrue(LoginManager.getInstance().loggedIn);
        assertEquals(AppServer.testPhone(), LoginManager.getInstance().getPhoneNumber());
        assertEquals("tv.pelbevex.migu.newappui.activities.MySongListActivity", driver.top().getClass().getName());
    }
}
