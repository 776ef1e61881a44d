/*
 * A full-screen video activity that gives a list of videos to a MoviePlayerController and keeps
 * its playback position across pause, resume and recreation. onCreate stops the music player
 * singleton, reads the album name, theme name and start index from the intent, and takes the list
 * from the application cache. onPause records the position and suspends the view, and onResume
 * seeks back and resumes when the paused flag is set, then restarts the update runnable. Key
 * presses go to the controller's media controller first.
 */
package tv.pelbevex.migu.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.init.AppInitializer;

public class MovieActivity extends BaseActivity {
    MoviePlayerController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops the music player singleton before the video is set up.
        MMP.getInstance().stop();

        albumName = getIntent().getStringExtra("mSelectedAlbumName");
        themeName = getIntent().getStringExtra("mSelectedThemeName");

        RelativeLayout pV = (RelativeLayout) findViewById(R.id.movie_view_root);
        int position = getIntent().getIntExtra("player_to_play_position", 0);

        // The video list is read from the application cache rather than from the intent extras.
        ArrayList videos = (ArrayList) MyApplication.takeCache("extra_mv_list");
        controller = new MoviePlayerController(pV, this, videos, position, albumName, themeName);
        if (savedInstanceState != null && savedInstanceState.containsKey("video-position")) {
            // onResume seeks back to the saved position when paused is set.
            controller.videoPosition = savedInstanceState.getInt("video-position");
            controller.paused = true;
        }
    }

    protected String albumName;
    protected String themeName;

    @Override
    public void onPause() {
        if (this.controller != null) {
            // 记录暂停状态和当前播放位置
            controller.paused = true;
            KaraokeAgent.onEventBegin(controller.context, "event_play_pause");
            // Stops the update loop; onResume posts it again.
            controller.handler.removeCallbacksAndMessages(null);
            controller.videoPosition = controller.videoView.getCurrentPosition();
            controller.videoView.suspend();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.controller != null) {
            if (controller.paused) {
                controller.videoView.seekTo(controller.videoPosition);
                controller.videoView.resume();
            }
            // Removing the runnable before posting it keeps a single copy running.
            controller.handler.removeCallbacks(controller.updateRunnable);
            controller.handler.post(controller.updateRunnable);
        }
        // Starts initialization again when the user is logged in but it has not completed yet.
        if (UserController.getInstance().isLogin() && !AppInitializer.getInstance(this).isInitialized()) {
            AppInitializer.getInstance(this).initialize();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position last recorded by onPause, which onCreate reads back together with
        // the paused flag.
        outState.putInt("video-position", this.controller.videoPosition);
    }

    @Override
    public void onDestroy() {

        if (this.controller != null) {
            // Releases the controller, stops the video view, then clears every pending callback on
            // the controller's handler.
            controller.release();
            controller.videoView.stopPlayback();
            controller.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The media controller handles the key first; if it returns true the key is consumed and
        // does not reach the base class.
        if (controller.mediaController.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        return inflater.inflate(R.layout.movie_view, null);
    }
}
