package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.RingtoneAudioInfo;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/**
 * Video ring-tone DIY: a cover's sound (longer than 45 s) is put to a video material of the server's kinds; the chosen
 * material opens the editor, which downloads both and shows the stretch to choose and save.
 */
public class RingtoneVideoMaterialListActivityTest extends AppTest {
    @Test
    public void aMaterialChosenForACoverOpensTheEditor() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("destActivity", RingtoneVideoMaterialListActivity.class.getName())
                .putExtra("audioInfo", new RingtoneAudioInfo("星光长夜", baseUrl + "/media/song/k037/original.wav", "cover01"));
        AppDriver driver = OutsideJump.open(app(), intent, RingtoneVideoMaterialListActivity.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("热门 MV", "经典 MV", "追光的人")),
                Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the kind's first material, which plays with the cover's sound
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the preview
        assertEquals(R.id.txv_video_frame, driver.focusedWindow().findFocus().getId());
        View loading = driver.top().findViewById(R.id.progress_load_video);
        assertTrue(driver.settleUntil(() -> loading.getVisibility() == View.GONE, Duration.ofSeconds(15)));
        driver.key(KeyEvent.KEYCODE_ENTER);

        assertTrue(driver.settleUntil(() -> driver.top() instanceof RingtoneEditActivity
                && driver.top().findViewById(R.id.btn_save).getVisibility() == View.VISIBLE, Duration.ofSeconds(15)));
        assertTrue(driver.visibleTexts().contains("星光长夜"));
    }
}
