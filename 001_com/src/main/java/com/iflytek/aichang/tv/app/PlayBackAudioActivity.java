/*
 * Plays a cover's audio behind a slideshow of images. setupViews either uses a cover entity from
 * the intent and fetches its details remotely, or in simple mode takes a local cover item, appends
 * ".aac" to its path and loads lyrics. The slideshow source depends on the cover: edited photos,
 * song pictures, or the shared carousel. When lyrics are loaded, onLyricsLoaded prepares an
 * IjkCachingPlayer asynchronously and starts playback once prepared; stopPlayback tears down
 * player, lyrics, cache and image source and finishes the screen.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;
import android.view.ViewStub;

import com.iflytek.aichang.downloader.CarouselDownloader;
import com.iflytek.aichang.downloader.CoverPhotoDownloader;
import com.iflytek.aichang.downloader.DownloadCallback;
import com.iflytek.aichang.downloader.PicDownloader;
import com.iflytek.aichang.downloader.SongPicDownloader;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.widget.SlideShowImageView;
import com.iflytek.challenge.player.IjkCachingPlayer;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;

@PageName("page_play_back_mp3")
public class PlayBackAudioActivity extends PlayBackBaseActivity {

    private PicDownloader imageSource;
    private SlideShowImageView slideShow;

    /**
     * Keeps the slideshow in step with the image source: new downloads are added and deleted files
     * removed. Registered in setupViews and removed in stopPlayback.
     */
    private DownloadCallback imageListener = new DownloadCallback() {

        @Override
        public final void onFileDownloaded(String file) {
            slideShow.addBitmapUri(file);
        }

        @Override
        public final void onFileDeleted(String file) {
            slideShow.removeBitmapUri(file);
        }
    };
    /**
     * Local audio file used in simple mode; for a fetched cover, onLyricsLoaded replaces it with
     * the resource item's local URI.
     */
    private String audioPath;

    @Override
    protected final void setupViews() {
        // A missing "EntityParams" extra selects simple mode, which plays a local recording passed
        // as "coverParams".
        coverEntity = (CoverEntity) getIntent().getSerializableExtra("EntityParams");
        if (null == coverEntity) {
            isSimpleMode = true;
            coverItem = (CoverItem) getIntent().getSerializableExtra("coverParams");

            if (coverItem == null) {
                // With neither extra present there is nothing to play, so the failure path runs
                // and the slideshow is never started.
                onLyricsFailed();
                return;
            }
            coverEntity = coverItem.getCoverEntity();
            audioPath = coverItem.getmCoverLocalPath();

            // Normalises the extension, e.g. "/sdcard/cover1" becomes "/sdcard/cover1.aac", while
            // "/sdcard/cover1.aac" is left unchanged.
            if (!audioPath.endsWith(".aac")) {
                audioPath += ".aac";
            }
            File file = new File(audioPath);
            if (!file.exists()) {
                // Reports failure without returning, so lyrics are still loaded below.
                onLyricsFailed();
            }

            lyricsUri = coverItem.getResourceItem().getLocalLyricUri();
            loadLyrics();
        } else {
            requestCoverInfo(coverEntity.coverid);
        }

        slideShow.setVisibility(View.VISIBLE);
        slideShow.setDefaultBitmap(R.drawable.play_bg);
        // Picks the image source: edited covers ("1") use their own photos, otherwise covers with
        // a song picture use that, and everything else falls back to the shared carousel.
        if (coverEntity != null && coverEntity.isedit.equals("1")) {
            imageSource = new CoverPhotoDownloader(coverEntity.coverid);
        } else {
            if (coverEntity != null && coverEntity.hasSongPic) {
                imageSource = new SongPicDownloader(coverEntity.resourceno);
            } else {
                imageSource = CarouselDownloader.getInstance();
            }
        }
        // Images already on disk are shown first; the listener then adds files that arrive after
        // resume starts downloading.
        slideShow.addBitmapLocalPath(imageSource.getDirectory());
        slideShow.startSlideShow();
        imageSource.addListener(imageListener);
        imageSource.resume();

    }

    @Override
    protected final void initData() {

        // slideShow is assigned only here, and setupViews and stopPlayback dereference it, so this
        // inflation must happen before them.
        ViewStub viewStub = (ViewStub) findViewById(R.id.mp3_stub);
        View inflatedView = viewStub.inflate();
        slideShow = (SlideShowImageView) inflatedView.findViewById(R.id.slide_show_surface_view);
        slideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls();
            }
        });
    }

    @Override
    protected final void initLayout() {

    }

    @Override
    protected final void onLyricsLoaded() {
        // Outside simple mode the audio comes from the cover item's resource, not from the path
        // built in setupViews.
        if (!isSimpleMode) {
            audioPath = coverItem.getResourceItem().getLocalResourceUri();
        }
        // With no audio path there is nothing to play, so the screen is torn down.
        if (StringUtils2.isEmpty(audioPath)) {
            stopPlayback();
            return;
        }

        // An existing player is reused; stopPlayback nulls it, so a new one is made after a
        // release.
        if (null == player) {
            player = new IjkCachingPlayer(true, false);
        }
        try {
            player.setDataSource(audioPath);

            player.setEventListener(playerListener);
            player.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
                @Override
                public final void onPrepared() {
                    // The flag is set before startPlayback so isPrepared already reports true
                    // while playback starts.
                    prepared = true;
                    startPlayback();
                }
            });
            player.prepareAsync();
        } catch (NullPointerException e) {
            onLyricsFailed();
            return;
        } catch (Exception e) {
            onLyricsFailed();
            return;
        }

    }

    /**
     * Releases everything this screen acquired, then finishes; since onPause calls this, leaving
     * the screen always closes it.
     */
    @Override
    protected final void stopPlayback() {
        hideLoading();
        if (null != player) {
            player.release();
            player = null;
        }
        if (lyricsView != null && lyricsView.getController() != null) {
            lyricsView.getController().stop();
        }
        if (null != pageCache) {
            pageCache.release();
            pageCache = null;
        }
        imageSource.removeListener(imageListener);
        imageSource.pause();
        slideShow.stopSlideShow();
        finish();
    }
}
