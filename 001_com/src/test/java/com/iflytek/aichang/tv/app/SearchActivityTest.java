package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SearchAlbumFragment;
import com.iflytek.aichang.tv.app.fragment.SearchSingerFragment;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The online music search: a hot word of the catalogue lists its songs, MVs, singers and albums, each on its tab; a found
 * singer opens with the singer's name.
 */
public class SearchActivityTest extends AppTest {
    @Test
    public void aCatalogueWordListsSongsMvsSingersAndAlbums() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.action(app(), "jumpToMusicSearch"), SearchActivity_.class);
        assertEquals(SearchActivity_.class, driver.top().getClass());
        for (int i = 0; i < 8; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // across the keypad's first row to the hot words: 林晓月, 晴天日记, 星河
        }
        driver.key(KeyEvent.KEYCODE_ENTER);
        SearchActivity search = (SearchActivity) driver.top();
        assertEquals("星河", search.searchText);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("不说再见"), Duration.ofSeconds(15)));
        assertTrue(texts(page(search, 0)).containsAll(Arrays.asList("星河之歌", "不说再见", "星光长夜"))); // songs
        assertTrue(driver.settleUntil(() -> texts(page(search, 1)).containsAll(Arrays.asList("星河之歌", "星光长夜")),
                Duration.ofSeconds(15))); // MVs, once the server's answer shows on their page

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // into the songs
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // the tabs
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // MV
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 歌手
        assertTrue(search.fragmentAdapter.currentFragment instanceof SearchSingerFragment);
        assertTrue(driver.settleUntil(() -> texts(search.fragmentAdapter.currentFragment.getView()).contains("星河乐队"),
                Duration.ofSeconds(15)));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 专辑
        assertTrue(search.fragmentAdapter.currentFragment instanceof SearchAlbumFragment);
        assertTrue(driver.settleUntil(() -> texts(search.fragmentAdapter.currentFragment.getView()).contains("星河"),
                Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // back to 歌手
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // into the found singers (their loading image gone)
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(MusicSingerDetailActivity_.class, driver.top().getClass());
        assertEquals("星河乐队", ((TextView) driver.top().findViewById(R.id.tv_name)).getText().toString());
    }

    /** A search made on the screen (here stored as a found singer's click stores it) shows in the history once the text is cleared. */
    @Test
    public void aSearchMadeHereShowsInTheHistory() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.action(app(), "jumpToMusicSearch"), SearchActivity_.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("林晓月"), Duration.ofSeconds(15))); // hot words, no history
        SearchHistoryManager.getInstance().save("星河乐队");
        driver.key(KeyEvent.KEYCODE_ENTER); // A
        for (int i = 0; i < 6; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // down to 删除
        }
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("星河乐队"));
    }

    private static View page(SearchActivity search, int index) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getView() != null
                    && search.fragmentAdapter.fragmentClasses.get(index).isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
