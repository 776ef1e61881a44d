package tv.pelbevex.migu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import tv.pelbevex.migu.newappui.activities.MyCollectionActivity;

/** Job 9: what the user collects in the player shows in 我的收藏, whose first tile holds the focus. */
public class CollectionTest extends MusicTest {
    @Test
    public void aCollectedListShowsInMyFavouritesWithTheFocus() {
        startSignedIn();
        click("热歌榜");
        until("playing", () -> MMP.getInstance().getCurrentAudio() != null);
        click("收藏");
        click("收藏歌单");
        driver.step("BACK");
        driver.step("BACK");
        click("我的收藏");
        onScreen(MyCollectionActivity.class);
        until("the list does not hold the focus", () -> { // not the empty songs' grid above it
            View focused = driver.top().getWindow().getDecorView().findFocus();
            return focused instanceof ViewGroup && ((ViewGroup) focused).getChildAt(1) instanceof TextView
                    && "热歌榜".equals(((TextView) ((ViewGroup) focused).getChildAt(1)).getText().toString());
        });
    }
}
