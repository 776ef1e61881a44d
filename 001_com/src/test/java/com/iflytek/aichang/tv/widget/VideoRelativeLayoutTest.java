package com.iflytek.aichang.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.http.entity.response.WidgetContent;
import com.iflytek.aichang.tv.mv.MvPlayConfig;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The home page's video cell (fragment_recommend_main's sdv_top) plays what the page settings name: an MV, or a
 * VIP-only live concert as a trial for a user without VIP, whose end shows the VIP picture.
 */
public class VideoRelativeLayoutTest extends AppTest {
    private AppDriver driver;

    private VideoRelativeLayout cell(String type, String id) {
        app();
        driver = new AppDriver(app());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_recommend_main);
        VideoRelativeLayout cell = (VideoRelativeLayout) activity.findViewById(R.id.sdv_top);
        WidgetContent content = new WidgetContent();
        content.name = "sdv_top";
        content.para = new HashMap<>();
        content.para.put("type", type);
        content.para.put("id", id);
        cell.setPage(PageWidget.fromContent(content), null);
        cell.onResume();
        // as the display does once the video view is drawn (Robolectric draws no TextureView)
        cell.onSurfaceTextureAvailable(new SurfaceTexture(0), 960, 540);
        return cell;
    }

    @Test
    public void anMvCellPlays() {
        VideoRelativeLayout cell = cell("mv", "k033");
        assertTrue(driver.settleUntil(() -> cell.player.isPlaying(), Duration.ofSeconds(10)));
        assertFalse(cell.needVip);
    }

    @Test
    public void aVipOnlyConcertCellPlaysItsTrialThenShowsTheVipPicture() {
        VideoRelativeLayout cell = cell("concert", "con01");
        assertTrue(driver.settleUntil(() -> cell.player.isPlaying(), Duration.ofSeconds(10)));
        MvPlayConfig trial = MvPlayConfig.MvPlayConfigHolder.getInstance();
        assertTrue(cell.needVip);
        assertEquals(MvPlayConfig.MODE_CONCERT, trial.mode);

        trial.trialDuration = 2000; // the stand-in's stream is shorter than the server's 30 s trial
        assertTrue(driver.settleUntil(() -> cell.playState == 2, Duration.ofSeconds(10))); // TRAIL_END
        assertEquals(View.GONE, cell.findViewById(R.id.txv_video).getVisibility());
    }
}
