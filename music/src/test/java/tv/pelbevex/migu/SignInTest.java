/*
 * Drives the sign-in screen through the MusicTest helpers and checks LoginManager after each
 * attempt. A wrong SMS code is refused before the sent one signs in, and a password one digit off
 * is refused before the set one signs in. A signed-out favour on the player routes to the sign-in.
 */
package tv.pelbevex.migu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import stubs.server.AppServer;
import tv.pelbevex.migu.loginmanager.LoginActivityNew;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;
import tv.pelbevex.migu.playback.MusicActivity;

/** Job 5: sign-in by SMS code, or by account and password, on the sign-in screen that a user's page asks for. */
public class SignInTest extends MusicTest {
    @Test
    public void wrongCodeIsRefusedAndTheSentCodeSignsIn() {
        start(null);
        click("我的歌单");
        onScreen(LoginActivityNew.class);

        askCode();
        signIn("000000");
        await("验证码错误，请重新输入");
        assertFalse(LoginManager.getInstance().loggedIn);

        signIn(null);
        until("signed in", () -> LoginManager.getInstance().loggedIn);
        assertEquals(AppServer.testPhone(), LoginManager.getInstance().getPhoneNumber());
        onScreen(MySongListActivity.class);
    }

    @Test
    public void accountSignInTakesOnlyThePasswordSet() {
        // Signs out first, since a test run before may have signed in, and a signed-in start would
        // not reach the sign-in screen.
        LoginManager.getInstance().setUserInfo(false, null, null, null, null, null);
        // The password the account takes; the finally block clears it, so later tests do not see
        // it.
        System.setProperty("appserver.password", "secret88");
        try {
            start("MySongPlaylist");
            onScreen(LoginActivityNew.class);
            // RIGHT moves to the account tab, each DOWN to the next field or button, and a text:
            // step types into the focused field; secret89 differs from the set password in its
            // last digit.
            for (String step : new String[] {"DPAD_RIGHT", "DPAD_DOWN", "text:" + AppServer.testPhone(), "DPAD_DOWN",
                    "text:secret89", "DPAD_DOWN", "ENTER"}) {
                driver.step(step); // the account tab, as a user keys it
            }
            await("账号或密码错误");
            assertFalse(LoginManager.getInstance().loggedIn);

            // The account stays in its field from the keyed steps; only the password is replaced
            // before the second try.
            enter(R.id.et_password, "secret88");
            click(R.id.btn_login);
            until("signed in", () -> LoginManager.getInstance().loggedIn);
            assertEquals(AppServer.testPhone(), LoginManager.getInstance().getPhoneNumber());
        } finally {
            System.clearProperty("appserver.password");
        }
    }

    @Test
    public void aSignedOutFavourOnThePlayerOpensTheSignIn() {
        // Signed out, so 收藏 on the player cannot favour and must open the sign-in instead.
        LoginManager.getInstance().setUserInfo(false, null, null, null, null, null);
        start(null);
        click("热歌榜");
        onScreen(MusicActivity.class);
        click("收藏");
        onScreen(LoginActivityNew.class);
    }
}
