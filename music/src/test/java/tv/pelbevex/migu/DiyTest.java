package tv.pelbevex.migu;


import android.content.Intent;

import com.iflytek.aichang.tv.AppDriver;

import org.junit.Test;

import tv.pelbevex.migu.activities.DiyBrowseActivity;

/** Job 7: a favourite song and a gallery make a DIY work, which the DIY screen then lists and shows. */
public class DiyTest extends MusicTest {
    @Test
    public void favouriteSongOnAGalleryMakesAWork() {
        startSignedIn();
        click("热歌榜");
        click("收藏");
        click("收藏单曲");
        driver.step("BACK"); // hides the player's controls
        driver.step("BACK");

        click("DIY相册");
        await("我的DIY作品 0");
        click("风景");
        click("晴天日记 - 周远航");
        driver.step("BACK");
        click("DIY相册");
        await("我的DIY作品 1");
        click("晴天日记");
        onScreen(DiyBrowseActivity.class);
    }

    @Test
    public void diyScreenRecreatedShowsItsPageAgain() {
        startSignedIn();
        click("DIY相册");
        await("选择图库制作新作品");
        recreateTop();
        await("风景");
    }

    @Test
    public void photosRecreatedShowAgain() {
        driver = new AppDriver(app());
        driver.start(new Intent(app(), DiyBrowseActivity.class).putExtra("EXTRA_PHOTO_LIST", new String[] {"/p/1.jpg"}));
        recreateTop();
        onScreen(DiyBrowseActivity.class);
    }
}
