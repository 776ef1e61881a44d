package tv.pelbevex.migu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import tv.pelbevex.migu.newappui.activities.MiguRankActivity;
import tv.pelbevex.migu.newappui.activities.MusicListActivity;
import tv.pelbevex.migu.newappui.activities.MusicSpecialActivity;
import tv.pelbevex.migu.newappui.activities.PopSingerActivity;

/** Job 2: the home's search page finds songs by their initials; the charts page opens a chart with its songs. */
public class BrowseTest extends MusicTest {
    @Test
    public void searchByInitialsAndOpenAChart() {
        start(null);
        click("Q");
        await("02  青春的画 - 王子轩");
        click("T");
        await("01  晴天日记 - 周远航");
        until("the second letter narrows the songs", () -> shown("02  青春的画 - 王子轩") == null);

        click("排行榜");
        onScreen(MusicListActivity.class);
        until("the charts' tiles", () -> driver.top().findViewById(R.id.fragment_musiclist_imageView1).getTag() != null);
        driver.step("ENTER");
        onScreen(MiguRankActivity.class);
        await("热歌榜");
        await("01  晴天日记 - 周远航");
    }

    @Test
    public void aTopicsLetterBeforeItsListKeepsThePage() {
        start("OpenMusicTheme"); // no action_url: the topics' list never comes
        onScreen(MusicSpecialActivity.class);
        driver.step("ENTER"); // the letter A
        onScreen(MusicSpecialActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' and tiles' places, that the keys move between, as on the screen
    public void moreAlbumsOpenOnTheirPageWithTheFocus() {
        start(null);
        until("热歌榜 does not hold the focus", () -> "热歌榜".equals(focusedTile()));
        for (String key : "DPAD_UP DPAD_RIGHT DPAD_RIGHT DPAD_DOWN DPAD_LEFT DPAD_DOWN ENTER".split(" ")) {
            driver.step(key); // the 我的 page, its 更多专辑 tile
        }
        until("the first album does not hold the focus", () -> "月光".equals(focusedTile()));
    }

    @Test
    public void aGreySingerTileKeepsTheScreen() {
        start("OpenSinger"); // without action_url the twelve tiles stay grey
        onScreen(PopSingerActivity.class);
        click(R.id.item1);
        onScreen(PopSingerActivity.class);
    }

    /** The title of the focused tile (a picture over a title), or null. */
    private String focusedTile() {
        View focused = driver.top().getWindow().getDecorView().findFocus();
        return focused instanceof ViewGroup && ((ViewGroup) focused).getChildAt(1) instanceof TextView
                ? ((TextView) ((ViewGroup) focused).getChildAt(1)).getText().toString() : null;
    }
}
