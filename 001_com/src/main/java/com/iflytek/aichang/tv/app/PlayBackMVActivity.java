/*
 * Plays a cover's video on a SurfaceView. The cover entity always comes from the intent and its
 * details are fetched remotely. initData inflates the surface and initLayout registers this class
 * as the holder callback, whose three methods do nothing. onLyricsLoaded hands the surface holder
 * and the local media URI to an IjkCachingPlayer and starts playback when it is prepared;
 * stopPlayback releases player, lyrics and cache and finishes the screen.
 */
package com.iflytek.aichang.tv.app;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.challenge.player.IjkCachingPlayer;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.utils.string.StringUtils2;

@PageName("page_play_back_mv")
public class PlayBackMVActivity extends PlayBackBaseActivity implements SurfaceHolder.Callback {


    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;


    @Override
    protected final void setupViews() {
        // Unlike the audio screen there is no simple mode: the "EntityParams" extra is required
        // and dereferenced directly.
        coverEntity = (CoverEntity) getIntent().getSerializableExtra("EntityParams");
        requestCoverInfo(coverEntity.coverid);
    }

    @Override
    protected final void initData() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.mv_stub);
        View inflatedView = viewStub.inflate();
        surfaceView = (SurfaceView) inflatedView.findViewById(R.id.mv_sv);
    }

    @Override
    protected final void initLayout() {
        // The holder is taken here, so initData must already have inflated surfaceView.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Plays the cover item's local media file; an empty URI closes the screen.
     */
    @Override
    protected final void onLyricsLoaded() {
        String mediaUri = coverItem.getResourceItem().getLocalResourceUri();
        if (StringUtils2.isEmpty(mediaUri)) {
            stopPlayback();
            return;
        }

        if (null == player) {
            player = new IjkCachingPlayer(true, false);
        }
        try {
            // The display surface is attached before the data source is set, so video frames have
            // a target once prepared.
            player.setDisplay(surfaceHolder);
            player.setDataSource(mediaUri);
            player.setEventListener(playerListener);
            player.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
                @Override
                public final void onPrepared() {
                    prepared = true;
                    startPlayback();
                }
            });
            player.prepareAsync();
        } catch (NullPointerException e) {
            return;
        } catch (Exception e) {
            onLyricsFailed();
            return;
        }
    }

    /**
     * Same teardown as the audio screen minus the slideshow, ending with finish.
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
        finish();
    }
}
