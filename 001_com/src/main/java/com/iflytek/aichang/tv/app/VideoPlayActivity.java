package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.aichang.tv.R;
import com.iflytek.challenge.player.PlayerControl;

/**
 * A full-screen video on one surface. The intent names the video ("url") and the camera angle
 * ("angle"); once the surface exists, requestPlayUrl(url, angle) resolves them to the address that
 * play(String) plays. How the player is made and prepared (preparePlayer()) and dropped
 * (releasePlayer()) is the subclass's.
 */
public abstract class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    protected String videoUrl;
    protected PlayerControl player;
    protected SurfaceHolder surfaceView;
    /**
     * Passed to the player as its channel layout; 0 keeps the player's own.
     */
    protected int channelLayout;
    protected boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_mv_surface);
        surfaceView = ((SurfaceView) findViewById(R.id.mv_sv)).getHolder();
        surfaceView.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        requestPlayUrl(getIntent().getStringExtra("url"), getIntent().getIntExtra("angle", 0));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // the player scales the video to the surface itself
    }

    /**
     * Without its surface the player has nowhere to show the video: it is dropped, and a new
     * surface starts the video again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releasePlayer();
    }

    /**
     * A plain video is played at its own address, whatever the angle.
     */
    void requestPlayUrl(String url, int angle) {
        play(url);
    }

    final void play(String url) {
        videoUrl = url;
        startPreparing();
    }

    void startPreparing() {
        preparePlayer();
    }

    protected abstract void preparePlayer();

    protected abstract void releasePlayer();

    final void startIfPrepared() {
        if (prepared && player != null) {
            player.start();
        }
    }

    final void stopPlayer() {
        prepared = false;
        if (player != null) {
            player.stop();
        }
    }
}
