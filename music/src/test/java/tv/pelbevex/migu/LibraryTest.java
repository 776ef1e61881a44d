package tv.pelbevex.migu;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

import stubs.server.music.MusicServer;
import tv.pelbevex.migu.activities.CreatePlaylistActivity;
import tv.pelbevex.migu.activities.SelectPlaylistActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;
import tv.pelbevex.migu.playback.MusicActivity;

/** Job 6: from the player, the song goes into a list the user makes for it. */
public class LibraryTest extends MusicTest {
    @Test
    public void songPlayingGoesIntoANewList() {
        startSignedIn();
        click("热歌榜");
        until("playing", () -> MMP.getInstance().getCurrentAudio() != null);
        String song = MMP.getInstance().getCurrentAudio().SONG_ID;

        click("收藏");
        click("加入歌单");
        onScreen(SelectPlaylistActivity.class);
        await("+ 新建歌单");
        driver.step("ENTER"); // the first tile, "+ 新建歌单", holds the first focus
        onScreen(CreatePlaylistActivity.class);
        enter(R.id.et_playlist_name, "晨跑");
        click(R.id.btn_finish_edit);

        onScreen(MusicActivity.class);
        assertEquals(Collections.singletonList(song), MusicServer.listSongs(LoginManager.getInstance().getUserId(), "晨跑"));
    }

    @Test
    public void myListsNewFormMakesAListAndDownKeepsItsField() {
        startSignedIn();
        click("我的歌单");
        onScreen(MySongListActivity.class);
        for (String step : new String[] {"ENTER", "DPAD_DOWN", "text:morning"}) {
            driver.step(step); // 新建 opens the form on the name field; with no list yet DOWN leaves it there
        }
        click("完成");
        until("no list made", () -> MusicServer.listSongs(LoginManager.getInstance().getUserId(), "morning") != null);
        await("morning"); // its tile, the form closed
    }

    @Test
    public void myListsRecreatedShowTheirPageAgain() {
        startSignedIn();
        click("我的歌单");
        onScreen(MySongListActivity.class);
        recreateTop();
        until("lists reloaded", () -> ((MySongListActivity) driver.top()).menuPanel != null);
    }
}
