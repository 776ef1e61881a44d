package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** The upload screen takes a recording of 45 s or more only (its length comes in milliseconds): a 30 s one stays local. */
public class ShortCoverUploadTest extends AppTest {
    @Test
    public void aRecordingUnder45SecondsIsNotUploaded() throws Exception {
        AppDriver driver = LoginTest.signedIn();
        File recording = new File(app().getFilesDir(), "k001.aac.m4a");
        Files.write(recording.toPath(), new byte[256 * 1024]);
        CoverEntity cover = new CoverEntity();
        cover.resourceno = "k001";
        cover.resourcename = "月光小路";
        cover.mCoverLocalPath = recording.getAbsolutePath();

        CoverUploadProgressActivity.start(driver.top(), new CoverItem(cover), 30 * 1000);
        LoginTest.await(driver, () -> ShadowToast.showedToast(app().getString(R.string.toast_ringtone_diy)));
        driver.settle(Duration.ofSeconds(10));
        assertFalse(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvUploadCover")));
    }
}
