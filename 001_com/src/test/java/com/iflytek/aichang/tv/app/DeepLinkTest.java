package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** miguac:// links and an outside app's callback jump ("action") open the karaoke screens (MainActivity, OutJumper). */
public class DeepLinkTest extends KtvTest {
    @Test
    public void aSearchLinkOpensSongChoiceWithTheSongFound() {
        link("miguac://search?song=lj");
        assertTrue(opened(ChooseSongActivity_.class));
        assertEquals(ChooseSongActivity_.class, driver.top().getClass());
        assertTrue(shows("共找到1首歌曲", "老街"));
    }

    @Test
    public void anOutsideAppsCallbackJumpSearchesTheSong() {
        // The extras ride on the ordinary launch intent instead of a URI, yet the result must
        // match the search link's above.
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("action", "search").putExtra("song", "lj"));
        assertTrue(opened(ChooseSongActivity_.class));
        assertTrue(shows("共找到1首歌曲", "老街"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as the screen draws it
    public void aSongWithFourFlagsShowsItsSingerWholeInTheSearchList() {
        link("miguac://search?song=xgcy");
        assertTrue(shows("共找到1首歌曲", "星光长夜"));
        TextView singer = (TextView) driver.top().findViewById(R.id.singer_name);
        assertEquals("星河乐队", singer.getText().toString());
        // measureText gives the width the whole name needs with the view's own paint. If that
        // exceeded the laid-out width, the name would be cut short. NATIVE graphics makes both
        // sizes follow a real font.
        assertTrue(singer.getPaint().measureText("星河乐队") <= singer.getWidth()); // not cut to 星河…
    }

    @Test
    public void aSingerLinksKeysGoFromTheSongTabToTheSongsAndToTheVipKey() {
        link("miguac://jumpToMusicSingerDetail?id=s05&name=星河乐队");
        assertTrue(shows("会员", "更多", "不说再见"));
        keys(KEYCODE_DPAD_RIGHT);
        assertEquals("bt_right", focused()); // the first song's key
        keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT); // the song tab, then 会员 below the tabs
        assertEquals("out_jump_sing_icon_open_vip", focused());
    }

    @Test
    public void aTabJumpShowsTheNamedHomeTab() {
        // The name extra is the fragment's class name, SquareFragment_. until waits because the
        // tab is checked only after MainActivity is on top.
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("action_music", "jumpToTab").putExtra("name", "SquareFragment_"));
        assertTrue(opened(MainActivity_.class));
        assertTrue(until(() -> driver.top() instanceof MainActivity
                && ((RadioButton) driver.top().findViewById(R.id.main_rbtn_square)).isChecked())); // 广场
        assertTrue(driver.top().findViewById(R.id.main_rbtn_square).hasFocus());
    }

    @Test
    public void aSingerLinkOpensTheSingersSongs() {
        // The avatar URL is built on baseUrl, so the image request goes to the tests' server.
        link("miguac://singer?id=s02&name=周远航&avatar=" + baseUrl + "/media/pic/singer-s02.png");
        assertTrue(opened(SingerDetailActivity_.class));
        assertEquals(SingerDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("周远航", "歌曲 4首", "晴天日记"));
    }

    @Test
    public void aColumnLinkOpensTheSongList() {
        link("miguac://column?id=c_kids");
        assertTrue(opened(SongListDetailActivity_.class));
        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("儿童歌曲", "小星星的梦"));
    }

    @Test
    public void aMusicLinkWithoutSongsLeavesTheHomeOpen() {
        link("miguac://playMusic");
        assertTrue(opened(MainActivity_.class));
        assertTrue(until(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void aResourceLinkSingsTheSong() {
        link("miguac://resource?id=k010");
        // A resource link goes straight to singing, with no song-choice screen in between.
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
    }
}
