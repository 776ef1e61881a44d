/*
 * Signs in, writes a recording file, builds a CoverEntity that points at it and at the server's
 * k001 media, and opens the upload screen with CoverUploadProgressActivity.start. It waits until
 * the finished-upload text appears. It then checks that the progress view reads 100, that the
 * screen's coverItem is marked uploaded, and that the server logged a tvUploadCover call.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.AppServer;

/** A signed-in user's recording goes up on the upload screen, which counts to 100 and then offers a ring tone. */
public class CoverUploadProgressTest extends AppTest {
    @Test
    public void recordingUploadsWithProgressThenTheRingToneOffer() throws Exception {
        AppDriver driver = LoginTest.signedIn();
        File recording = new File(app().getFilesDir(), "k001.aac.m4a");
        // The body is 256 × 1024 = 262144 zero bytes; the test checks its size only through the
        // upload, never its content.
        Files.write(recording.toPath(), new byte[256 * 1024]);
        CoverEntity cover = new CoverEntity();
        cover.resourceno = "k001";
        cover.resourcename = "月光小路";
        // Both paths are built on baseUrl, the address the tests' HTTP server answers on.
        cover.resourcepath = baseUrl + "/media/song/k001/accompany.wav";
        cover.encryptlyricspath = baseUrl + "/media/song/k001/lyrics.lrc";
        cover.mCoverLocalPath = recording.getAbsolutePath();

        CoverUploadProgressActivity.start(driver.top(), new CoverItem(cover), 90 * 1000);
        LoginTest.await(driver, () -> driver.top() instanceof CoverUploadProgressActivity);
        CoverUploadProgressActivity screen = (CoverUploadProgressActivity) driver.top();
        assertTrue(driver.visibleTexts().contains("月光小路"));

        LoginTest.await(driver, () -> driver.visibleTexts().contains("作品已上传，可以用它制作视频彩铃"));
        assertEquals(100, (int) screen.progressView.getProgress());
        // ReflectionHelpers reads coverItem by its name, so renaming that field in the activity
        // breaks this line only when the test runs, not at compile time.
        assertTrue(ReflectionHelpers.<CoverItem>getField(screen, "coverItem").isUploaded());
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvUploadCover")));
    }
}
