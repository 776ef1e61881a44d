/*
 * Drives the MV and live screens through the MusicTest helpers, clicking tiles by their shown text
 * and reading focus through focusedTile. Each test checks which activity comes up, which text
 * shows, or where the focus sits after D-pad steps. Two tests open a page straight from the home's
 * deep link action, and one of them also gives its own action_url.
 */
package tv.pelbevex.migu;


import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import com.iflytek.aichang.tv.AppDriver;

import tv.pelbevex.migu.activities.MVSubscribeActivity;
import tv.pelbevex.migu.loginmanager.LoginActivityNew;
import tv.pelbevex.migu.newappui.activities.HdMVActivity;
import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.newappui.activities.MiguLiveActivity;
import tv.pelbevex.migu.playback.MovieActivity;

/** Job 4: a free MV plays at once (from its list or the MV tab); a live show's replay asks for sign-in, then for the MV order the user lacks. */
public class VideoTest extends MusicTest {
    @Test
    public void freeMvPlaysAndAReplayNeedsTheOrder() {
        start(null);
        click("热门 MV");
        click("追光的人 - 周远航");
        onScreen(MovieActivity.class);
        await("追光的人 - 周远航");
        // Backs out of the player to the home, where the 精彩回顾 tile can be clicked.
        driver.step("BACK");
        driver.step("BACK");

        click("精彩回顾");
        click("精彩回顾（2）");
        click("星河乐队 夏夜演唱会");
        onScreen(LoginActivityNew.class);
        askCode();
        signIn(null);
        onScreen(MVSubscribeActivity.class);
    }

    @Test
    public void aFreeMvPlaysAfterAReplaysSignInIsLeft() {
        start(null);
        click("精彩回顾");
        click("精彩回顾（2）");
        click("星河乐队 夏夜演唱会");
        onScreen(LoginActivityNew.class);
        // Leaves the sign-in unfinished; the rest checks that a free MV still opens the player
        // after that.
        driver.step("BACK");
        driver.step("BACK");
        onScreen(MainActivity.class);
        click("热门 MV");
        click("追光的人 - 周远航");
        onScreen(MovieActivity.class);
    }

    @Test
    public void theMvTabsTileShowsItsNameAndPlaysItsMv() {
        start(null);
        click("追光的人"); // the MV tab's first tile, by the title under its picture
        onScreen(MovieActivity.class);
        await("追光的人 - 周远航");
        // The pattern accepts seconds 1 to 9 of a 10-second MV, so it holds only once the played
        // time has moved past 00:00 and before the end.
        until("the MV's time does not run", () -> driver.visibleTexts().stream().anyMatch(t -> t.matches("00:0[1-9] / 00:10")));
    }

    @Test
    public void theReplaysOpenWithTheFirstInFocusAndKeysMoveIt() {
        // The directSeeding deep link opens the live page on its replays, whose first tile must
        // take the focus with no key pressed.
        start("directSeeding");
        onScreen(MiguLiveActivity.class);
        until("no replay holds focus", () -> "星河乐队 夏夜演唱会".equals(focusedTile()));
        driver.step("DPAD_RIGHT");
        assertEquals("林晓月 月光巡回演唱会", focusedTile());
    }

    @Test
    public void aComingShowIsBookedAndKeepsTheFocus() {
        start(null);
        click("精彩预告");
        onScreen(MiguLiveActivity.class);
        // A coming show's title ends in two spaces and 预约 until it is booked; String.valueOf turns
        // a null focus into "null", so the check fails instead of throwing.
        until("no coming show holds focus", () -> String.valueOf(focusedTile()).endsWith("  预约"));
        driver.step("ENTER");
        // ENTER books the focused show; the same tile must keep the focus with its title now
        // ending in 已预约.
        until("the booked show lost focus", () -> String.valueOf(focusedTile()).endsWith("  已预约"));
    }

    @Test
    public void theHdMvPageCounterFollowsTheFocus() {
        start(null);
        click("高清MV");
        onScreen(HdMVActivity.class);
        await("追光的人 - 周远航");
        for (int key = 0; key < 5; key++) {
            driver.step("DPAD_DOWN"); // the letters, then the four rows of 14 MVs, 8 a page
        }
        // 月下独白 lies past the first page of eight, so the page counter in search_num must read 2.
        assertEquals("月下独白 - 陈思雨", focusedTile());
        assertEquals("2", ((TextView) driver.top().findViewById(R.id.search_num)).getText().toString());
    }

    @Test
    public void anHdMvLetterThatOneColumnLacksShowsTheOthersMvs() {
        start(null);
        click("高清MV");
        onScreen(HdMVActivity.class);
        await("老街 - 王子轩");
        click("M"); // only 热播 has MVs that start with M
        await("Morning Light - Amy Clarke");
        // 老街 starts with L, so its vanishing shows the list was cut to M rather than kept whole.
        until("the list kept the MVs of every letter", () -> shown("老街 - 王子轩") == null);
    }

    @Test
    public void aLetterOnAnHdMvPageWhoseFirstColumnIsEmptyKeepsThePage() {
        // Built by hand rather than through start() to add action_url; there is no settle here, so
        // onScreen's waiting covers the start.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        intent.putExtra("action", "OpenVideoTheme");
        // The letter Q gives the first column no albums, which 热播( 0 ) then shows.
        intent.putExtra("action_url", baseUrl + "/api/v3/columns/albums/Q/list.json?t="); // no album starts with Q
        driver = new AppDriver(app());
        driver.start(intent);
        onScreen(HdMVActivity.class);
        await("热播( 0 )");
        // Choosing a letter while the first column is empty must leave the HD MV page open.
        click("L"); // the MVs that start with L
        onScreen(HdMVActivity.class);
    }

    /** The title of the focused tile (a picture over a title), or null. */
    private String focusedTile() {
        // Looks only in the top screen's window, so focus in another window is not seen; a focused
        // group whose second child is a TextView counts as a tile, anything else gives null.
        View focused = driver.top().getWindow().getDecorView().findFocus();
        return focused instanceof ViewGroup && ((ViewGroup) focused).getChildAt(1) instanceof TextView
                ? ((TextView) ((ViewGroup) focused).getChildAt(1)).getText().toString() : null;
    }
}
