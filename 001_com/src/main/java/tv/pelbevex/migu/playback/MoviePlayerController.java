/*
 * Builds the video view, a title line and a time line inside root, then plays the MV at the given
 * index. play() wraps the index and shows the title. It then either starts an address the MV
 * already has or asks getRealMVUrl for one, storing the answer in the MV so a later visit needs no
 * new request. start() hands the address to the video view and restarts the time display. A
 * finished MV calls play for the next one, Controls maps the remote's keys, and release() ends the
 * statistics event and detaches the player listeners.
 */
package tv.pelbevex.migu.playback;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.List;

import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;
import tv.pelbevex.migu.webservice.entry.RealMVUrlEntry;
import tv.pelbevex.migu.widgets.TimeBar;

/**
 * Plays a list of MVs (or a live show) in the movie screen: resolves each MV's play address with
 * the server when it has none yet, shows title and time, and answers the keys (ENTER pauses,
 * LEFT/RIGHT seek ten seconds, UP/DOWN change MV). A finished MV is followed by the next one.
 */
public class MoviePlayerController {
    /**
     * Each LEFT or RIGHT press moves playback by this many milliseconds.
     */
    private static final int SEEK_STEP_MS = 10000;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final android.widget.VideoView videoView;
    public final Controls mediaController = new Controls();
    public boolean paused;
    public int videoPosition;

    private final List<MVAlbumEntry.MV> videos;
    private int index;
    private final TextView titleView;
    private final TextView timeView;
    private final String albumName;

    /** Shows the time of the MV every second. */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // getDuration can be negative before the video is prepared, so that case is shown as
            // 0.
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            timeView.setText(TimeBar.formatTime(position) + " / " + TimeBar.formatTime(Math.max(duration, 0)));
            // The runnable posts itself again, so once started it updates the time every second.
            handler.postDelayed(this, 1000L);
        }
    };

    @SuppressWarnings("unchecked")
    public MoviePlayerController(RelativeLayout root, Activity activity, List videos, int position,
                                 String albumName, String themeName) {
        this.context = activity;
        // Unchecked cast: every element is used as an MVAlbumEntry.MV.
        this.videos = (List<MVAlbumEntry.MV>) videos;
        this.index = position;
        this.albumName = albumName;
        videoView = new tv.pelbevex.migu.newappui.views.CustomVideoView(activity);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        root.addView(videoView, videoParams);
        titleView = new TextView(activity);
        titleView.setTextColor(0xfff1f1f1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        titleView.setPadding(60, 40, 60, 0);
        root.addView(titleView);
        timeView = new TextView(activity);
        timeView.setTextColor(0xfff1f1f1);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
        timeView.setPadding(60, 0, 60, 40);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(timeView, timeParams);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end of an MV leads to the next one, and play wraps from the last back to the
                // first.
                play(index + 1);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utils.showMessage(context, "暂时不能播放当前视频，请稍后再试！", true);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // An empty or missing list ends the screen before play, which divides by the list size.
        if (this.videos == null || this.videos.isEmpty()) {
            Utils.showMessage(activity, "暂时无法获取数据", true);
            activity.finish();
            return;
        }
        play(position);
    }

    /** Plays the MV at i (the list wraps around). */
    void play(int i) {
        // Adding the size first lets a step back wrap around. With 5 MVs, play(-1) gives index 4
        // and play(5) gives 0.
        index = (i + videos.size()) % videos.size();
        final MVAlbumEntry.MV mv = videos.get(index);
        titleView.setText(mv.ACTOR_NAME == null ? mv.CONTENT_NAME : mv.CONTENT_NAME + " - " + mv.ACTOR_NAME);
        KaraokeAgent.onEventBegin(context, "event_play_mv");
        // An MV with an address already, or a live one, starts at once. A live MV without a
        // resolved address plays its MV_URL.
        if (!TextUtils.isEmpty(mv.toPlayUrl) || mv.miguLive) {
            start(TextUtils.isEmpty(mv.toPlayUrl) ? mv.MV_URL : mv.toPlayUrl);
            return;
        }
        ApiConnector.GetRealMVUrlReq req = new ApiConnector.GetRealMVUrlReq();
        req.uid = LoginManager.getInstance().getUserId();
        req.originalUrl = TextUtils.isEmpty(mv.FILE_URL) ? mv.MV_URL : mv.FILE_URL;
        req.copyrightID = mv.COPYRIGHT_ID;
        req.contentID = mv.CONTENT_ID;
        ApiConnector.getRealMVUrl(req, context, new ApiConnector.ResponseListener<RealMVUrlEntry>() {
            @Override
            public void onSuccess(RealMVUrlEntry entry) {
                // The address is kept even if the user has moved on.
                mv.toPlayUrl = entry.url;
                // Playback starts only if this MV is still the current one, so a late reply cannot
                // replace the MV now showing.
                if (videos.get(index) == mv) {
                    start(entry.url);
                }
            }

            @Override
            public void onFailed(String reason) {
                Utils.showMessage(context, "暂时不能播放当前视频，请稍后再试！", true);
            }
        });
    }

    private void start(String url) {
        videoView.setVideoPath(url);
        videoView.start();
        paused = false;
        // Removing the pending update first keeps only one in the queue, however often start runs.
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);
    }

    /** Ends the play of the MV for the statistics and stops listening to the player. */
    public void release() {
        KaraokeAgent.onEventEnd(context, "event_play_mv", albumName);
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
    }

    /** The keys of the movie screen. */
    public final class Controls {
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The toggle follows the video's actual playing state, not the paused field.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        paused = true;
                    } else {
                        videoView.start();
                        paused = false;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Seeking back stops at 0. At 4 s, LEFT seeks to 0.
                    videoView.seekTo(Math.max(videoView.getCurrentPosition() - SEEK_STEP_MS, 0));
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    videoView.seekTo(videoView.getCurrentPosition() + SEEK_STEP_MS);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP and DOWN step through the list through play(), so both ends wrap.
                    play(index - 1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    play(index + 1);
                    return true;
                default:
                    // Other keys return false, so the screen can handle them.
                    return false;
            }
        }
    }
}
