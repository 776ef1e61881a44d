package tv.pelbevex.migu;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import tv.pelbevex.migu.newappui.activities.MainActivity;

/** Job 1: the launcher's splash hands over to the home, whose pages come from the server's panel layout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into the bitmaps it hands over, as only the native graphics do
public class HomeTest extends MusicTest {
    @Test
    public void launcherOpensTheHomeWithTheServersPanels() {
        start(null);
        onScreen(MainActivity.class);
        for (String shown : new String[] {"搜索", "推荐", "曲库", "我的", "热歌榜", "排行榜", "我的歌单"}) {
            await(shown);
        }
        // the 推荐 page's last tile is on the screen, below the now-playing box
        View lastTile = await("山那边");
        int[] at = new int[2];
        lastTile.getLocationOnScreen(at);
        assertTrue("below the screen: " + at[1], at[1] + lastTile.getHeight() <= 1080);
        // a tile shows the server's picture (fetched and decoded through Fresco's pipeline)
        SimpleDraweeView picture = (SimpleDraweeView) ((ViewGroup) await("热歌榜").getParent()).getChildAt(0);
        until("the tile's picture", () -> hasBitmap(picture.getTopLevelDrawable()));
        // the search page lays out the keywords everyone searches
        assertTrue(await("Morning Light").getWidth() > 0);
    }

    /** Whether the drawable, through its layers and wrappers, holds a decoded picture. */
    private static boolean hasBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return true;
        }
        if (drawable instanceof DrawableParent && hasBitmap(((DrawableParent) drawable).getDrawable())) {
            return true;
        }
        for (int i = 0; drawable instanceof ArrayDrawable && i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
            if (hasBitmap(((ArrayDrawable) drawable).getDrawable(i))) {
                return true;
            }
        }
        return false;
    }
}
