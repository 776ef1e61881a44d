/*
 * Audio-only form of the ordinary challenge screen, which shows a slide show of pictures during
 * the recording. showLaunchView inflates the mp3 stub and finds the slide show view, and
 * finalizeRecording then picks a picture downloader and, one second later, points the slide show
 * at that downloader's directory and starts it. playerCallback passes downloaded and deleted files
 * on to the slide show; it is attached in onResume and detached in onPause. onDestroy cancels the
 * delayed task and stops the slide show.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;
import android.view.ViewStub;

import com.iflytek.aichang.downloader.CarouselDownloader;
import com.iflytek.aichang.downloader.DownloadCallback;
import com.iflytek.aichang.downloader.PicDownloader;
import com.iflytek.aichang.downloader.SongPicDownloader;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.ResourceItem;
import com.iflytek.aichang.tv.widget.SlideShowImageView;
import com.iflytek.utils.common.HandlerUtils;

@PageName("page_play_mp3")
public class OrdinaryAudioChallengeActivity extends OrdinaryChallengeActivity {

    private SlideShowImageView slideShowView;
    private PicDownloader player;
    private Runnable refreshTask2;

    @Override
    protected final void onRetry(boolean goOn) {
        blackBg.setVisibility(View.VISIBLE);
        blackBg.startAnimation(alphaAnim);
        super.onRetry(goOn);
    }

    /**
     * Keeps the slide show in step with the downloader: each new file is added and each deleted
     * file is removed, by path.
     */
    private DownloadCallback playerCallback = new DownloadCallback() {

        @Override
        public final void onFileDownloaded(String path) {
            slideShowView.addBitmapUri(path);
        }

        @Override
        public final void onFileDeleted(String path) {
            slideShowView.removeBitmapUri(path);
        }
    };

    /**
     * The stub must be inflated before findViewById can find slide_show_surface_view inside it.
     */
    @Override
    protected final void showLaunchView() {
        super.showLaunchView();

        ((ViewStub) findViewById(R.id.mp3_stub)).inflate();

        slideShowView = (SlideShowImageView) findViewById(R.id.slide_show_surface_view);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // player stays null until finalizeRecording assigns it, so pausing or resuming before then
        // leaves downloads untouched.
        if (player != null) {
            player.removeListener(playerCallback);
            player.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // The callback is attached before resuming, so files the downloader delivers after
            // resuming reach the slide show.
            player.addListener(playerCallback);
            player.resume();
        }
    }

    @Override
    protected final void finalizeRecording() {
        // 显示背景图
        slideShowView.setVisibility(View.VISIBLE);
        slideShowView.setDefaultBitmap(R.drawable.play_bg);

        if (coverItem != null) {
            ResourceItem resourceItem = coverItem.getResourceItem();
            if (resourceItem != null && resourceItem.resourceEntity != null
                    && resourceItem.resourceEntity.hasPic) {
                // A song whose resource has pictures gets its own downloader; otherwise the shared
                // carousel instance is used. When coverItem is null, player keeps its previous
                // value.
                player = new SongPicDownloader(coverItem.getResourceItem().resourceEntity.resourceno);

            } else {
                player = CarouselDownloader.getInstance();
            }

        }

        refreshTask2 = new Runnable() {

            @Override
            public void run() {

                // The null checks cover a task that runs with no player, for example when
                // coverItem was null and player was never assigned.
                if (slideShowView != null && player != null) {

                    slideShowView.addBitmapLocalPath(player.getDirectory());
                    slideShowView.startSlideShow();
                }
            }
        };

        // Runs refreshTask2 on the handler after 1000 ms; onDestroy removes it so it cannot fire
        // after the activity is gone.
        HandlerUtils.postDelayed(1000L, refreshTask2);

        super.finalizeRecording();

    }

    @Override
    protected void onDestroy() {
        HandlerUtils.removeCallbacks(refreshTask2);
        slideShowView.stopSlideShow();
        super.onDestroy();
    }
}
