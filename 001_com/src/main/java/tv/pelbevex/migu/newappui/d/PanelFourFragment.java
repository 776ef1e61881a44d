/*
 * Puts a 640×360 preview player at the head of the usual tile page, with a dim cover and a
 * play/pause button stacked over it in the same frame. The first tile added is both the default
 * focus and the box whose play mark follows the preview. onFirstShow fetches the first tile's MV
 * album and plays its first video; onShowAgain resumes a stopped preview. A one-second timer,
 * hopped onto the UI thread, keeps that box's mark matching the player. onDestroyView stops the
 * timer and the playback.
 */
package tv.pelbevex.migu.newappui.d;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.box.MainPanleMvBox;
import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.views.CustomVideoView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

/**
 * The MV home page: a preview player over the MV tiles. The first MV plays when the page is first
 * shown; leaving the page pauses it (the home screen does that), coming back resumes it.
 */
public class PanelFourFragment extends PanelFragment {
    public CustomVideoView player;
    public TextView playButton;
    public View pauseCover;
    /** Keeps the tiles' play marks in step with the preview. */
    public Timer timer;
    /**
     * The first tile added; its play mark is updated by showPlaying and the timer.
     */
    private MainPanleMvBox playingBox;

    public static PanelFourFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelFourFragment(), box);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's page is a LinearLayout; the preview is inserted into it as its first
        // child below.
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout preview = new FrameLayout(getActivity());
        player = new CustomVideoView(getActivity());
        // the play button over the preview takes the focus, not the video
        player.setFocusable(false);
        // the video's window is black, as a TV's player is, so the preview shows where it plays
        preview.setBackgroundColor(Color.BLACK);
        preview.addView(player, new FrameLayout.LayoutParams(640, 360));
        // Shown while paused, to dim the frame; hidden while playing.
        pauseCover = new View(getActivity());
        pauseCover.setBackgroundResource(R.color.half_transparent);
        // Added after the player and before the button, so it lies over the video and under the
        // button.
        preview.addView(pauseCover, new FrameLayout.LayoutParams(640, 360));
        playButton = new TextView(getActivity());
        playButton.setGravity(android.view.Gravity.CENTER);
        playButton.setTextColor(Color.WHITE);
        playButton.setFocusable(true);
        playButton.setBackgroundResource(R.drawable.mv_puse);
        playButton.setText("播放");
        preview.addView(playButton, new FrameLayout.LayoutParams(96, 96, android.view.Gravity.CENTER));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // The state is read back after pause or start rather than assumed, so the button
                // shows what the player really did.
                showPlaying(player.isPlaying());
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlaying(false);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; only the paused look is shown.
                return true;
            }
        });
        root.addView(preview, 0, new LinearLayout.LayoutParams(640, 360));
        return root;
    }

    /** MV tiles carry the play mark of the preview; their title is under the picture, as on the other panels. */
    @Override
    protected View addTile(final MainPanelLayoutEntry.listInfo info) {
        // Built in place of the base class's tile, and laid out only by width and margins in the
        // same grid.
        MainPanleMvBox tile = new MainPanleMvBox(getActivity());
        tile.setImageUrl(info.IMG_URL);
        ((TextView) tile.findViewById(R.id.box_title)).setText(info.NAME);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(info);
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = TILE_WIDTH;
        params.setMargins(12, 12, 12, 12);
        tileGrid.addView(tile, params);
        // Only the first tile added enters here, since defaultFocusView is set afterwards.
        if (defaultFocusView == null) {
            defaultFocusView = tile;
            playingBox = tile;
        }
        return tile;
    }

    /** Loads the first MV tile's video into the preview and plays it. */
    public void onFirstShow() {
        // A page with no tiles has nothing to play.
        if (box.list.isEmpty()) {
            return;
        }
        // Uses the first tile's action URL, the same tile that became playingBox in addTile.
        ApiConnector.getMVAlbum(box.list.get(0).ACTION_URL, getActivity(), new ApiConnector.ResponseListener<MVAlbumEntry>() {
            @Override
            public void onSuccess(MVAlbumEntry entry) {
                if (getActivity() == null || entry.data == null || entry.data.isEmpty()) {
                    return;
                }
                // Only the album's first MV is played.
                player.setVideoPath(entry.data.get(0).MV_URL);
                player.start();
                showPlaying(true);
                startTimer();
            }

            @Override
            public void onFailed(String reason) {
                showPlaying(false);
            }
        });
    }

    /** Back on the page: a paused preview goes on. */
    public void onShowAgain() {
        // Does nothing if the preview is already playing.
        if (!player.isPlaying()) {
            player.start();
            showPlaying(player.isPlaying());
            startTimer();
        }
    }

    private void startTimer() {
        // Cancels an earlier timer first, so repeated starts never leave two timers running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's thread, so the view work is posted to the UI
                // thread.
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws the mark only when the box's getStation() being 1 disagrees with
                        // the player's state. Example: the video finishes, isPlaying turns false,
                        // and the next tick resets the mark.
                        if (playingBox != null && (playingBox.getStation() == 1) != player.isPlaying()) {
                            playingBox.setPlayImage(player.isPlaying());
                        }
                    }
                });
            }
        }, 1000L, 1000L);
    }

    private void showPlaying(boolean playing) {
        pauseCover.setVisibility(playing ? View.GONE : View.VISIBLE);
        playButton.setBackgroundResource(playing ? R.drawable.ic_stop_logo : R.drawable.mv_puse);
        playButton.setText(playing ? "暂停" : "播放");
        if (playingBox != null) {
            playingBox.setPlayImage(playing);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks before the views go, then releases the playback.
        if (timer != null) {
            timer.cancel();
        }
        player.stopPlayback();
        super.onDestroyView();
    }
}
