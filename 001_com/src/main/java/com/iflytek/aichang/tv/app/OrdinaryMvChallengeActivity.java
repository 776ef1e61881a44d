/*
 * Video form of the ordinary challenge screen, which plays the video on a SurfaceView and has no
 * lyrics view. showLaunchView inflates the mv stub and wires up the surface before the base setup
 * runs. When the surface is created its callback calls increaseMicVolume, and once the player is
 * ready its display is set to the surface holder. canAdjustSound makes the surface visible one
 * second later through decreaseMicVolume, and onRetry hides it again.
 */
package com.iflytek.aichang.tv.app;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.lyrics.ViewLyrics;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.utils.common.HandlerUtils;

@PageName("page_play_mv")
public class OrdinaryMvChallengeActivity extends OrdinaryChallengeActivity {

    private SurfaceView surfaceView;

    @Override
    protected final void showLaunchView() {

        ((ViewStub) findViewById(R.id.mv_stub)).inflate();

        surfaceView = (SurfaceView) findViewById(R.id.mv_appreciate_videoView);

        // With neither top nor media-overlay z-order, the surface stays behind the window, so the
        // screen's other views draw over the video.
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);

        surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPlayer();
            }
        });

        // Here the stub is inflated before the base launch view is set up, the reverse of the
        // audio variant's order.
        super.showLaunchView();
    }

    @Override
    protected final void onRetry(boolean goOn) {
        surfaceView.setVisibility(View.GONE);
        super.onRetry(goOn);
    }

    @Override
    protected final void canAdjustSound() {
        // Posted with a 1000 ms delay, so the surface becomes visible one second after the base
        // class asks to adjust sound.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                decreaseMicVolume();
            }
        };
        HandlerUtils.postDelayed(1000L, r);
    }

    @Override
    protected final void decreaseMicVolume() {
        surfaceView.setVisibility(View.VISIBLE);
    }

    private class SurfaceCallback implements android.view.SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            increaseMicVolume();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    @Override
    protected final void onPlayerReady(PlayerControl player) {
        player.setDisplay(surfaceView.getHolder());
    }

    /**
     * Returns null because this screen has no lyrics view.
     */
    @Override
    protected final ViewLyrics getLyricsView() {
        return null;
    }
}
